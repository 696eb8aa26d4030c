/*
 * Carries startMe's arguments so that StarterAspect's around advice can continue into startMeBody.
 * run unpacks the activity, the boxed boolean and the join point from state, in that order.
 */
package com.velriria.horoyoffice.activity;

import android.app.Activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MineReportActivity$AjcClosure1 extends AroundClosure {

	public MineReportActivity$AjcClosure1(Object[] args) {
		super(args);

	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		MineReportActivity.startMeBody((Activity) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
		return null;
	}

}
