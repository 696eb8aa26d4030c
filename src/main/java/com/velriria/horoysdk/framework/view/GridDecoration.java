/*
 * Item decoration that spaces grid cells by splitting each horizontal gap between the neighbouring
 * cells, so columns get nearly equal widths and outer edges get no inset. It adds vertical space
 * above every item whose position is at least spanCount.
 */
package com.velriria.horoysdk.framework.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距：列与列之间hSpace，行与行之间vSpace，外边缘不留白，各列宽度相等
 */
public class GridDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int hSpace;
    private int vSpace;

    public GridDecoration(int spanCount, int hSpace, int vSpace) {
        this.spanCount = spanCount;
        this.hSpace = hSpace;
        this.vSpace = vSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        setGridOffsets(outRect, parent.getChildAdapterPosition(view), spanCount, hSpace, vSpace);
    }

    static void setGridOffsets(Rect outRect, int position, int spanCount, int hSpace, int vSpace) {
        // Negative positions, such as RecyclerView.NO_POSITION for a view being removed, and
        // non-positive span counts leave the rect untouched; the second check also prevents
        // dividing by zero.
        if (position < 0 || spanCount <= 0) {
            return;
        }
        int column = position % spanCount;
        // E.g. spanCount 4, hSpace 8: column 0 gets left 0 and right 6, column 1 gets 2 and 4,
        // column 3 gets 6 and 0, so each column loses 6 and each gap sums to 8.
        outRect.left = column * hSpace / spanCount;
        outRect.right = hSpace - (column + 1) * hSpace / spanCount;
        if (position >= spanCount) {
            outRect.top = vSpace;
        }
    }
}
