/*
 * Pairs an image name with its path; the constructor sets both.
 */
package com.velriria.horoyoffice.model;

public class SKCouponPostCommentModel {
    public String imgName = "";// 图片的名字
    public String natrualPath = "";// 图片的路径

    public SKCouponPostCommentModel(String imgName, String natrualPath) {
        this.imgName = imgName;
        this.natrualPath = natrualPath;
    }
}
