/*
 * Keeps the arguments of HttpApi.getCarInfo_aroundBody18 and invokes it from run with one cast or
 * conversion per slot.
 */
package com.velriria.horoyoffice.net;

import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-advice closure that runs the original body of HttpApi.getCarInfo.
public class HttpApi$AjcClosure19 extends AroundClosure {
    public HttpApi$AjcClosure19(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slot 1 is stored boxed because the state array holds Objects, and Conversions.intValue
        // turns it back into the int the body takes.
        HttpApi.getCarInfo_aroundBody18((HttpFrom) this.state[0], Conversions.intValue(this.state[1]), (GenCallback) this.state[2], (JoinPoint) this.state[3]);
        return null;
    }
}
