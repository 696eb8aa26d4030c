package com.velriria.horoyoffice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A–Z index bar along the right edge. While a finger is on it, the letters near the finger bow out
 * to the left like a wave and the chosen letter is shown large in a circle beside it. Touches left
 * of the letter column pass through to the views below, so the view may span the whole width.
 */
public class AZWaveSideBarView extends View {

    private List<String> letters = new ArrayList<>();
    private OnLetterChangeListener onLetterChangeListener;

    private Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint bigLetterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int barWidth = DensityUtils.dpToPx(24);
    private final int itemHeight = DensityUtils.dpToPx(18);
    private final int waveWidth = DensityUtils.dpToPx(30);
    private final int circleRadius = DensityUtils.dpToPx(28);

    /**
     * Index of the letter under the finger, -1 when not touched.
     */
    private int chosenIndex = -1;
    private float touchY;

    public AZWaveSideBarView(Context context) {
        this(context, null);
    }

    public AZWaveSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        letterPaint.setTextSize(DensityUtils.dpToPx(12));
        letterPaint.setTextAlign(Paint.Align.CENTER);
        circlePaint.setColor(ResourceUtils.getColor(R.color.colorPrimary));
        bigLetterPaint.setTextSize(DensityUtils.dpToPx(28));
        bigLetterPaint.setTextAlign(Paint.Align.CENTER);
        bigLetterPaint.setColor(Color.WHITE);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener onLetterChangeListener) {
        this.onLetterChangeListener = onLetterChangeListener;
    }

    /**
     * The list is copied; the bar resizes to fit it.
     */
    public void setLetterList(List<String> letterList) {
        letters.clear();
        if (letterList != null) {
            letters.addAll(letterList);
        }
        chosenIndex = -1;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getPaddingTop() + getPaddingBottom() + letters.size() * itemHeight;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() - barWidth / 2f;
        Paint.FontMetrics fm = letterPaint.getFontMetrics();
        float baselineOffset = -(fm.ascent + fm.descent) / 2;
        for (int i = 0; i < letters.size(); i++) {
            float y = getPaddingTop() + itemHeight * (i + 0.5f);
            float x = centerX;
            if (chosenIndex >= 0) {
                // Letters within three rows of the finger move left, the nearest the most.
                float distance = Math.abs(y - touchY) / (itemHeight * 3f);
                if (distance < 1) {
                    x -= (1 - distance) * waveWidth;
                }
            }
            letterPaint.setColor(i == chosenIndex ? ResourceUtils.getColor(R.color.colorPrimary)
                    : ResourceUtils.getColor(R.color.text_gray));
            letterPaint.setFakeBoldText(i == chosenIndex);
            canvas.drawText(letters.get(i), x, y + baselineOffset, letterPaint);
        }
        if (chosenIndex >= 0 && chosenIndex < letters.size()) {
            float circleX = getWidth() - barWidth - waveWidth - circleRadius * 2;
            canvas.drawCircle(circleX, touchY, circleRadius, circlePaint);
            Paint.FontMetrics bigFm = bigLetterPaint.getFontMetrics();
            canvas.drawText(letters.get(chosenIndex), circleX, touchY - (bigFm.ascent + bigFm.descent) / 2, bigLetterPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the letter column takes a touch.
                if (letters.size() == 0 || event.getX() < getWidth() - barWidth) {
                    return false;
                }
                chooseLetterAt(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                chooseLetterAt(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                chosenIndex = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void chooseLetterAt(float y) {
        touchY = Math.max(getPaddingTop(), Math.min(y, getHeight() - getPaddingBottom()));
        int index = (int) ((y - getPaddingTop()) / itemHeight);
        index = Math.max(0, Math.min(index, letters.size() - 1));
        // The listener hears each letter once while the finger stays on it.
        if (index != chosenIndex && onLetterChangeListener != null) {
            onLetterChangeListener.onLetterChanged(letters.get(index));
        }
        chosenIndex = index;
        invalidate();
    }

    public interface OnLetterChangeListener {
        void onLetterChanged(String letter);
    }
}
