/*
 * Shows short toasts with an icon on a rounded grey background, or a plain system toast when no
 * custom view is bound. init must run first, since it stores the application context, a
 * main-thread Handler and a ToastHelper. Each show method inflates a new toast layout and binds it
 * and its text view into static fields through bindToastView. postToast then shows the message on
 * the main thread, either directly or by posting. displayToast chooses between showing the system
 * toast and handing it to ToastHelper.
 */
package com.velriria.horoysdk.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.util.toast.ToastHelper;

public class To {
    private static Context appContext;
    private static Handler handler;
    static ToastHelper toastHelper;
    private static Toast toast;
    private static View toastView = null;
    private static TextView toastText = null;

    /**
     * Init the toast
     */
    protected static void init(Context context) {
        // Keeping the application context, rather than the caller's context, ties the static
        // reference to the process instead of to a single screen.
        appContext = context.getApplicationContext();
        handler = new Handler(appContext.getMainLooper());
        toastHelper = new ToastHelper().init();
    }

    /**
     * 显示提示资源
     *
     * @param resId 字符串资源id
     */
    public static void showInfoRes(@StringRes int resId) {
        showInfo(ResourceUtils.getString(resId));
    }

    /**
     * 显示错误资源
     *
     * @param resId 字符串资源id
     */
    public static void showErrorRes(@StringRes int resId) {
        showError(ResourceUtils.getString(resId));
    }

    /**
     * 显示普通提示
     *
     * @param msg 内容
     */
    public static synchronized void showInfo(String msg) {
        buildToastView(R.mipmap.ic_toast_info, "#aaaaaa");
        postToast(msg);
    }

    /**
     * 显示警告提示
     *
     * @param msg 内容
     */
    public static synchronized void showWarning(String msg) {
        buildToastView(R.mipmap.ic_toast_warning, "#aaaaaa");
        postToast(msg);
    }

    /**
     * 显示成功提示
     *
     * @param msg 内容
     */
    public static synchronized void showSuccess(String msg) {
        buildToastView(R.mipmap.ic_toast_success, "#aaaaaa");
        postToast(msg);
    }

    /**
     * 显示错误提示
     *
     * @param msg 内容
     */
    public static synchronized void showError(String msg) {
        buildToastView(R.mipmap.ic_toast_error, "#aaaaaa");
        postToast(msg);
    }

    /**
     * 分发显示toast
     *
     * @param msg 内容
     */
    private static void postToast(final String msg) {
        // Blank messages are dropped here, after the caller has already built and bound a new
        // view.
        if (StringUtils.isBlank(msg)) {
            return;
        }
        // Off the main thread, the currently bound view and text are captured now, because another
        // show call may rebind the statics before the posted task runs. The task restores them
        // under the class lock before it displays.
        if (Thread.currentThread().getId() == appContext.getMainLooper().getThread().getId()) {
            displayToast(msg);
        } else {
            final View view = toastView;
            final TextView text = toastText;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (To.class) {
                        toastView = view;
                        toastText = text;
                        displayToast(msg);
                    }
                }
            });
        }
    }

    /**
     * 自定义传入icon和背景色
     *
     * @param iconRes   icon
     * @param colorCode 背景色
     */
    private static void buildToastView(@DrawableRes int iconRes, String colorCode) {
        // A fresh layout is inflated on every call, so each posted toast keeps its own view.
        View inflateView = View.inflate(appContext, R.layout.layout_toast, null);
        ImageView iv_toast = inflateView.findViewById(R.id.iv_toast);
        iv_toast.setImageDrawable(ResourceUtils.getDrawable(iconRes));
        ViewUtils.setBackground(inflateView, createBackground(colorCode));
        To.bindToastView(inflateView, R.id.tv_toast);
    }

    /**
     * 制造些圆角的背景
     *
     * @param colorCode 背景色code
     */
    private static Drawable createBackground(String colorCode) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // Corners are rounded by 30 dp converted to pixels. Color.parseColor throws
        // IllegalArgumentException for a code it cannot read.
        gd.setCornerRadius(DensityUtils.dpToPx(30.0F));
        gd.setColor(Color.parseColor(colorCode));
        return gd;
    }

    /**
     * 自定义Toast样式，首先绑定View，如果没有传入View的话就走默认吐丝吧
     *
     * @param view 自定义的View
     * @param id   TextView的id
     */
    public static void bindToastView(View view, @IdRes int id) {
        toastView = view;
        // A null view clears any custom view, so displayToast falls back to the plain toast.
        if (toastView == null) {
            toastView = null;
            return;
        }
        // An id of 0 skips the lookup and keeps whichever text view was bound before. An id that
        // finds no TextView drops the custom view instead.
        if (id != 0) {
            View textView = toastView.findViewById(id);
            if (textView == null || !(textView instanceof TextView)) {
                toastView = null;
            } else {
                toastText = (TextView) textView;
            }
        }
    }

    /**
     * 显示(最终)
     *
     * @param msg 文本内容
     */
    private static void displayToast(String msg) {
        // The custom view is used only when both the view and its text view are bound; otherwise
        // Toast.makeText builds the default toast.
        if (toastView == null || toastText == null) {
            toast = Toast.makeText(appContext, "" + msg, Toast.LENGTH_SHORT);
        } else {
            toast = new Toast(appContext);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        if (toastView != null && toastText != null) {
            toast.setView(toastView);
            toastText.setText(msg);
        } else {
            toast.setText(msg);
        }
        try {
            // When system toasts cannot be shown, the toast goes to ToastHelper. Any exception
            // raised while showing is logged, not thrown.
            if (ContextUtils.canShowSystemToast()) {
                toast.show();
            } else {
                toastHelper.setToast(toast);
                toastHelper.show();
            }
        } catch (Exception e) {
            L.e(e);
        }
    }

}
