/*
 * Holds the arguments of HttpApi.getCarRechargeOrderInfo_aroundBody24 until run casts them out of
 * the state array and invokes the body.
 */
package com.velriria.horoyoffice.net;

import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original body of HttpApi.getCarRechargeOrderInfo.
public class HttpApi$AjcClosure25 extends AroundClosure {
    public HttpApi$AjcClosure25(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Both strings in slots 1 and 2 share a type, so their order in the array alone decides
        // which body parameter each fills.
        HttpApi.getCarRechargeOrderInfo_aroundBody24((HttpFrom) this.state[0], (java.lang.String) this.state[1], (java.lang.String) this.state[2], (GenCallback) this.state[3], (JoinPoint) this.state[4]);
        return null;
    }
}
