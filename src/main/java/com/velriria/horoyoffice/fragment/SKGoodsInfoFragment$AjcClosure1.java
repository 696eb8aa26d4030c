/*
 * Carries startAct's arguments, which are the context, id and join point, as closure state so that
 * StarterAspect's around advice can run SKGoodsInfoFragment.startActBody with them in that order.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SKGoodsInfoFragment$AjcClosure1 extends AroundClosure {
   public SKGoodsInfoFragment$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      SKGoodsInfoFragment.startActBody((Context)state[0], (String)state[1], (JoinPoint)state[2]);
      return null;
   }
}
