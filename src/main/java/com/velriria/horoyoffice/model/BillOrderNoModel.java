/*
 * Serializable holder for a single order number string, read and written through a getter and
 * setter.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;

public class BillOrderNoModel implements Serializable {

    public String getSourceOrderNo() {
        return sourceOrderNo;
    }

    public void setSourceOrderNo(String sourceOrderNo) {
        this.sourceOrderNo = sourceOrderNo;
    }

    /**
     * 缴费成功账单唯一号
     */
    private  String sourceOrderNo;




}
