/*
 * ImageView that clips its drawing to a rectangle with 5dp rounded corners. onDraw rebuilds the
 * clip path from the current size on each draw. It then clips the canvas, lets the base class draw
 * the image and restores the canvas.
 */
package com.velriria.horoysdk.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.velriria.horoysdk.util.DensityUtils;

/**
 * 圆角图片（圆角5dp）
 */
public class RoundImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final float radius = DensityUtils.dpToPx(5);

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt each draw so the corners follow size changes; the rect covers the whole view,
        // padding included.
        clipPath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save/restore limits the clip to this view's own image drawing; the background is drawn
        // before onDraw and so is not rounded.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
