package com.velriria.horoysdk.framework.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.util.ResourceUtils;

/**
 * 列表分割线：纵向列表在两项之间画size高的线（左右各缩进paddingLeft/paddingRight）；
 * 横向列表、网格中作为项间距
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private int size;
    private int paddingLeft;
    private int paddingRight;
    private final Paint paint = new Paint();

    /**
     * 1px，分割线颜色
     */
    public DividerDecoration() {
        this(1, 0, 0, R.color.divider);
    }

    /**
     * @param size 线的粗细或间距，px
     */
    public DividerDecoration(int size, int paddingLeft, int paddingRight, @ColorRes int color) {
        this.size = size;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        paint.setColor(ResourceUtils.getColor(color));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridDecoration.setGridOffsets(outRect, position, ((GridLayoutManager) manager).getSpanCount(), size, size);
        } else if (manager instanceof LinearLayoutManager) {
            if (position < 0 || position == state.getItemCount() - 1) {
                return;
            }
            if (((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                outRect.right = size;
            } else {
                outRect.bottom = size;
            }
        } else {
            outRect.right = size;
            outRect.bottom = size;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager) || manager instanceof GridLayoutManager
                || ((LinearLayoutManager) manager).getOrientation() != LinearLayoutManager.VERTICAL) {
            return;
        }
        int left = parent.getPaddingLeft() + paddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - paddingRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0 || position == state.getItemCount() - 1) {
                continue;
            }
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + size, paint);
        }
    }
}
