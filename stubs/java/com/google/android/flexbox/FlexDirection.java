/*
 * Stand-in in stubs/ for flexbox-layout (com.google.android.flexbox.FlexDirection); the served
 * flexbox needs AndroidX. Main-axis directions of FlexboxLayoutManager.
 */
package com.google.android.flexbox;

public final class FlexDirection {
    /**
     * Items run left to right; a new line starts below.
     */
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
