/*
 * Holds the arguments of HttpApi.getStaffTurnover_aroundBody42 and calls that static method from
 * run after restoring each type.
 */
package com.velriria.horoyoffice.net;

import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-advice closure that runs the original body of HttpApi.getStaffTurnover.
public class HttpApi$AjcClosure43 extends AroundClosure {
    public HttpApi$AjcClosure43(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slot 2 is a long, so Conversions.longValue is used instead of intValue, and a boxed Long
        // stored there keeps its full 64-bit value.
        HttpApi.getStaffTurnover_aroundBody42((HttpFrom) this.state[0], (java.lang.String) this.state[1], Conversions.longValue(this.state[2]), (GenCallback) this.state[3], (JoinPoint) this.state[4]);
        return null;
    }
}
