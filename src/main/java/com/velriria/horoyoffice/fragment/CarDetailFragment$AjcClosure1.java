package com.velriria.horoyoffice.fragment;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around closure that passes the saved startAct arguments to startActBody when the aspect
 * proceeds.
 */
public class CarDetailFragment$AjcClosure1 extends AroundClosure {
    public CarDetailFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // intValue unboxes state[1] back to the int carId that startAct boxed.
        CarDetailFragment.startActBody((Context) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
