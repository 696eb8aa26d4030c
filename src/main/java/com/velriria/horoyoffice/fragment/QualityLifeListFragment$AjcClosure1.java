/*
 * Runs the body of QualityLifeListFragment.startAct when StarterAspect lets its around advice go
 * on, using the arguments that startAct stored in the closure.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class QualityLifeListFragment$AjcClosure1 extends AroundClosure {
   public QualityLifeListFragment$AjcClosure1(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // The casts must match the order in which startAct fills state: context, boxed flag, join
      // point.
      QualityLifeListFragment.startActBody((Context)state[0], Conversions.booleanValue(state[1]), (JoinPoint)state[2]);
      return null;
   }
}
