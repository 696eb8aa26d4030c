/*
 * Replays HttpApi.secKillCancelOrder_aroundBody54 from five saved arguments, cast back by position
 * inside run.
 */
package com.velriria.horoyoffice.net;

import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original body of HttpApi.secKillCancelOrder.
public class HttpApi$AjcClosure55 extends AroundClosure {
    public HttpApi$AjcClosure55(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The strings in slots 1 and 2 reach the body in array order, and swapping them would
        // still cast cleanly.
        HttpApi.secKillCancelOrder_aroundBody54((HttpFrom) this.state[0], (java.lang.String) this.state[1], (java.lang.String) this.state[2], (GenCallback) this.state[3], (JoinPoint) this.state[4]);
        return null;
    }
}
