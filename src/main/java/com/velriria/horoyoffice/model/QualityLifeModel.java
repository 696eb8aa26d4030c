/*
 * Describes one preferred merchant: its details, read, like and comment counts, the current user's
 * like and favorite marks, the comment list and a split image list.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;
import java.util.List;

/**
 * 优选商家
 */
public class QualityLifeModel implements Serializable {
    public int id;
    public String title;
    public String address;
    public String label;
    // 逗号分隔的图片地址
    public String imgs;
    public String merchantsLogo;
    public String merchantsCode;
    public String tel;
    public int readCount;
    public int belaudCount;
    public int commentCount;
    // 当前用户点赞/收藏时为其 userId，否则为 0
    public int belaudUserId;
    public int favoriteUserId;
    public List<CommentModel> commentList;
    // 列表中 imgs 拆分后的缓存
    public List<String> imgList;

    public String getLabel() {
        return label;
    }

    /**
     * Any non-zero belaudUserId counts as liked; no comparison with a particular user is made
     * here.
     */
    public boolean isPraised() {
        return belaudUserId != 0;
    }

    /**
     * Same rule for favorites: 0 means not a favorite, any other id means it is one.
     */
    public boolean isFavorite() {
        return favoriteUserId != 0;
    }
}
