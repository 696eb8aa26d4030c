/*
 * Binds the indicator and viewpager fields of an SKMyOrderListIndexFragment to views found by id
 * in a given root view, and nulls them again on unbind.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.CaterpillarIndicator;

public class SKMyOrderListIndexFragment_ViewBinding<T extends SKMyOrderListIndexFragment> implements Unbinder {
	protected T target;

	@UiThread
	public SKMyOrderListIndexFragment_ViewBinding(T target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the view is missing or of another type; the string
		// names the field in that message.
		target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CaterpillarIndicator.class);
		target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind fails here, because the first one nulls the target at its end.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.indicator = null;
		target.viewpager = null;

		this.target = null;
	}
}
