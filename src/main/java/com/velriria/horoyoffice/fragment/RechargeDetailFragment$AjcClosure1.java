/*
 * Runs the body of RechargeDetailFragment.startAct once StarterAspect goes on, using the arguments
 * that startAct stored.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RechargeDetailFragment$AjcClosure1 extends AroundClosure {
   public RechargeDetailFragment$AjcClosure1(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // The casts must match the order in which startAct fills state: context, order number, join
      // point.
      RechargeDetailFragment.startActBody((Context)state[0], (String)state[1], (JoinPoint)state[2]);
      return null;
   }
}
