/*
 * Stand-in in stubs/ for StickyDecoration (com.gavin.com.library.StickyDecoration), which no
 * registry here serves. An ItemDecoration for a vertical list: the first row of each group (named
 * by the GroupListener) gets a group header band above it, and the header of the group at the top
 * of the list stays pinned, pushed up by the next group's header.
 */
package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gavin.com.library.listener.GroupListener;

/**
 * Leaves a header-height gap above the first row of each named group and paints group headers over
 * the list; the header of the top row's group stays pinned at the top until that group's last row
 * scrolls above the header height.
 */
public class StickyDecoration extends RecyclerView.ItemDecoration {
    private final GroupListener groupListener;
    private final int groupHeight;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textSideMargin;

    private StickyDecoration(Builder builder) {
        groupListener = builder.groupListener;
        groupHeight = builder.groupHeight;
        backgroundPaint.setColor(builder.groupBackground);
        textPaint.setColor(builder.groupTextColor);
        textPaint.setTextSize(builder.groupTextSize);
        textSideMargin = builder.textSideMargin;
    }

    private String groupName(int position) {
        return position < 0 ? null : groupListener.getGroupName(position);
    }

    private boolean isFirstInGroup(int position) {
        String name = groupName(position);
        if (name == null) {
            return false;
        }
        return position == 0 || !name.equals(groupName(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = isFirstInGroup(position) ? groupHeight : 0;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        String drawnTop = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String name = groupName(position);
            if (name == null) {
                continue;
            }
            if (i == 0 || drawnTop == null) {
                // Pinned header of the group at the top; pushed up when this group ends just
                // below it.
                int bottom = Math.max(groupHeight, child.getTop());
                String next = groupName(position + 1);
                if (next != null && !next.equals(name) && child.getBottom() < groupHeight) {
                    bottom = child.getBottom();
                }
                drawHeader(c, name, left, right, bottom);
                drawnTop = name;
            } else if (isFirstInGroup(position)) {
                drawHeader(c, name, left, right, child.getTop());
            }
        }
    }

    private void drawHeader(Canvas c, String name, int left, int right, int bottom) {
        int top = bottom - groupHeight;
        c.drawRect(left, top, right, bottom, backgroundPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = bottom - (groupHeight - (metrics.bottom - metrics.top)) / 2f - metrics.bottom;
        c.drawText(name, left + textSideMargin, baseline, textPaint);
    }

    public static class Builder {
        private final GroupListener groupListener;
        private int groupHeight = 120;
        private int groupBackground = 0xFF48BDFF;
        private int groupTextColor = 0xFFFFFFFF;
        private int groupTextSize = 50;
        private int textSideMargin = 40;

        private Builder(GroupListener groupListener) {
            this.groupListener = groupListener;
        }

        public static Builder init(GroupListener groupListener) {
            return new Builder(groupListener);
        }

        public Builder setGroupBackground(int background) {
            groupBackground = background;
            return this;
        }

        public Builder setGroupHeight(int groupHeight) {
            this.groupHeight = groupHeight;
            return this;
        }

        public Builder setGroupTextColor(int color) {
            groupTextColor = color;
            return this;
        }

        public Builder setGroupTextSize(int textSize) {
            groupTextSize = textSize;
            return this;
        }

        public StickyDecoration build() {
            return new StickyDecoration(this);
        }
    }
}
