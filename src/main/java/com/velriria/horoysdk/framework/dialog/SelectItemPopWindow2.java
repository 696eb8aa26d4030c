package com.velriria.horoysdk.framework.dialog;

public class SelectItemPopWindow2 extends BasePopWindow {

    protected SelectItemPopWindow2() {
        super(null);
    }

    /**
     * Row padding read by SelectItemAdapter; it stays 0 until assigned.
     */
    int padding;
}
