/*
 * Wraps one enabled flag, fixed at construction and read back through getEnabled.
 */
package com.velriria.horoyoffice.event;

public class InviteVisitorsEvent {

    private boolean enabled;

    public boolean getEnabled(){
        return enabled;
    }

    public InviteVisitorsEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
