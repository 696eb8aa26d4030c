/*
 * Connects AuthenticationCompanyActivity's form fields to views in a given root view and routes
 * the commit button's clicks to the activity's onClick. The constructor looks up each view by id,
 * and Utils.findRequiredViewAsType fails if a view is missing or has the wrong type. unbind
 * reverses this, clearing the fields and the click listener.
 */
package com.velriria.horoyoffice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;

public class AuthenticationCompanyActivity_ViewBinding<T extends AuthenticationCompanyActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a second call.
     */
    protected T target;

    /**
     * Kept only so that unbind can remove the click listener it attached.
     */
    private View commitView;

    @UiThread
    public AuthenticationCompanyActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
        target.et_company = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'et_company'", EditText.class);
        target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
        target.et_recommender = Utils.findRequiredViewAsType(source, R.id.et_recommender, "field 'et_recommender'", EditText.class);
        target.tv_project_name = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'tv_project_name'", TextView.class);
        target.gv_work_card = Utils.findRequiredViewAsType(source, R.id.gv_work_card, "field 'gv_work_card'", GridView.class);
        view = Utils.findRequiredView(source, R.id.bt_commit, "method 'onClick'");
        commitView = view;
        // The debouncing listener forwards a click to target.onClick and drops repeat clicks that
        // come too close together.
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
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.et_name = null;
        target.et_company = null;
        target.et_email = null;
        target.et_recommender = null;
        target.tv_project_name = null;
        target.gv_work_card = null;

        // Removing the listener drops its reference to the target, so the activity is no longer
        // reachable from the button.
        commitView.setOnClickListener(null);
        commitView = null;

        this.target = null;
    }
}
