/*
 * Linear layout manager that runs the normal layout pass but catches an IndexOutOfBoundsException
 * thrown from it and passes it to L.e instead of letting it propagate.
 */
package com.velriria.horoysdk.framework.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.velriria.horoysdk.util.L;

/**
 * 数据在布局过程中变化时RecyclerView会抛IndexOutOfBoundsException，这里捕获以免崩溃
 */
public class YdjyLinearLayoutManager extends LinearLayoutManager {

    public YdjyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught; any other exception from the layout pass still
        // propagates.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            L.e(e);
        }
    }
}
