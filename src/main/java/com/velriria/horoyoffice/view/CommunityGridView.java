package com.velriria.horoyoffice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that is as tall as all its rows, so it can sit inside a scrolling page without
 * scrolling itself.
 */
public class CommunityGridView extends GridView {

    public CommunityGridView(Context context) {
        super(context);
    }

    public CommunityGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommunityGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size the spec holds lets the grid measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
