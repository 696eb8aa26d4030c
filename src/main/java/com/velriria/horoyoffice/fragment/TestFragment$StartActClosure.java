/*
 * Carries the six arguments of one TestFragment.startAct call, plus its join point, and forwards
 * them to startActBody when the around advice runs the closure.
 */
package com.velriria.horoyoffice.fragment;

import android.app.Activity;

import com.velriria.horoyoffice.model.BannersModel;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class TestFragment$StartActClosure extends AroundClosure {
    public TestFragment$StartActClosure(Object[] args) { 
        super(args); 
    }
   
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Indexes 0 to 6 follow the array built in startAct; id and height are unboxed with
        // Conversions, and the list is passed as a raw List.
        TestFragment.startActBody((Activity) state[0], Conversions.intValue(state[1]), (String) state[2], Conversions.floatValue(state[3]), (BannersModel) state[4], (List) state[5], (JoinPoint) state[6]);
        return null;
    }
}
