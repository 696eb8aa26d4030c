/*
 * View that draws a vertical list of text items from an AbstractWheelTextAdapter, with the current
 * item centred between two divider lines. Touches go through a GestureDetector: drags move the
 * wheel directly through doScroll, and flings start a Scroller that computeScroll replays frame by
 * frame through the same doScroll. State is a current index plus a pixel offset from it; doScroll
 * keeps the offset within one item height by shifting the index, and justify rounds to the nearest
 * item when motion ends. Listeners hear one started event when a drag or fling begins and one
 * finished event when justify or setCurrentItem ends that scroll.
 */
package com.velriria.horoysdk.framework.view.wheelview.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.velriria.horoysdk.framework.view.wheelview.adapters.AbstractWheelTextAdapter;
import com.velriria.horoysdk.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或快速滑动选择，停止后对齐到最近一项；中间一项为当前项。
 */
public class WheelView extends View {

    /**
     * 当前项文字大小，sp
     */
    public int selectedTextSize = 17;
    /**
     * 其他项文字大小，sp
     */
    public int textSize = 15;

    /**
     * Sets the measured height and how many neighbours onDraw tries to draw; the value is not
     * range-checked.
     */
    private int visibleItems = 5;
    /**
     * Fixed row height of 40dp; doScroll, justify, onMeasure and onDraw all step by this same
     * amount.
     */
    private final int itemHeight = DensityUtils.dpToPx(40);
    private AbstractWheelTextAdapter viewAdapter;
    private int currentItem = 0;
    /**
     * 相对当前项的滚动偏移，px
     */
    private int scrollingOffset = 0;
    /**
     * True between startScrolling and finishScrolling; it makes each listener event fire once per
     * scroll.
     */
    private boolean scrolling = false;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Last Scroller Y seen by computeScroll; each fling starts at 0, so y minus this value is the
     * movement for one frame.
     */
    private int lastScrollY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch-down stops any running fling so the finger takes over from where the
                // wheel is.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the old minus the new position, so negating makes a downward drag
                // positive, which doScroll treats as moving toward earlier items.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollY = 0;
                int max = Integer.MAX_VALUE;
                // Flings from 0 with effectively unbounded limits; doScroll clamps at the list
                // ends, and computeScroll stops early once an end is reached.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -max, max);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // A layout pass is requested because the measured height depends on this count.
        requestLayout();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.viewAdapter = adapter;
        // The offset is reset and the index clamped to the new count; an empty adapter leaves
        // index 0.
        scrollingOffset = 0;
        if (currentItem >= getItemsCount()) {
            currentItem = Math.max(0, getItemsCount() - 1);
        }
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no items the call is ignored, leaving the index that setViewAdapter set.
        if (count == 0) {
            return;
        }
        // Out-of-range indexes are clamped, e.g. 9 with 5 items becomes 4 and -2 becomes 0.
        index = Math.max(0, Math.min(count - 1, index));
        scroller.forceFinished(true);
        scrollingOffset = 0;
        currentItem = index;
        invalidate();
        // Listeners get finished here only if a drag or fling was in progress.
        finishScrolling();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    /**
     * 移动delta像素（向下为正，即向前一项），越过半项即切换当前项，两端不可越界
     */
    private void doScroll(int delta) {
        // Example with itemHeight 120, currentItem 3 and count 10: offset 0 plus delta 250 gives
        // itemsMoved 2, target 1, offset 250 minus 240 = 10. Integer division truncates toward
        // zero, so the index changes only on whole items and justify does the half-item rounding.
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        scrollingOffset += delta;
        int itemsMoved = scrollingOffset / itemHeight;
        int target = currentItem - itemsMoved;
        if (target < 0) {
            target = 0;
            // At the top the offset may not exceed what brings item 0 to the centre: currentItem
            // 1, offset 300, height 120 gives target -1, raised to 0, then offset min(300, 120) =
            // 120, minus 120 = 0.
            scrollingOffset = Math.min(scrollingOffset, currentItem * itemHeight);
            itemsMoved = currentItem;
        } else if (target >= count) {
            target = count - 1;
            // At the bottom the offset may not go below what brings the last item to the centre,
            // so itemsMoved is whatever reaches count minus 1.
            scrollingOffset = Math.max(scrollingOffset, -(count - 1 - currentItem) * itemHeight);
            itemsMoved = currentItem - target;
        }
        scrollingOffset -= itemsMoved * itemHeight;
        currentItem = target;
        // Once at either end, no offset pointing past that end is kept.
        if (currentItem == 0 && scrollingOffset > 0 || currentItem == count - 1 && scrollingOffset < 0) {
            scrollingOffset = 0;
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
            // The fling stops when the Scroller finishes, or when the wheel rests at either end
            // with no offset, since any further deltas there would be clamped away.
            if (scroller.isFinished() || (currentItem == 0 || currentItem == getItemsCount() - 1) && scrollingOffset == 0) {
                scroller.forceFinished(true);
                justify();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    /**
     * 对齐到最近一项并结束滚动
     */
    private void justify() {
        // Rounds to the nearest item: with height 120 and offset 70, doScroll(50) makes the offset
        // 120, the index drops by one and the offset becomes 0; an offset of 50 is simply dropped.
        if (Math.abs(scrollingOffset) > itemHeight / 2) {
            doScroll(scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset);
        }
        scrollingOffset = 0;
        invalidate();
        finishScrolling();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or empty wheels consume touches without moving.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Stops a parent, such as a ScrollView, from intercepting the rest of the gesture, so
            // vertical drags stay with the wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        // On release, snap only if no fling is running; a fling snaps itself in computeScroll.
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return handled || true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is visibleItems rows plus padding, e.g. 5 rows of 40dp is 200dp, which
        // resolveSize may shrink under an EXACTLY or AT_MOST spec.
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // Two one-pixel lines mark the top and bottom of the centre row, one item height apart.
        canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f + 1, linePaint);
        canvas.drawRect(0, centerY + itemHeight / 2f - 1, getWidth(), centerY + itemHeight / 2f, linePaint);
        int count = getItemsCount();
        // One extra row above and below the visible range is drawn so rows sliding in with the
        // offset show before they are fully inside; 5 visible items means i from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = viewAdapter.getItemText(index);
            if (text == null) {
                continue;
            }
            // Rows are placed from the view's centre, not its padding, and all move together by
            // scrollingOffset.
            float itemCenter = centerY + i * itemHeight + scrollingOffset;
            // The style follows i == 0, the current index, not whichever row is nearest the centre
            // during a drag.
            boolean selected = i == 0;
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, selected ? selectedTextSize : textSize, getResources().getDisplayMetrics()));
            textPaint.setColor(selected ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Vertical centring: the midpoint between ascent and descent lands on itemCenter.
            float baseline = itemCenter - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(text.toString(), centerX, baseline, textPaint);
        }
    }
}
