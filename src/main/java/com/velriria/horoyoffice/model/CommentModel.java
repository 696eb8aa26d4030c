/*
 * Serializable comment record whose isConsumed getter turns the type string into a boolean,
 * returning false when type is null or blank.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.util.StringUtils;

import java.io.Serializable;

public class CommentModel implements Serializable {
    public String type;// 01:已消费，02：未消费
    public boolean isConsumed() {
        return !StringUtils.isBlank(type) && type.equals("1");
    }
    public long replyTime;
    public int commentId;
    public int boutique;// 0：不是精品 1:是精品
    public String nickName;
    public String merchantsLogo = "";
    public String headImgUrl;
    public String commentContent;
    public String imgUrl = "";
    public int fromUserId;
    public int optId;
}
