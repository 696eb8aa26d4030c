/*
 * Holds one private enabled flag, given at construction.
 */
package com.velriria.horoyoffice.event;

public class ReleaseEvent {
    private boolean enabled;

    public ReleaseEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
