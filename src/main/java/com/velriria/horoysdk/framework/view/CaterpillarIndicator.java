package com.velriria.horoysdk.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.ResourceUtils;

import java.util.List;

/**
 * ViewPager标签指示器：标题等分排列，选中标题下有一条短线，翻页时线像毛毛虫一样先伸长再收缩移到下一项。
 * 每个标题右上角有一个红点（badgeViews），默认隐藏。
 */
public class CaterpillarIndicator extends LinearLayout {

    public TextView[] titleTextViews;
    public View[] badgeViews;

    private ViewPager viewPager;
    private int currentPosition = 0;
    private float positionOffset = 0;
    private int itemLineWidth = DensityUtils.dpToPx(20);
    private final int lineHeight = DensityUtils.dpToPx(3);
    private int textColorNormal = ResourceUtils.getColor(R.color.text_sub_black);
    private int textColorSelected = ResourceUtils.getColor(R.color.colorPrimary);
    private int textSizeNormal = 15;
    private int textSizeSelected = 15;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CaterpillarIndicator(Context context) {
        this(context, null);
    }

    public CaterpillarIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    /**
     * @param width 选中线宽度，dp
     */
    public void setItemLineWidth(int width) {
        itemLineWidth = DensityUtils.dpToPx(width);
        invalidate();
    }

    public void setTextColorNormal(int color) {
        textColorNormal = color;
        updateTitles();
    }

    public void setTextColorSelected(int color) {
        textColorSelected = color;
        updateTitles();
    }

    /**
     * @param size sp
     */
    public void setTextSizeNormal(int size) {
        textSizeNormal = size;
        updateTitles();
    }

    /**
     * @param size sp
     */
    public void setTextSizeSelected(int size) {
        textSizeSelected = size;
        updateTitles();
    }

    /**
     * @param startPosition 初始选中项
     * @param titles        各页标题
     * @param viewPager     已设置适配器的ViewPager
     */
    public void init(int startPosition, List<TitleInfo> titles, ViewPager viewPager) {
        this.viewPager = viewPager;
        removeAllViews();
        titleTextViews = new TextView[titles.size()];
        badgeViews = new View[titles.size()];
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TitleInfo info = titles.get(i);
            RelativeLayout item = new RelativeLayout(getContext());
            TextView titleText = new TextView(getContext());
            titleText.setId(View.generateViewId());
            titleText.setText(info.name);
            titleText.setGravity(Gravity.CENTER);
            titleText.setSingleLine(true);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            item.addView(titleText, textParams);

            View badge = new View(getContext());
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(ResourceUtils.getColor(R.color.red));
            badge.setBackground(dot);
            int dotSize = DensityUtils.dpToPx(6);
            RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(dotSize, dotSize);
            badgeParams.addRule(RelativeLayout.RIGHT_OF, titleText.getId());
            badgeParams.topMargin = DensityUtils.dpToPx(10);
            badge.setVisibility(info.showBadge ? VISIBLE : GONE);
            item.addView(badge, badgeParams);

            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CaterpillarIndicator.this.viewPager != null) {
                        CaterpillarIndicator.this.viewPager.setCurrentItem(position);
                    }
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            titleTextViews[i] = titleText;
            badgeViews[i] = badge;
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                currentPosition = position;
                positionOffset = offset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                positionOffset = 0;
                updateTitles();
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        currentPosition = startPosition;
        viewPager.setCurrentItem(startPosition);
        updateTitles();
    }

    private void updateTitles() {
        if (titleTextViews == null) {
            return;
        }
        int selected = viewPager == null ? currentPosition : viewPager.getCurrentItem();
        for (int i = 0; i < titleTextViews.length; i++) {
            titleTextViews[i].setTextColor(i == selected ? textColorSelected : textColorNormal);
            titleTextViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, i == selected ? textSizeSelected : textSizeNormal);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        float itemWidth = (float) getWidth() / count;
        float startCenter = itemWidth * (currentPosition + 0.5f);
        float left;
        float right;
        // 前半程线头向右伸长到下一项，后半程线尾跟上
        if (positionOffset < 0.5f) {
            left = startCenter - itemLineWidth / 2f;
            right = startCenter + itemLineWidth / 2f + itemWidth * positionOffset * 2;
        } else {
            left = startCenter - itemLineWidth / 2f + itemWidth * (positionOffset - 0.5f) * 2;
            right = startCenter + itemLineWidth / 2f + itemWidth;
        }
        linePaint.setColor(textColorSelected);
        float radius = lineHeight / 2f;
        canvas.drawRoundRect(new android.graphics.RectF(left, getHeight() - lineHeight, right, getHeight()), radius, radius, linePaint);
    }

    public static class TitleInfo {
        public String name;
        public int badgeNum;
        public boolean showBadge;

        /**
         * @param name      标题
         * @param badgeNum  角标数字
         * @param showBadge 是否显示红点
         */
        public TitleInfo(String name, int badgeNum, boolean showBadge) {
            this.name = name;
            this.badgeNum = badgeNum;
            this.showBadge = showBadge;
        }
    }
}
