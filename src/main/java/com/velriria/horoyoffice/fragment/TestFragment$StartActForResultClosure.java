/*
 * Carries the from object, the boxed request code and the join point of a startActForResult call,
 * and passes them to startActForResultBody when run.
 */
package com.velriria.horoyoffice.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class TestFragment$StartActForResultClosure extends AroundClosure {
    public TestFragment$StartActForResultClosure(Object[] args) { 
        super(args); 
    }
   
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // from stays an Object, so no cast is needed; only requestCode is unboxed.
        TestFragment.startActForResultBody(state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
