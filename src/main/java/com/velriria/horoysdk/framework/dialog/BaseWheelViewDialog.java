/*
 * Bottom-anchored popup holding a three-level wheel picker; subclasses turn an origin object into
 * nested items through buildData, which the constructor calls to fill the wheel. The done button
 * hands the wheel to the OK listener and then dismisses, while cancel only dismisses. showAtBottom
 * dims the activity window and registers a dismiss listener that removes the dim.
 */
package com.velriria.horoysdk.framework.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.framework.view.wheelview.views.ThreeWheelView;
import com.velriria.horoysdk.util.ViewUtils;

import java.util.List;
import java.util.Map;

public abstract class BaseWheelViewDialog<T> extends PopupWindow {
    private Activity activity;
    public ThreeWheelView wheelView;
    TextView btn_cancel;
    TextView doneButton;

    public BaseWheelViewDialog(Activity activity, final OnOkClickListener onOkClickListener, int bgColor, T origin) {
        super(activity);
        this.activity = activity;

        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_three_wheel, null);
        doneButton = rootView.findViewById(R.id.btn_done);
        btn_cancel = rootView.findViewById(R.id.btn_cancel);
        wheelView = rootView.findViewById(R.id.three_wheel_view);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOkClickListener != null) {
                    onOkClickListener.onOkClick(wheelView);
                }
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // buildData runs from the superclass constructor, before subclass field initializers, so
        // it can rely only on origin and not on subclass fields.
        wheelView.setData(bgColor, buildData(origin));
        setContentView(rootView);

        // Together with setFocusable, this lets the soft keyboard appear and resize the window
        // beneath the popup.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // ARGB 0x4c000000 is black at alpha 76 of 255, about 30 percent.
        setBackgroundDrawable(new ColorDrawable(0x4c000000));
        setAnimationStyle(R.style.AnimBottom);
    }

    /**
     * Keys are first-wheel items mapping to second-wheel items, each mapping to its list of
     * third-wheel items; origin may be null.
     */
    public abstract Map<ThreeWheelView.Item, Map<ThreeWheelView.Item, List<ThreeWheelView.Item>>> buildData(@Nullable T origin);

    public BaseWheelViewDialog showAtBottom() {
        try {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

            // The dim is applied only after showAtLocation succeeds; if it throws, the catch skips
            // both the dim and the listener.
            setWindowDimmed(true);
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowDimmed(false);
                }
            });
        } catch (Exception e) {
        }
        return this;
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    public void setWindowDimmed(boolean tag) {
        ViewUtils.setWindowDim(activity, tag);
    }

    public interface OnOkClickListener {
        void onOkClick(ThreeWheelView wheelView);
    }

}
