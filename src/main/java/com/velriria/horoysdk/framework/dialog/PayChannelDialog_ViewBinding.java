/*
 * Binds PayChannelDialog's view fields to the views in a layout, routes clicks on the commit and
 * close views to its onClick, and undoes all of this in unbind. The constructor must run on the UI
 * thread with the dialog's content view. Every lookup is required, so a missing id fails with an
 * exception that names the field. After unbind the dialog's view fields are null, and a second
 * unbind throws IllegalStateException.
 */
package com.velriria.horoysdk.framework.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.framework.view.ButtonBgUi;

public class PayChannelDialog_ViewBinding<T extends PayChannelDialog> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listeners after the dialog's own fields are cleared.
     */
    private View commitView;
    private View closeView;

    @UiThread
    public PayChannelDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.rg_pay_type = Utils.findRequiredViewAsType(source, R.id.rg_pay_type, "field 'rg_pay_type'", RadioGroup.class);
        target.bt_alipay = Utils.findRequiredViewAsType(source, R.id.bt_alipay, "field 'bt_alipay'", RadioButton.class);
        target.bt_wx_pay = Utils.findRequiredViewAsType(source, R.id.bt_wx_pay, "field 'bt_wx_pay'", RadioButton.class);
        target.bt_wx_pay_mini_prog = Utils.findRequiredViewAsType(source, R.id.bt_wx_pay_mini_prog, "field 'bt_wx_pay_mini_prog'", RadioButton.class);
        view = Utils.findRequiredView(source, R.id.bt_commit, "field 'bt_commit' and method 'onClick'");
        target.bt_commit = Utils.castView(view, R.id.bt_commit, "field 'bt_commit'", ButtonBgUi.class);
        commitView = view;
        // DebouncingOnClickListener drops further clicks that arrive before the pending one is
        // handled, so a double tap does not commit or close twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_close, "field 'bt_close' and method 'onClick'");
        target.bt_close = Utils.castView(view, R.id.bt_close, "field 'bt_close'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rg_pay_type = null;
        target.bt_alipay = null;
        target.bt_wx_pay = null;
        target.bt_wx_pay_mini_prog = null;
        target.bt_commit = null;
        target.bt_close = null;

        commitView.setOnClickListener(null);
        commitView = null;
        closeView.setOnClickListener(null);
        closeView = null;

        this.target = null;
    }
}
