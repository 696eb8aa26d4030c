/*
 * Holds one page of bills: a more-data marker, a prepaid amount, a total and the bill list. All
 * four are private and reached only through plain getters and setters.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;
import java.util.List;

public class PayBillModel implements Serializable {
    /**
     * The more-data marker is text, not boolean, so callers compare it as a string.
     */
    private String next;// 是否还有更多

    // 预支付
    private Double prepaid;

    // 金额合计
    private Double totalPayAmount;

    //账单列表
    private List<BillsModel> bills;

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    /**
     * Returns a boxed Double that may be null; unboxing it to double then throws.
     */
    public Double getPrepaid() {
        return prepaid;
    }

    public void setPrepaid(Double prepaid) {
        this.prepaid = prepaid;
    }

    /**
     * Also boxed and may be null; the class does not compute it from the bills.
     */
    public Double getTotalPayAmount() {
        return totalPayAmount;
    }

    public void setTotalPayAmount(Double totalPayAmount) {
        this.totalPayAmount = totalPayAmount;
    }

    public List<BillsModel> getBills() {
        return bills;
    }

    public void setBills(List<BillsModel> bills) {
        this.bills = bills;
    }
}
