/*
 * Holds a customer name, phone and address for a seckill order; the constructor sets all three.
 */
package com.velriria.horoyoffice.model;

public class SecKillAddrModel {
    public String customerName = "";
    public String customerPhone = "";
    public String customerAddr = "";

    public SecKillAddrModel(String customerName, String customerPhone, String customerAddr) {
        this.customerName = customerName;
        this.customerPhone = customerPhone;
        this.customerAddr = customerAddr;
    }
}
