/*
 * Keeps the arguments of HttpApi.secKillOrderPayChannel_aroundBody58 and invokes that body from
 * run with four cast slots.
 */
package com.velriria.horoyoffice.net;

import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original body of HttpApi.secKillOrderPayChannel.
public class HttpApi$AjcClosure59 extends AroundClosure {
    public HttpApi$AjcClosure59(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        HttpApi.secKillOrderPayChannel_aroundBody58((HttpFrom) this.state[0], (java.lang.String) this.state[1], (GenCallback) this.state[2], (JoinPoint) this.state[3]);
        // The call's result is not kept, so proceeding through this closure yields null.
        return null;
    }
}
