/*
 * Holds the company name, tax number and email needed for an invoice.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;

public class InvoiceInfo implements Serializable {

    public String companyName = "";
    public String taxNum = "";
    public String email = "";

    /**
     * Leaves all three fields as empty strings rather than null.
     */
    public InvoiceInfo() {

    }

    public InvoiceInfo(String companyName, String taxNum, String email) {
        this.companyName = companyName;
        this.taxNum = taxNum;
        this.email = email;
    }
}
