/*
 * Stand-in in stubs/ for flexbox-layout (com.google.android.flexbox.FlexWrap); the served flexbox
 * needs AndroidX. Whether FlexboxLayoutManager breaks lines.
 */
package com.google.android.flexbox;

public final class FlexWrap {
    /**
     * An item that does not fit on the line starts a new one.
     */
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
