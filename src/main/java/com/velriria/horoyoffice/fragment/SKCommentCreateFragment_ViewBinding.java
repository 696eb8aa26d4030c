/*
 * Wires a SKCommentCreateFragment to its inflated view. The constructor looks up every annotated
 * field by id, failing at once if a view is missing or has the wrong type. Clicks on bt_ok and
 * tv_anonymous are routed to target.onClick. unbind reverses all of this and may be called only
 * once.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.framework.view.HoroyRatingBar;
import com.velriria.horoysdk.framework.view.PickMultiPhotoView;

public class SKCommentCreateFragment_ViewBinding<T extends SKCommentCreateFragment> implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    protected T target;
    /**
     * Kept so unbind can detach the click listeners it attached.
     */
    private View okButtonView;
    private View anonymousView;

    @UiThread
    public SKCommentCreateFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.rb_activity = Utils.findRequiredViewAsType(source, R.id.rb_activity, "field 'rb_activity'", HoroyRatingBar.class);
        target.rb_service = Utils.findRequiredViewAsType(source, R.id.rb_service, "field 'rb_service'", HoroyRatingBar.class);
        target.et_evaluate = Utils.findRequiredViewAsType(source, R.id.et_evaluate, "field 'et_evaluate'", EditText.class);
        target.tv_word_count = Utils.findRequiredViewAsType(source, R.id.tv_word_count, "field 'tv_word_count'", TextView.class);
        target.pick_photo_view = Utils.findRequiredViewAsType(source, R.id.pick_photo_view, "field 'pick_photo_view'", PickMultiPhotoView.class);
        View view;
        // The plain view is looked up first, then cast, because the same object also receives the
        // click listener.
        view = Utils.findRequiredView(source, R.id.bt_ok, "field 'bt_ok' and method 'onClick'");
        target.bt_ok = Utils.castView(view, R.id.bt_ok, "field 'bt_ok'", ButtonBgUi.class);
        okButtonView = view;
        // The debouncing listener ignores a quick repeated tap, so a double tap on the submit
        // button produces only one onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.tv_title_desc = Utils.findRequiredViewAsType(source, R.id.tv_title_desc, "field 'tv_title_desc'", TextView.class);
        target.tv_title_service = Utils.findRequiredViewAsType(source, R.id.tv_title_service, "field 'tv_title_service'", TextView.class);
        target.tv_title_evaluate = Utils.findRequiredViewAsType(source, R.id.tv_title_evaluate, "field 'tv_title_evaluate'", TextView.class);
        View view1;
        view1 = Utils.findRequiredView(source, R.id.tv_anonymous, "field 'tv_anonymous' and method 'onClick'");
        target.tv_anonymous = Utils.castView(view1, R.id.tv_anonymous, "field 'tv_anonymous'", TextView.class);
        anonymousView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.tv_title_image = Utils.findRequiredViewAsType(source, R.id.tv_title_image, "field 'tv_title_image'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws IllegalStateException rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rb_activity = null;
        target.rb_service = null;
        target.et_evaluate = null;
        target.tv_word_count = null;
        target.pick_photo_view = null;
        target.bt_ok = null;
        target.tv_title_desc = null;
        target.tv_title_service = null;
        target.tv_title_evaluate = null;
        target.tv_anonymous = null;
        target.tv_title_image = null;

        // Clearing the listener first stops the view from keeping a reference to the fragment
        // through the anonymous class.
        okButtonView.setOnClickListener(null);
        okButtonView = null;
        anonymousView.setOnClickListener(null);
        anonymousView = null;

        this.target = null;
    }
}
