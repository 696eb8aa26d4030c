/*
 * Keeps thirteen arguments for HttpApi.getPayInfo_aroundBody46 until run restores their types from
 * the state array and invokes the body.
 */
package com.velriria.horoyoffice.net;

import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original body of HttpApi.getPayInfo.
public class HttpApi$AjcClosure47 extends AroundClosure {
    /**
     * Slot 0 is HttpFrom, slots 1 to 10 are ten strings, slot 11 is the GenCallback and slot 12
     * the JoinPoint; the ten strings share one type, so only their order maps them to parameters.
     */
    public HttpApi$AjcClosure47(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        HttpApi.getPayInfo_aroundBody46((HttpFrom) this.state[0], (java.lang.String) this.state[1], (java.lang.String) this.state[2], (java.lang.String) this.state[3], (java.lang.String) this.state[4], (java.lang.String) this.state[5], (java.lang.String) this.state[6], (java.lang.String) this.state[7], (java.lang.String) this.state[8], (java.lang.String) this.state[9], (java.lang.String) this.state[10], (GenCallback) this.state[11], (JoinPoint) this.state[12]);
        return null;
    }
}
