/*
 * Carries a tab index; the constructor always replaces the -1 default.
 */
package com.velriria.horoyoffice.event;

public class TabSwitchEvent {
    public int tab = -1;

    public TabSwitchEvent(int tab) {
        this.tab = tab;
    }
}
