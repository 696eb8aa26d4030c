/*
 * One banner: an id, the image text in imgs and a target url; imgs is the only field with a
 * setter.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;

public class BannersModel implements Serializable {
    public String id;
    public String imgs;
    public String url;

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getUrl() {
        return url;
    }
}
