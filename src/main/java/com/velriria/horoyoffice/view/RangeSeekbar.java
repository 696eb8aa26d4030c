/*
 * Draws a horizontal track with one tick per entry of markTexts and two round thumbs at the
 * indexes selectStart and selectEnd. Mark i sits at getLeftX() plus i steps, and touch handling
 * inverts this to snap a finger position to the nearest mark. moveThumbTo clamps the new range and
 * rejects it if it overlaps any UnavailableTime. Only after that does it store the range, redraw
 * and report the two mark texts through the callback. Nothing is drawn and no touches are taken
 * until at least two marks are set.
 */
package com.velriria.horoyoffice.view;

import android.content.Context;
import android.graphics.Canvas;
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
 * Bar of evenly spaced marks (e.g. half hours) on which a range is chosen with two thumbs. Each
 * thumb snaps to a mark; a range that would cover an unavailable stretch is refused, so the thumb
 * stays where it was.
 */
public class RangeSeekbar extends View {

    /**
     * Labels of the marks; the array length sets the number of marks and the valid indexes, 0 to
     * length - 1.
     */
    private String[] markTexts = new String[0];
    private List<UnavailableTime> unavailableTimes = new ArrayList<>();
    private CallBack callback;

    /**
     * A label is drawn under every degreeDrawSpace-th mark.
     */
    private int degreeDrawSpace = 1;
    /**
     * Mark index under the start thumb; moveThumbTo keeps it below selectEnd.
     */
    private int selectStart = 0;
    private int selectEnd = 0;

    /**
     * 0 none, 1 the start thumb, 2 the end thumb.
     */
    private int draggingThumb = 0;

    /**
     * Shared by the track, the stretches and the ticks, so onDraw sets its width and color before
     * each use.
     */
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int thumbRadius = DensityUtils.dpToPx(9);
    private final int trackHeight = DensityUtils.dpToPx(6);
    private final int markHeight = DensityUtils.dpToPx(4);

    public RangeSeekbar(Context context) {
        this(context, null);
    }

