package com.velriria.horoyoffice.fragment;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The state array holds from, id and joinPoint in that order, matching startActBody's parameters.
 */
public class ActivityDetailFragment$AjcClosure1 extends AroundClosure {
  public ActivityDetailFragment$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    ActivityDetailFragment.startActBody((Context) state[0],(String) state[1],(JoinPoint) state[2]);
    return null;
  }
}
