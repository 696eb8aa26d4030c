/*
 * Has no state, so creating one carries nothing beyond its type.
 */
package com.velriria.horoyoffice.event;

public class StartFromBackgroundEvent {

    public StartFromBackgroundEvent() {
    }
}