    public RangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(DensityUtils.dpToPx(11));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ResourceUtils.getColor(R.color.text_gray));
        linePaint.setStrokeCap(Paint.Cap.BUTT);
        thumbPaint.setColor(ResourceUtils.getColor(R.color.colorPrimary));
    }

    public void setCallback(CallBack callback) {
        this.callback = callback;
    }

    public void setDegreeDrawSpace(int degreeDrawSpace) {
        // Clamped to at least 1 so the modulo test in onDraw never divides by zero.
        this.degreeDrawSpace = Math.max(1, degreeDrawSpace);
        invalidate();
    }

    public void setMarkTextArray(String[] markTexts) {
        this.markTexts = markTexts == null ? new String[0] : markTexts;
        invalidate();
    }

    public void setSelectStart(int selectStart) {
        this.selectStart = selectStart;
        invalidate();
    }

    public void setSelectEnd(int selectEnd) {
        this.selectEnd = selectEnd;
        invalidate();
    }

    public void setUnavailableTimes(List<UnavailableTime> times) {
        unavailableTimes.clear();
        if (times != null) {
            unavailableTimes.addAll(times);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Leaves room for the thumb's diameter, the ticks and 20dp for the labels below them.
        int height = getPaddingTop() + getPaddingBottom() + thumbRadius * 2 + markHeight + DensityUtils.dpToPx(20);
        // Width is whatever the parent offers; height is the wanted height, limited by the
        // parent's spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float getLeftX() {
        return getPaddingLeft() + DensityUtils.dpToPx(16);
    }

    private float getStep() {
        // The usable width is inset 16dp at both ends so the end thumbs are not cut off at the
        // edges.
        float width = getWidth() - getPaddingRight() - DensityUtils.dpToPx(16) - getLeftX();
        // The usable width is split equally between the gaps; 400px of usable width and 9 marks
        // give a step of 50px.
        return markTexts.length > 1 ? width / (markTexts.length - 1) : 0;
    }

    /**
     * Takes a long so UnavailableTime indexes can be passed directly.
     */
    private float getMarkX(long index) {
        return getLeftX() + getStep() * index;
    }

    private float getTrackY() {
        return getPaddingTop() + thumbRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (markTexts.length < 2) {
            return;
        }
        float trackY = getTrackY();
        // Whole track, then the unavailable stretches, then the chosen range on top.
        linePaint.setStrokeWidth(trackHeight);
        linePaint.setColor(ResourceUtils.getColor(R.color.bg_default));
        canvas.drawLine(getMarkX(0), trackY, getMarkX(markTexts.length - 1), trackY, linePaint);
        linePaint.setColor(ResourceUtils.getColor(R.color.text_gray));
        for (UnavailableTime time : unavailableTimes) {
            canvas.drawLine(getMarkX(time.fromIdx), trackY, getMarkX(time.toIdx), trackY, linePaint);
        }
        linePaint.setColor(ResourceUtils.getColor(R.color.colorPrimary));
        canvas.drawLine(getMarkX(selectStart), trackY, getMarkX(selectEnd), trackY, linePaint);

        linePaint.setStrokeWidth(DensityUtils.dpToPx(1));
        linePaint.setColor(ResourceUtils.getColor(R.color.text_gray));
        // Ticks start just below the lower edge of the thumbs.
        float markTop = trackY + thumbRadius;
        for (int i = 0; i < markTexts.length; i++) {
            float x = getMarkX(i);
            canvas.drawLine(x, markTop, x, markTop + markHeight, linePaint);
            // With a space of 2, labels appear under marks 0, 2, 4 and so on, while every mark
            // still gets a tick.
            if (i % degreeDrawSpace == 0) {
                canvas.drawText(markTexts[i], x, markTop + markHeight + DensityUtils.dpToPx(14), textPaint);
            }
        }

        canvas.drawCircle(getMarkX(selectStart), trackY, thumbRadius, thumbPaint);
        canvas.drawCircle(getMarkX(selectEnd), trackY, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With fewer than two marks there is no step to snap to, so the touch is left to other
        // views.
        if (markTexts.length < 2) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; on a tie, the end thumb when touched right of it.
                float toStart = Math.abs(x - getMarkX(selectStart));
                float toEnd = Math.abs(x - getMarkX(selectEnd));
                draggingThumb = (toStart < toEnd || (toStart == toEnd && x < getMarkX(selectStart))) ? 1 : 2;
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumbTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumbTo(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the drag, so later moves change nothing until a new ACTION_DOWN picks a
                // thumb.
                draggingThumb = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumbTo(float x) {
        // Nearest mark to the finger. With getLeftX 48, step 50 and x 160, (160 - 48) / 50 = 2.24
        // rounds to mark 2. The result may fall outside the bar and is clamped below.
        int index = Math.round((x - getLeftX()) / getStep());
        int start = selectStart;
        int end = selectEnd;
        // A thumb pushes the other one ahead of it, so the range always spans at least one step.
        if (draggingThumb == 1) {
            // The start thumb stays between 0 and the second to last mark, so there is always a
            // mark left for the end.
            start = Math.max(0, Math.min(index, markTexts.length - 2));
            // If the start passes the end, the end moves ahead of it: start moved to 5 with end at
            // 4 makes the end 6.
            end = Math.max(selectEnd, start + 1);
        } else if (draggingThumb == 2) {
            // The end thumb stays between mark 1 and the last mark, and pulls the start down to
            // one mark before it when needed.
            end = Math.min(markTexts.length - 1, Math.max(index, 1));
            start = Math.min(selectStart, end - 1);
        }
        // An unchanged range neither redraws nor fires the callback, so moving within one mark
        // reports once. A refused range leaves both thumbs where they were.
        if ((start == selectStart && end == selectEnd) || isUnavailable(start, end)) {
            return;
        }
        selectStart = start;
        selectEnd = end;
        invalidate();
        if (callback != null) {
            // Reports the labels of the marks, not their indexes.
            callback.onRangeChanged(markTexts[selectStart], markTexts[selectEnd]);
        }
    }

    /**
     * A range is refused when it overlaps an unavailable stretch; touching its ends is allowed.
     */
    private boolean isUnavailable(int start, int end) {
        for (UnavailableTime time : unavailableTimes) {
            // Stretches count as half open. With an unavailable 4 to 6, the range 2 to 4 passes
            // because 4 > 4 is false, while 2 to 5 is refused.
            if (start < time.toIdx && end > time.fromIdx) {
                return true;
            }
        }
        return false;
    }

    public interface CallBack {
        void onRangeChanged(String startTime, String endTime);
    }

    /**
     * A stretch between two mark indexes that cannot be booked.
     */
    public static class UnavailableTime {
        /**
         * Mark indexes; onDraw paints the stretch from fromIdx to toIdx.
         */
        public long fromIdx;
        public long toIdx;

        public UnavailableTime(long fromIdx, long toIdx) {
            this.fromIdx = fromIdx;
            this.toIdx = toIdx;
        }
    }
}
