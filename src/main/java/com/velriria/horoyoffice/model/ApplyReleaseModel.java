/*
 * Serializable pair of a goods name and a count, set together by the only constructor and
 * changeable afterwards through setters.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;

/**
 * 放行申请数据
 */
public class ApplyReleaseModel implements Serializable {

    private String passGoodsName;
    private int passGoodsCount;

    /**
     * Neither argument is checked, so a null name or a zero or negative count is stored as given.
     */
    public ApplyReleaseModel(String passGoodsName, int passGoodsCount) {
        this.passGoodsName = passGoodsName;
        this.passGoodsCount = passGoodsCount;
    }

    public String getPassGoodsName() {
        return passGoodsName;
    }

    public void setPassGoodsName(String passGoodsName) {
        this.passGoodsName = passGoodsName;
    }

    public int getPassGoodsCount() {
        return passGoodsCount;
    }

    public void setPassGoodsCount(int passGoodsCount) {
        this.passGoodsCount = passGoodsCount;
    }
}
