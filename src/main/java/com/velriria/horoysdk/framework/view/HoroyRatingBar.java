/*
 * Custom view that draws five star shapes and turns touches into a score. onMeasure sizes it to
 * five stars with gaps plus padding. onDraw draws each star in the empty colour, then clips to
 * draw the filled colour over the part that rating covers. Down, move and up events convert the x
 * position into a whole or half score, clamp it and notify the listener only when it changes.
 * setStar clamps values set in code to 0..5 and does not notify.
 */
package com.velriria.horoysdk.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velriria.horoysdk.util.DensityUtils;

/**
 * 五星评分，点击或拖动打分（可半星）；setClickable(false)后只显示
 */
public class HoroyRatingBar extends View {

    private static final int STAR_COUNT = 5;

    /**
     * 当前分数，0~5，默认5
     */
    public float rating = 5;
    /**
     * Full rounds touches up to whole stars and Half to half stars; it only affects touch input,
     * not setStar.
     */
    private StepSize stepSize = StepSize.Full;
    private OnRatingChangeListener onRatingChangeListener;

    private final Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    /**
     * Star size and gap are fixed in dp; the drawing does not scale with the measured size.
     */
    private final int starSize = DensityUtils.dpToPx(20);
    private final int starSpace = DensityUtils.dpToPx(6);

    public HoroyRatingBar(Context context) {
        this(context, null);
    }

    public HoroyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fullPaint.setColor(Color.parseColor("#FFB400"));
        emptyPaint.setColor(Color.parseColor("#DDDDDD"));
        // Clickable by default so onTouchEvent handles input; setClickable(false) makes the view
        // display-only.
        setClickable(true);
    }

    public enum StepSize {
        Half,
        Full
    }

    public void setStar(float star) {
        // Clamps but does not snap to stepSize, so values like 3.7 are drawn as 3.7 stars.
        rating = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public void setStepSize(StepSize stepSize) {
        // Does not re-snap the current rating; only later touches use the new step.
        this.stepSize = stepSize;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = starSize * STAR_COUNT + starSpace * (STAR_COUNT - 1) + getPaddingLeft() + getPaddingRight();
        int height = starSize + getPaddingTop() + getPaddingBottom();
        // resolveSize applies the parent's EXACTLY or AT_MOST limits to the computed size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + starSpace);
            // The one shared path is rebuilt at each star's position before drawing.
            buildStar(left, getPaddingTop());
            canvas.drawPath(starPath, emptyPaint);
            // Fraction of this star to fill; e.g. rating 3.5 gives 1 for stars 0 to 2, 0.5 for
            // star 3 and 0 for star 4.
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                // The left-part clip is saved and restored so it does not affect the next stars.
                canvas.save();
                canvas.clipRect(left, getPaddingTop(), left + starSize * fill, getPaddingTop() + starSize);
                canvas.drawPath(starPath, fullPaint);
                canvas.restore();
            }
        }
    }

    /**
     * Builds a ten-point polygon that alternates between the outer radius (half the star size) and
     * the inner radius (40% of it), starting straight up at -90 degrees and stepping 36 degrees.
     */
    private void buildStar(float left, float top) {
        starPath.reset();
        float cx = left + starSize / 2f;
        float cy = top + starSize / 2f;
        float outer = starSize / 2f;
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable() || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // x is measured from the left padding, and each star takes starSize plus one gap;
                // e.g. star 60 and gap 18 with x = 200 give whole 2 and part (200 - 156) / 60 ≈
                // 0.73, so both Full and Half yield 3.
                float x = event.getX() - getPaddingLeft();
                float value = x / (starSize + starSpace);
                int whole = (int) value;
                float part = (x - whole * (starSize + starSpace)) / starSize;
                float star;
                if (stepSize == StepSize.Half) {
                    // A part of 0.5 or less gives a half star; a touch in the gap after a star
                    // gives part above 1, which still counts as the next whole star.
                    star = whole + (part <= 0.5f ? 0.5f : 1f);
                } else {
                    star = whole + 1;
                }
                // Touches left of the first star still give one step (0.5 or 1), never 0; touches
                // past the end give 5.
                star = Math.max(stepSize == StepSize.Half ? 0.5f : 1f, Math.min(STAR_COUNT, star));
                // Equal values are skipped, so dragging within one step causes no redraws or
                // repeated callbacks.
                if (star != rating) {
                    rating = star;
                    invalidate();
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChange(rating);
                    }
                }
                // Consumes down, move and up without calling the base class, so its click handling
                // does not run for them.
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float rating);
    }
}
