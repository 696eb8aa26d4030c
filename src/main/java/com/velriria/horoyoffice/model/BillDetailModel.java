/*
 * Serializable breakdown of one bill: four summary amounts held as strings, plus a list of line
 * items that each carry an amount, an overdue amount and meter readings. BillsModel holds one of
 * these for each bill. The accessors only read or write fields, so no amount is parsed, summed or
 * checked against the items.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;
import java.util.List;

public class BillDetailModel implements Serializable {

    //账单应缴金额
    private String billFee;
    //优惠费用
    private String deductionFee;
    //实际应付
    private String duteFee;
    //欠费金额
    private String expire;
    //账单条目
    private List<BillDetailModel.BillDetailItems> billItems;

    public String getBillFee() {
        return billFee;
    }

    public void setBillFee(String billFee) {
        this.billFee = billFee;
    }

    public String getDeductionFee() {
        return deductionFee;
    }

    public void setDeductionFee(String deductionFee) {
        this.deductionFee = deductionFee;
    }

    public String getDuteFee() {
        return duteFee;
    }

    public void setDuteFee(String duteFee) {
        this.duteFee = duteFee;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this bill's items.
     */
    public List<BillDetailItems> getBillItems() {
        return billItems;
    }

    public void setBillItems(List<BillDetailItems> billItems) {
        this.billItems = billItems;
    }

    /**
     * Inner, non-static class, so each item holds an implicit reference to its enclosing
     * BillDetailModel. Creating one directly needs that outer instance, and Java serialization of
     * an item also writes the outer object.
     */
    public class BillDetailItems  implements  Serializable{
        private String id;
        /**
         * 账单n账目
         */
        private String name;

        /**
         * 应付费用
         */
        private String amount;

        /**
         * 欠费金额
         */
        private String overdueAmount;

        /**
         * 上期表值
         */
        private String lastValue;

        /**
         * 本期表值
         */
        private String currValue;

        /**
         * 用量值
         */
        private String usedValue;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getOverdueAmount() {
            return overdueAmount;
        }

        public void setOverdueAmount(String overdueAmount) {
            this.overdueAmount = overdueAmount;
        }

        public String getLastValue() {
            return lastValue;
        }

        public void setLastValue(String lastValue) {
            this.lastValue = lastValue;
        }

        public String getCurrValue() {
            return currValue;
        }

        public void setCurrValue(String currValue) {
            this.currValue = currValue;
        }

        /**
         * Usage is stored as its own string rather than computed as currValue minus lastValue, so
         * nothing here keeps the three readings consistent.
         */
        public String getUsedValue() {
            return usedValue;
        }

        public void setUsedValue(String usedValue) {
            this.usedValue = usedValue;
        }
    }
}
