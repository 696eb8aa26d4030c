/*
 * Serializable summary of one month's bill: two date strings, the amount due, a paid-status code
 * and the full BillDetailModel breakdown. The accessors pass every value through unchanged, so the
 * status codes listed on isPaid are not checked.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;

public class BillsModel implements Serializable {

    /**
     * 账单 日期(yyyy年MM月)
     */
    private String billDate;
    /**
     * 账单 日期(yyyy年-MM月)
     */
    private String billDate1;
    /**
     * 应缴费用
     */
    private String payAmount;

    /**
     * 缴费状态
     * 0：未缴费
     * 1：已缴费
     * 2：已出账未到缴费时间
     * 3：未出账
     * 4：部分缴费
     */
    private String isPaid;

    /**
     * 账单上各种费用分类
     */
    private BillDetailModel billDetail;

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getBillDate1() {
        return billDate1;
    }

    public void setBillDate1(String billDate1) {
        this.billDate1 = billDate1;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    /**
     * Returns the raw code, for example "4" for a partly paid bill, and callers compare the string
     * themselves.
     */
    public String getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(String isPaid) {
        this.isPaid = isPaid;
    }

    public BillDetailModel getBillDetail() {
        return billDetail;
    }

    public void setBillDetail(BillDetailModel billDetail) {
        this.billDetail = billDetail;
    }


}
