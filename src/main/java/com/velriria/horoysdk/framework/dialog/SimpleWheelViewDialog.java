/*
 * Abstract bottom-sheet pop-up that shows a list of items on a single WheelView and reports the
 * confirmed position. Subclasses turn each item into wheel text through getItemText. The
 * constructor wires Done to report the wheel's current item and then dismiss, and Cancel to
 * dismiss only. showAtBottom anchors the window to the activity's decor view and dims the activity
 * until the window is dismissed.
 */
package com.velriria.horoysdk.framework.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.framework.view.wheelview.adapters.AbstractWheelTextAdapter;
import com.velriria.horoysdk.framework.view.wheelview.views.WheelView;
import com.velriria.horoysdk.util.ViewUtils;

import java.util.List;

public abstract class SimpleWheelViewDialog<T> extends PopupWindow {
    private PopupWindow.OnDismissListener dismissListener;
    TextView doneButton;
    TextView btn_cancel;
    TextView tv_title;
    private Activity activity;
    public WheelView wheelView;
    /**
     * Holds the caller's list itself, not a copy, so the wheel adapter reads its current size and
     * contents each time it asks.
     */
    List<T> items;

    /**
     * Returns this so the call can be chained into showAtBottom.
     */
    public SimpleWheelViewDialog setTitle(String title) {
        tv_title.setText(title);
        return this;
    }

    /**
     * 显示在屏幕底部
     */
    public SimpleWheelViewDialog showAtBottom() {
        // Any exception while showing is swallowed and the window is still returned, so a failed
        // show leaves the activity in whatever dim state had been reached.
        try {
            View rootView = activity.getWindow().getDecorView();
            showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            setActivityDimmed(true);
            // This replaces any OnDismissListener a caller set earlier, so the activity is
            // undimmed whenever the window is dismissed.
            setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setActivityDimmed(false);
                }
            });
        } catch (Exception ignored) {
        }
        return this;
    }

    @Override
    public void dismiss(){
        // Exceptions thrown while closing are swallowed, so callers may dismiss without checking
        // whether the window is still attached.
        try{
            super.dismiss();
            if(dismissListener != null){
                dismissListener.onDismiss();
            }
        }catch (Exception ignored){
        }
    }

    public void setActivityDimmed(boolean dim) {
        ViewUtils.setWindowDim(activity, dim);
    }

    /**
     * 返回要在wheel上显示的文字
     *
     * @param item wheel中每个项
     */
    public abstract String getItemText(T item);

    public interface OnOkClickListener {
        void onItemConfirmed(int position);
    }

    private class WheelViewAdapter extends AbstractWheelTextAdapter {
        /**
         * Constructor
         *
         * @param context the current context
         */
        protected WheelViewAdapter(Context context) {
            super(context, R.layout.item_wheel_view, R.id.text, 0);
        }

        @Override
        public CharSequence getItemText(int index) {
            String text;
            try {
                // Any failure, such as an index outside items or an exception thrown by the
                // subclass, shows that slot as empty text instead of crashing the wheel.
                text = SimpleWheelViewDialog.this.getItemText(items.get(index));
            } catch (Exception e) {
                text = "";
            }
            return text;
        }

        @Override
        public int getItemsCount() {
            // items must be non-null; the count follows the list's size at the moment of the call.
            return items.size();
        }
    }

    /**
     * @param activity activity
     * @param items    数据源
     */
    public SimpleWheelViewDialog(Activity activity, List<T> items, int showPosition, final OnOkClickListener listener) {
        super(activity);
        this.activity = activity;
        this.items = items;
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_simple_wheel, null);
        doneButton = v.findViewById(R.id.btn_done);
        btn_cancel = v.findViewById(R.id.btn_cancel);
        tv_title = v.findViewById(R.id.tv_title);
        wheelView = v.findViewById(R.id.wheel_view);
        setContentView(v);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is reported before dismiss, so the listener sees the wheel's
                    // value while the window is still open.
                    listener.onItemConfirmed(wheelView.getCurrentItem());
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

        wheelView.setViewAdapter(new WheelViewAdapter(activity));
        wheelView.setCurrentItem(showPosition);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x4C000000));
        setAnimationStyle(R.style.AnimBottom);
    }
}
