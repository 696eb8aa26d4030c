/*
 * Replays HttpApi.modifylBill_aroundBody40 from five saved arguments, unpacked by position when
 * run is called.
 */
package com.velriria.horoyoffice.net;

import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-advice closure that runs the original body of HttpApi.modifylBill.
public class HttpApi$AjcClosure41 extends AroundClosure {
    public HttpApi$AjcClosure41(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slot 1 holds the int boxed and Conversions.intValue unboxes it; slot 2 holds the string,
        // so the int comes first in the array, just as in the body's parameters.
        HttpApi.modifylBill_aroundBody40((HttpFrom) this.state[0], Conversions.intValue(this.state[1]), (java.lang.String) this.state[2], (GenCallback) this.state[3], (JoinPoint) this.state[4]);
        return null;
    }
}
