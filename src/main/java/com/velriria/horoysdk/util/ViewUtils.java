/*
 * Adjusts views in place: sizes and margins through their layout params, backgrounds across API
 * levels, a compound drawable on one side of a TextView, window dimming for an Activity, and one
 * listener for many views. setSize, setMargins, setWindowDim and setClickListeners return without
 * change when given null. isFastClick keeps its click count and timing in two static fields, so
 * every caller shares the same counter and 500 ms window.
 */
package com.velriria.horoysdk.util;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

public class ViewUtils {
    /**
     * Time of the last counted click in milliseconds; 0 means no click has been seen yet.
     */
    private static long lastClickTime = 0;
    private static int clickCount = 0;

    public static void setSize(View view, @Nullable Integer width, @Nullable Integer height) {
        if (view != null) {
            // The params are edited in place and then set again so the view requests a new layout.
            // A null width or height leaves that dimension as it was.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                if (width != null) {
                    lp.width = width;
                }
                if (height != null) {
                    lp.height = height;
                }
                view.setLayoutParams(lp);
            }
        }
    }

    public static void setMargins(View view, @Nullable Integer left, @Nullable Integer top, @Nullable Integer right,
                                  @Nullable Integer bottom) {
        // Only MarginLayoutParams carry margins, so a view whose parent uses plain LayoutParams is
        // left unchanged.
        if (view != null && view.getLayoutParams() != null && view
                .getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lpMargins = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (left != null) {
                lpMargins.leftMargin = left;
            }
            if (top != null) {
                lpMargins.topMargin = top;
            }
            if (right != null) {
                lpMargins.rightMargin = right;
            }
            if (bottom != null) {
                lpMargins.bottomMargin = bottom;
            }
            view.setLayoutParams(lpMargins);
        }
    }

    public static void setBackground(@NonNull View view, @Nullable Drawable drawable) {
        // setBackground exists from API 16 onward; older releases use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 往TextView中加入drawableLeft等图片
     *
     * @param view      文本容器
     * @param drawRes   图片id
     * @param direction 方向
     */
    public static void setCompoundDrawable(@NonNull TextView view, @DrawableRes int drawRes,
                                           @NonNull Direction direction) {


        // A tint of 0 is fully transparent, and SRC_ATOP with a transparent source leaves the
        // drawable's own colors.
        setCompoundDrawableWithTint(view, drawRes, direction, 0);

    }

    public static void setCompoundDrawableWithTint(@NonNull TextView view, @DrawableRes int drawRes,
                                                   @NonNull Direction direction, int tintColor) {

        Drawable drawable = null;
        // A resource of -1 means no drawable, which clears the chosen side. Any other resource
        // that fails to load leaves the view untouched.
        if (drawRes != -1) {
            drawable = ResourceUtils.getDrawable(drawRes);
        }
        if (view == null || (drawRes != -1 && drawable == null)) {
            return;
        }
        // setCompoundDrawables draws using the drawable's own bounds, so a drawable without bounds
        // set here would not appear at its size.
        if (drawable != null) {
            //设置Drawable的显示大小
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        if (drawable != null) {
            drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        }

        // getCompoundDrawables returns left, top, right and bottom in that order, so the other
        // three sides are passed back unchanged.
        Drawable[] drawables = view.getCompoundDrawables();
        switch (direction) {
            case TOP:
                view.setCompoundDrawables(drawables[0], drawable, drawables[2], drawables[3]);
                break;
            case LEFT:
                view.setCompoundDrawables(drawable, drawables[1], drawables[2], drawables[3]);
                break;
            case BOTTOM:
                view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawable);
                break;
            case RIGHT:
                view.setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
                break;
        }
    }

    /**
     * 遮罩层
     *
     * @param activity 传递一个activity过来
     * @param show     显示还是取消遮罩层
     */
    public static void setWindowDim(@NonNull Activity activity, boolean show) {
        try {
            if (activity != null) {
                // Showing sets the window alpha to 0.7 and turns on FLAG_DIM_BEHIND; hiding
                // restores alpha 1.0 and clears the flag. Any exception is swallowed.
                WindowManager.LayoutParams p = activity.getWindow().getAttributes();
                p.alpha = show ? 0.7f : 1.0f;
                if (show) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                activity.getWindow().setAttributes(p);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 多个View同个Listener监听器
     */
    public static void setClickListeners(@NonNull View.OnClickListener onClickListener, @NonNull View... views) {
        // Null entries in views are skipped.
        if (onClickListener == null || views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * 快速点击
     *
     * @param clickCountLimit 快速点击次数
     * @return true代表点击次数超过限制
     */
    public static boolean isFastClick(int clickCountLimit) {
        // With a limit of 3, the first click sets the count to 1 and a second within 500 ms makes
        // it 2. A third within 500 ms of the second reaches 3, returns true and resets the count
        // to 0. A gap of 500 ms or more restarts the count at 1. The very first call always
        // returns false.
        if (lastClickTime == 0) {
            lastClickTime = System.currentTimeMillis();
            clickCount = 1;
        } else {
            if (System.currentTimeMillis() - lastClickTime < 500) {
                clickCount++;
                lastClickTime = System.currentTimeMillis();
                if (clickCount >= clickCountLimit) {
                    clickCount = 0;
                    lastClickTime = System.currentTimeMillis();
                    return true;
                }
            } else {
                lastClickTime = System.currentTimeMillis();
                clickCount = 1;
                return false;
            }
        }
        return false;
    }

    public enum Direction {
        TOP,
        LEFT,
        BOTTOM,
        RIGHT
    }
}
