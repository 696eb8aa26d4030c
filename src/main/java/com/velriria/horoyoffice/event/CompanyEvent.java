/*
 * Wraps a single enabled flag, readable through getEnabled and fixed once constructed.
 */
package com.velriria.horoyoffice.event;

public class CompanyEvent {

    private boolean enabled;

    public boolean getEnabled(){
        return enabled;
    }

    public CompanyEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
