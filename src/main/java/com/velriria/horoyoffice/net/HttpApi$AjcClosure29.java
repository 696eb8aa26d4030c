/*
 * Replays HttpApi.createCarMonthOrder_aroundBody28 from seven saved arguments: the constructor
 * stores them and run unpacks them by position.
 */
package com.velriria.horoyoffice.net;

import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original body of HttpApi.createCarMonthOrder.
public class HttpApi$AjcClosure29 extends AroundClosure {
    public HttpApi$AjcClosure29(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slots 1 to 4 are all strings, so a misordered array still casts cleanly and only swaps
        // values; slot 5 must hold a GenCallback.
        HttpApi.createCarMonthOrder_aroundBody28((HttpFrom) this.state[0], (java.lang.String) this.state[1], (java.lang.String) this.state[2], (java.lang.String) this.state[3], (java.lang.String) this.state[4], (GenCallback) this.state[5], (JoinPoint) this.state[6]);
        // The result is discarded, so proceeding yields null.
        return null;
    }
}
