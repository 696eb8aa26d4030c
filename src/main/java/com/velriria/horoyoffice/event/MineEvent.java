/*
 * Wraps one enabled flag, set at construction and read through getEnabled.
 */
package com.velriria.horoyoffice.event;

public class MineEvent {
    private boolean enabled;

    public boolean getEnabled(){
        return enabled;
    }

    public MineEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
