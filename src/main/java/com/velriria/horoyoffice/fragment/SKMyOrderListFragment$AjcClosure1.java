/*
 * Holds a listType string and a JoinPoint, and run casts both back from the closure state and
 * passes them to SKMyOrderListFragment.createInstance.
 */
package com.velriria.horoyoffice.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SKMyOrderListFragment$AjcClosure1 extends AroundClosure {

    public SKMyOrderListFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return SKMyOrderListFragment.createInstance((String) state[0], (JoinPoint) state[1]);
    }
}
