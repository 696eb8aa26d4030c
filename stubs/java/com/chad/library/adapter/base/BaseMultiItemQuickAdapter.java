/*
 * Stand-in in stubs/ for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base
 * .BaseMultiItemQuickAdapter): each row's layout is chosen by its item type.
 */
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    /**
     * Rows whose getItemType() is type use layoutResId.
     */
    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    int rowViewType(int index) {
        T item = mData.get(index);
        return item != null ? item.getItemType() : 0;
    }

    @Override
    int rowLayoutResId(int viewType) {
        return layouts.get(viewType);
    }
}
