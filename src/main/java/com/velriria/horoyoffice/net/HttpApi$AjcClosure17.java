/*
 * Holds eight arguments for HttpApi.addCar_aroundBody16; run pulls them from this.state, not from
 * its own args parameter, and makes the static call.
 */
package com.velriria.horoyoffice.net;

import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original body of HttpApi.addCar.
public class HttpApi$AjcClosure17 extends AroundClosure {
    /**
     * The array must list HttpFrom, five strings, GenCallback and the JoinPoint in that order,
     * matching the body's parameters.
     */
    public HttpApi$AjcClosure17(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        HttpApi.addCar_aroundBody16((HttpFrom) this.state[0], (java.lang.String) this.state[1], (java.lang.String) this.state[2], (java.lang.String) this.state[3], (java.lang.String) this.state[4], (java.lang.String) this.state[5], (GenCallback) this.state[6], (JoinPoint) this.state[7]);
        return null;
    }
}
