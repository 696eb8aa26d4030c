/*
 * Replays HttpApi.getPassQrCode_aroundBody4 with seven arguments saved at construction, cast back
 * by slot when run is called.
 */
package com.velriria.horoyoffice.net;

import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-advice closure that runs the original body of HttpApi.getPassQrCode.
public class HttpApi$AjcClosure5 extends AroundClosure {
    public HttpApi$AjcClosure5(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slots 1 to 3 are strings and slot 4 is a boxed int, which Conversions.intValue unboxes;
        // the GenCallback and JoinPoint follow in slots 5 and 6.
        HttpApi.getPassQrCode_aroundBody4((HttpFrom) this.state[0], (java.lang.String) this.state[1], (java.lang.String) this.state[2], (java.lang.String) this.state[3], Conversions.intValue(this.state[4]), (GenCallback) this.state[5], (JoinPoint) this.state[6]);
        return null;
    }
}
