/*
 * AspectJ around-closure that unpacks its stored context, passId and join point and runs the empty
 * startActBody with them.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VisitorVerifyFragment$AjcClosure1 extends AroundClosure {
    public VisitorVerifyFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slot order 0, 1 and 2 must match the array built in startAct.
        VisitorVerifyFragment.startActBody((Context) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
