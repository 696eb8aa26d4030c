/*
 * Holds the arguments of EvaluateSuccessFragment.startAct so that StarterAspect's around advice
 * can run it: run casts state[0] to the Context and state[1] to the JoinPoint, then calls the
 * empty startActBody.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EvaluateSuccessFragment$AjcClosure1 extends AroundClosure {
  public EvaluateSuccessFragment$AjcClosure1(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    EvaluateSuccessFragment.startActBody((Context) state[0], (JoinPoint) state[1]);
    return null;
  }
}
