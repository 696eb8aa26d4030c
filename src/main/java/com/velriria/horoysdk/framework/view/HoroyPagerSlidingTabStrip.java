/*
 * Horizontally scrolling tab row bound to a ViewPager. setViewPager registers a page listener and
 * builds one text tab per adapter page, and notifyDataSetChanged rebuilds them the same way. Page
 * scroll callbacks record the current page and fractional offset, scroll the strip to keep that
 * tab centred and request a redraw. onDraw then draws an underline moving between the current and
 * next tab. Selection changes recolour the tabs so only the selected one uses the primary colour,
 * and clicking a tab moves the pager to that page.
 */
package com.velriria.horoysdk.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.ResourceUtils;

/**
 * 可横向滚动的标签栏，标签取自ViewPager适配器的getPageTitle；适配器数据变化后调用notifyDataSetChanged
 */
public class HoroyPagerSlidingTabStrip extends HorizontalScrollView {

    private LinearLayout tabsContainer;
    private ViewPager pager;
    /**
     * Last page index and fraction reported by the pager; written by the page listener and read by
     * onDraw to place the indicator.
     */
    private int currentPosition = 0;
    private float currentOffset = 0;
    private final Paint indicatorPaint = new Paint();
    /**
     * Indicator thickness; tabPadding is both each tab's side padding and the inset that narrows
     * the indicator to the text area.
     */
    private final int indicatorHeight = DensityUtils.dpToPx(2);
    private final int tabPadding = DensityUtils.dpToPx(15);

    public HoroyPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public HoroyPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // fillViewport stretches the container across the full width when the tabs are narrower
        // than the view.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(ResourceUtils.getColor(R.color.colorPrimary));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                scrollToTab(position, positionOffset);
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Builds the tabs right away, so the pager's adapter should already be set; otherwise the
        // strip stays empty until notifyDataSetChanged is called again.
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Clearing first means a missing pager or adapter leaves an empty strip rather than stale
        // tabs.
        tabsContainer.removeAllViews();
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // Copied to a final local so each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            // Null titles are shown as empty text.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Resyncs with the pager's current page; offset 0 puts the indicator fully under that tab
        // until the next scroll callback.
        currentPosition = pager.getCurrentItem();
        currentOffset = 0;
        updateTabStyles(currentPosition);
        invalidate();
    }

    private void updateTabStyles(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(ResourceUtils.getColor(i == selected ? R.color.colorPrimary : R.color.text_black));
        }
    }

    private void scrollToTab(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // The tab's left edge plus the part already scrolled toward the next tab, minus half the
        // spare width; e.g. left 300, width 120, offset 0.5, strip width 720 gives 300 + 60 - 300
        // = 60. HorizontalScrollView.scrollTo clamps the value to the scrollable range.
        int target = tab.getLeft() + (int) (tab.getWidth() * offset) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(target, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Linear interpolation: at offset 0.25 both edges move a quarter of the way toward the
        // next tab's edges, so the indicator slides and resizes during a swipe.
        if (next != null && currentOffset > 0) {
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        // Drawn along the bottom edge, inset by tabPadding on each side so it covers about the
        // text width.
        canvas.drawRect(left + tabPadding, getHeight() - indicatorHeight, right - tabPadding, getHeight(), indicatorPaint);
    }
}
