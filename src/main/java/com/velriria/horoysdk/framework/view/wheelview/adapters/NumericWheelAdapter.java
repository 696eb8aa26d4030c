/*
 * Adapter that turns an inclusive integer range into wheel text. Index 0 maps to minValue, each
 * following index adds one, and every item gets the optional format and the label suffix.
 */
package com.velriria.horoysdk.framework.view.wheelview.adapters;

import android.content.Context;

/**
 * 数字滚轮：minValue到maxValue（含），可指定格式（如"%02d"）与后缀标签（如"月"）
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private int minValue;
    private int maxValue;
    private String format;
    private String label = "";

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context, 0, 0, 0);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setLabel(String label) {
        // Null is stored as empty, so the concatenation in getItemText never appends the text
        // null.
        this.label = label == null ? "" : label;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // Example: minValue 1, maxValue 12, format "%02d", label "h": index 0 gives "01h", index
        // 11 gives "12h", index 12 gives null.
        int value = minValue + index;
        return (format != null ? String.format(format, value) : Integer.toString(value)) + label;
    }

    @Override
    public int getItemsCount() {
        // Inclusive, so 1 to 12 gives 12; if maxValue is below minValue the count is zero or
        // negative and getItemText returns null for every index.
        return maxValue - minValue + 1;
    }
}
