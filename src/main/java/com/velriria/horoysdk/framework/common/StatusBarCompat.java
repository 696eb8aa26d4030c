/*
 * Makes the status bar area show a chosen color by letting the window draw behind a transparent or
 * translucent status bar. A colored view the height of the status bar is then placed at the top of
 * the activity's content frame. Repeated calls recolor that same view instead of stacking new
 * ones.
 */
package com.velriria.horoysdk.framework.common;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.util.DeviceUtils;

public class StatusBarCompat {

    private static final int COLOR_DEFAULT = Color.parseColor("#20000000");

    public static void tintStatusBar(@NonNull Activity activity, int color) {
        // Below KitKat the status bar cannot be made translucent, so nothing is changed.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the translucent flag set above is cleared in favour of a fully
            // transparent bar, with content laid out behind it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        ViewGroup decorView = activity.findViewById(Window.ID_ANDROID_CONTENT);
        View contentView = decorView.findViewById(R.id.status_bar_bg);
        // Add a status-bar-height background view only once
        if (contentView == null || contentView.getId() != R.id.status_bar_bg) {
            ImageView view = new ImageView(activity);
            view.setId(R.id.status_bar_bg);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.getStatusBarHeight());
            view.setBackgroundColor(color);
            // Because it is added last to the content frame, the view is drawn over the existing
            // children at the top edge.
            decorView.addView(view, params);
        } else {
            contentView.setBackgroundColor(color);
        }
    }

}
