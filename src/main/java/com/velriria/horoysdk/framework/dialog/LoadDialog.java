/*
 * A centered loading dialog with a progress wheel. It shows either alone on a transparent
 * background or with a message on a white rounded card. The show methods and dismiss log
 * exceptions instead of throwing. dismiss also restores back-button cancelling, which
 * showCancellable may have turned off for one showing.
 */
package com.velriria.horoysdk.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.ViewUtils;
import com.pnikosis.materialishprogress.ProgressWheel;

public class LoadDialog extends Dialog {
    /**
     * Read in each constructor, so changing it affects only dialogs created afterwards.
     */
    public static int progressColor = ResourceUtils.getColor(R.color.colorPrimary);

    TextView messageView;
    RelativeLayout container;

    public LoadDialog(Context context) {
        this(context, R.style.LoadingDialog);
    }

    public LoadDialog(Context context, int theme) {
        super(context, theme);

        this.setContentView(R.layout.dialog_loading);
        this.setCancelable(true);
        // The back button cancels by default; touches outside never do.
        this.setCanceledOnTouchOutside(false);
        messageView = findViewById(R.id.text);
        container = findViewById(R.id.layout_container);
        messageView.setTextColor(ResourceUtils.getColor(R.color.text_black));
        ProgressWheel wheel = findViewById(R.id.progress_wheel);
        wheel.setBarColor(progressColor);
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
        }
    }

    /**
     * backCancel holds only for this showing, because dismiss sets cancelable back to true.
     */
    public void showCancellable(boolean backCancel, @Nullable String message) {
        setCancelable(backCancel);
        showWithMessage(message);
    }

    @Override
    public void show() {
        try {
            // The plain spinner hides the message and clears the card background that
            // showWithMessage may have set on an earlier showing.
            messageView.setVisibility(View.GONE);
            container.setBackgroundColor(Color.TRANSPARENT);
            super.show();
        } catch (Exception e) {
            L.e("LoadDialog", "show error", e);
        }
    }

    public void showWithMessage(@Nullable String message) {
        try {
            ViewUtils.setBackground(container, ResourceUtils.getDrawable(R.drawable.shape_white_corners_5dp));
            messageView.setVisibility(View.VISIBLE);
            // A null or blank message falls back to the default loading string.
            messageView.setText(StringUtils.isBlank(message) ? ResourceUtils.getString(R.string.loading) : message);
            super.show();
        } catch (Exception e) {
            L.e("LoadDialog", "show error", e);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            setCancelable(true);
        } catch (Exception e) {
            L.e("LoadDialog", "dismiss error", e);
        }
    }
}
