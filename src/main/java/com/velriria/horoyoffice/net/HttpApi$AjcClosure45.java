/*
 * Saves eleven arguments for HttpApi.applyAppService_aroundBody44; run casts them out of
 * this.state by index and calls the body.
 */
package com.velriria.horoyoffice.net;

import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original body of HttpApi.applyAppService.
public class HttpApi$AjcClosure45 extends AroundClosure {
    /**
     * The array must run HttpFrom, eight strings, GenCallback, JoinPoint; since the eight strings
     * share one type, only their order ties each value to its parameter.
     */
    public HttpApi$AjcClosure45(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // run ignores its own args parameter.
        HttpApi.applyAppService_aroundBody44((HttpFrom) this.state[0], (java.lang.String) this.state[1], (java.lang.String) this.state[2], (java.lang.String) this.state[3], (java.lang.String) this.state[4], (java.lang.String) this.state[5], (java.lang.String) this.state[6], (java.lang.String) this.state[7], (java.lang.String) this.state[8], (GenCallback) this.state[9], (JoinPoint) this.state[10]);
        return null;
    }
}
