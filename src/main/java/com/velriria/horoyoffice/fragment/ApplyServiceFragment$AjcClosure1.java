package com.velriria.horoyoffice.fragment;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around closure that hands the saved startAct arguments back to startActBody when the aspect
 * proceeds.
 */
public class ApplyServiceFragment$AjcClosure1 extends AroundClosure {
    public ApplyServiceFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The index order matches the args array built in startAct: context, funcName, join point.
        ApplyServiceFragment.startActBody((Context) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
