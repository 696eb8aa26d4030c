/*
 * Item-click listener that closes popWindow first and then forwards the click to itemClickListener
 * if one is set. popWindow must be assigned before any click arrives.
 */
package com.velriria.horoysdk.framework.dialog;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

class SelectItemClickListener extends OnItemClickListener {
    SelectItemPopWindow popWindow;
    OnItemClickListener itemClickListener;

    @Override
    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        popWindow.dismiss();
        if (itemClickListener != null) {
            itemClickListener.onSimpleItemClick(adapter, view, position);
        }
    }
}
