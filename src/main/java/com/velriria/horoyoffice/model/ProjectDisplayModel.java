/*
 * One project display item: title, subtitle, banner image and a link address, of which only title
 * and bannerImg have getters.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;

/**
 * 项目展示
 */
public class ProjectDisplayModel implements Serializable {
    public String title;
    public String subTitle;
    public String bannerImg;
    public String linkAddr;

    public String getTitle() {
        return title;
    }

    public String getBannerImg() {
        return bannerImg;
    }
}
