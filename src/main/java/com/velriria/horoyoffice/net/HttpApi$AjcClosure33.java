/*
 * Holds the three arguments of HttpApi.getWorkOrderBubble_aroundBody32 and calls it from run,
 * casting each slot of this.state.
 */
package com.velriria.horoyoffice.net;

import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original body of HttpApi.getWorkOrderBubble.
public class HttpApi$AjcClosure33 extends AroundClosure {
    /**
     * Expects HttpFrom, GenCallback and JoinPoint, in that order.
     */
    public HttpApi$AjcClosure33(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        HttpApi.getWorkOrderBubble_aroundBody32((HttpFrom) this.state[0], (GenCallback) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
