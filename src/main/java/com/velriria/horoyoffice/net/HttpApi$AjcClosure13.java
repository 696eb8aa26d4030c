/*
 * Replays HttpApi.sendCarValidCode_aroundBody12 from a saved argument array: the constructor keeps
 * five slots, and run casts them and calls the static body.
 */
package com.velriria.horoyoffice.net;

import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original body of HttpApi.sendCarValidCode.
public class HttpApi$AjcClosure13 extends AroundClosure {
    public HttpApi$AjcClosure13(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slots 1 and 2 are the two strings in call order; a slot of the wrong type throws
        // ClassCastException here.
        HttpApi.sendCarValidCode_aroundBody12((HttpFrom) this.state[0], (java.lang.String) this.state[1], (java.lang.String) this.state[2], (GenCallback) this.state[3], (JoinPoint) this.state[4]);
        return null;
    }
}
