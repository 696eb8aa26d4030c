/*
 * Shows a Toast's own view by adding it to the top activity's window with toast-like layout
 * parameters, then removes it after DURATION_SHORT. init must run before show, because show uses
 * the main-looper handler that init creates. setToast supplies the Toast whose view, gravity and y
 * offset are used. shownView and shownManager track the one view currently added, so each show and
 * each delayed removal can take the previous view away through removeShown.
 */
package com.velriria.horoysdk.util.toast;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.velriria.horoysdk.framework.manager.ActivityManager;
import com.velriria.horoysdk.util.L;

/**
 * 系统Toast无法显示（通知被关闭）时，把Toast的视图加到当前页面的窗口上显示
 */
public class ToastHelper {

    /**
     * Milliseconds between adding the view and the delayed removeShown.
     */
    private static final long DURATION_SHORT = 2000L;

    private Handler handler;
    private Toast toast;
    private View shownView;
    private WindowManager shownManager;

    public ToastHelper init() {
        handler = new Handler(Looper.getMainLooper());
        return this;
    }

    public void setToast(Toast toast) {
        this.toast = toast;
    }

    public void show() {
        // Without a toast or without a view of its own there is nothing to add.
        if (toast == null || toast.getView() == null) {
            return;
        }
        Activity activity = ActivityManager.getInstance().getTopActivity();
        // A missing or finishing activity has no window the view can be added to.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Takes the earlier view off first, so only one stays on screen and the same View is not
        // added while it is still attached.
        removeShown();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // The view neither takes focus nor receives touches, so the page below it stays usable.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        // A toast with no gravity set shows at the bottom, centred horizontally; any other gravity
        // is used as it is, with its y offset.
        params.gravity = toast.getGravity() == Gravity.NO_GRAVITY ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : toast.getGravity();
        params.y = toast.getYOffset();
        params.windowAnimations = android.R.style.Animation_Toast;
        try {
            shownManager = activity.getWindowManager();
            shownView = toast.getView();
            shownManager.addView(shownView, params);
            // Clears the earlier timer, so a second show within two seconds is not removed early
            // by the first show's removal.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeShown();
                }
            }, DURATION_SHORT);
        } catch (Exception e) {
            // Clearing shownView keeps removeShown from removing a view that was not added.
            L.e(e);
            shownView = null;
        }
    }

    /**
     * Removes synchronously and ignores a failure, for example when the view has already left its
     * window; shownView is cleared in every case, so repeated calls do nothing.
     */
    private void removeShown() {
        if (shownView != null && shownManager != null) {
            try {
                shownManager.removeViewImmediate(shownView);
            } catch (Exception ignored) {
            }
        }
        shownView = null;
    }
}
