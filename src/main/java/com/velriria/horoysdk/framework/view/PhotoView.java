/*
 * ImageView that, once enable() has been called, handles pinch zoom between 1x and 4x, drag
 * panning while zoomed and double-tap reset. Single taps and long presses still go to the normal
 * click callbacks. The first zoom switches the view to matrix scale type, starting the matrix from
 * the current image matrix and saving the previous scale type so reset can restore it. While
 * zoomed, the parent is asked not to intercept touches.
 */
package com.velriria.horoysdk.framework.view;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 可缩放的图片：enable()后支持双指缩放、拖动，双击还原；单击、长按照常回调
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    private boolean enabled = false;
    /**
     * Current zoom, kept within 1 to MAX_SCALE; shared by the scale listener, the pan check and
     * applyMatrix.
     */
    private float scale = 1f;
    /**
     * Scale type from before matrix mode; null until the first zoom.
     */
    private ScaleType originScaleType;
    private final Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开启缩放
     */
    public void enable() {
        enabled = true;
        // The detectors exist only after enable(); onTouchEvent checks the enabled flag before
        // using them.
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The total scale is clamped and then turned back into the step actually applied;
                // e.g. at 3.5 a factor of 1.5 targets 5.25, is clamped to 4, and the applied
                // factor becomes 4 / 3.5 ≈ 1.14.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                // At either limit the step is exactly 1, so the matrix is left alone.
                if (factor != 1f) {
                    toMatrixMode();
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    scale = target;
                    applyMatrix();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                reset();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Pans only while zoomed; at 1x the scroll is not consumed.
                if (scale > 1f) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                    return true;
                }
                return false;
            }
        });
    }

    private void toMatrixMode() {
        // State is captured only on the first switch; later calls leave the saved scale type and
        // matrix as they are.
        if (getScaleType() != ScaleType.MATRIX) {
            originScaleType = getScaleType();
            // Starting from the current image matrix keeps the image where the previous scale type
            // placed it.
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    private void applyMatrix() {
        setImageMatrix(matrix);
        // 放大时不让父控件（ViewPager）抢走拖动
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        }
    }

    private void reset() {
        scale = 1f;
        if (originScaleType != null) {
            // Restoring the old scale type lets the view compute its own image matrix again; the
            // matrix field is set again from it on the next zoom, because the scale type is no
            // longer MATRIX.
            setScaleType(originScaleType);
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return super.onTouchEvent(event);
        }
        // Both detectors see every event; returning true keeps the whole gesture here, and clicks
        // are raised by the gesture listener instead of the base class.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
