/*
 * Stand-in in stubs/ for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base
 * .BaseSectionQuickAdapter): header entries (SectionEntity.isHeader) use their own layout and
 * are bound through convertHead().
 */
package com.chad.library.adapter.base;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

/**
 * Rows whose SectionEntity.isHeader is set get the header layout and convertHead(); all other
 * rows, null ones included, get the item layout and convert().
 */
public abstract class BaseSectionQuickAdapter<T extends SectionEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private static final int SECTION_HEADER_VIEW = 0x10000444;

    protected int mSectionHeadResId;

    public BaseSectionQuickAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        this.mSectionHeadResId = sectionHeadResId;
    }

    protected abstract void convertHead(K helper, T item);

    @Override
    int rowViewType(int index) {
        T item = mData.get(index);
        return item != null && item.isHeader ? SECTION_HEADER_VIEW : 0;
    }

    @Override
    int rowLayoutResId(int viewType) {
        return viewType == SECTION_HEADER_VIEW ? mSectionHeadResId : mLayoutResId;
    }

    @Override
    void bindRow(K holder, T item) {
        if (holder.getItemViewType() == SECTION_HEADER_VIEW) {
            convertHead(holder, item);
        } else {
            convert(holder, item);
        }
    }
}
