/*
 * Scroll listener that shows the fragment's top divider while the list can still scroll up and
 * hides it at the top.
 */
package com.velriria.horoysdk.framework.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表可向上滚动时显示顶部分割线
 */
class DividerScrollListener extends RecyclerView.OnScrollListener {
    BaseListFragment listFragment;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int dividerVisibility = listFragment.dividerView.getVisibility();
        // Direction -1 asks whether content above is hidden, and the visibility is set only when
        // it changes.
        int targetVisibility = recyclerView.canScrollVertically(-1) ? View.VISIBLE : View.INVISIBLE;
        if (dividerVisibility != targetVisibility) {
            listFragment.dividerView.setVisibility(targetVisibility);
        }
    }
}
