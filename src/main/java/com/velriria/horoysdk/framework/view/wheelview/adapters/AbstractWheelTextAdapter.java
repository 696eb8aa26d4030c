/*
 * Base for wheel data sources: subclasses report how many items there are and the text of each
 * index, and WheelView draws that text itself.
 */
package com.velriria.horoysdk.framework.view.wheelview.adapters;

import android.content.Context;

/**
 * 滚轮的文字数据源：条目数与每项文字
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;
    /**
     * Stored for subclasses; both adapters shown here pass 0 for every id.
     */
    protected int itemResourceId;
    protected int itemTextResourceId;

    /**
     * @param itemResource     条目布局（滚轮自绘文字时不使用）
     * @param itemTextResource 条目布局中的文字id
     * @param emptyItemResource 空条目布局
     */
    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int emptyItemResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    /**
     * WheelView skips any index whose text is null, and both subclasses here return null outside 0
     * to count minus 1.
     */
    public abstract CharSequence getItemText(int index);

    public abstract int getItemsCount();
}
