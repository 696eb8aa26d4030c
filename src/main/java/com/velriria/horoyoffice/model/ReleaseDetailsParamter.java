/*
 * Holds one int passId, which is zero until set, behind a getter and setter.
 */
package com.velriria.horoyoffice.model;

public class ReleaseDetailsParamter {
    private int passId;

    public int getPassId() {
        return passId;
    }

    public void setPassId(int passId) {
        this.passId = passId;
    }
}
