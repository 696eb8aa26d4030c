/*
 * Saves the arguments of HttpApi.getSecKillOrderInfo_aroundBody52, and run casts the four state
 * slots and calls the body.
 */
package com.velriria.horoyoffice.net;

import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original body of HttpApi.getSecKillOrderInfo.
public class HttpApi$AjcClosure53 extends AroundClosure {
    /**
     * The array order is HttpFrom, string, GenCallback, JoinPoint, matching the body's parameters.
     */
    public HttpApi$AjcClosure53(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        HttpApi.getSecKillOrderInfo_aroundBody52((HttpFrom) this.state[0], (java.lang.String) this.state[1], (GenCallback) this.state[2], (JoinPoint) this.state[3]);
        return null;
    }
}
