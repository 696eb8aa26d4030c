/*
 * Saves the arguments of HttpApi.getSpaceList_aroundBody2, and when run is called it casts each
 * state slot and makes the static call.
 */
package com.velriria.horoyoffice.net;

import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original body of HttpApi.getSpaceList.
public class HttpApi$AjcClosure3 extends AroundClosure {
    public HttpApi$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The two strings in slots 1 and 2 reach the body in array order; the args passed to run
        // itself are not read.
        HttpApi.getSpaceList_aroundBody2((HttpFrom) this.state[0], (java.lang.String) this.state[1], (java.lang.String) this.state[2], (GenCallback) this.state[3], (JoinPoint) this.state[4]);
        return null;
    }
}
