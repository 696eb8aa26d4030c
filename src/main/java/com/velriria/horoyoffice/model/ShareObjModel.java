/*
 * Holds what a share needs: link, title, description and icon, each a String read through its
 * getter.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;

/**
 * 分享内容
 */
public class ShareObjModel implements Serializable {
    public String url;
    public String title;
    public String desc;
    public String icon;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }
}
