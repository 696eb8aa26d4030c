/*
 * Saves six arguments for HttpApi.getCarRechargeRecord_aroundBody22, and run restores their types
 * and calls that static method.
 */
package com.velriria.horoyoffice.net;

import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-advice closure that runs the original body of HttpApi.getCarRechargeRecord.
public class HttpApi$AjcClosure23 extends AroundClosure {
    public HttpApi$AjcClosure23(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The order is HttpFrom, a string, two ints in slots 2 and 3, GenCallback, then JoinPoint;
        // because the two int slots share a type, only their position decides which parameter each
        // fills.
        HttpApi.getCarRechargeRecord_aroundBody22((HttpFrom) this.state[0], (java.lang.String) this.state[1], Conversions.intValue(this.state[2]), Conversions.intValue(this.state[3]), (GenCallback) this.state[4], (JoinPoint) this.state[5]);
        return null;
    }
}
