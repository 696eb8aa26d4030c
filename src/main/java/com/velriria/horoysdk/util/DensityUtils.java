/*
 * Converts dp to pixels using the system display density, and computes pixel values for 5, 10 and
 * 15 dp once when the class loads.
 */
package com.velriria.horoysdk.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityUtils {

    private static float scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
    private static float densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi;

    public static final int FIVE_DP = dpToPx(5);
    public static final int TEN_DP = FIVE_DP * 2;
    public static final int FIFTEEN_DP = FIVE_DP * 3;


    //dp转px
    public static int dpToPx(float dpValue) {
        float density = densityDpi / DisplayMetrics.DENSITY_DEFAULT;
        // Adding 0.5 rounds to the nearest pixel. For example, 5 dp at density 2.625 gives 13.125,
        // which rounds to 13 px.
        return (int) (dpValue * density + 0.5f);
    }
}
