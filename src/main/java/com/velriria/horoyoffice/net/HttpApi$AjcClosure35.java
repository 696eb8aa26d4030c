/*
 * Replays HttpApi.applyInvoice_aroundBody34 with seven arguments saved at construction; run casts
 * them by index and calls the body.
 */
package com.velriria.horoyoffice.net;

import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original body of HttpApi.applyInvoice.
public class HttpApi$AjcClosure35 extends AroundClosure {
    public HttpApi$AjcClosure35(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slots 1 to 4 are strings passed in array order, slot 5 is the GenCallback and slot 6 the
        // JoinPoint; the args parameter is unused.
        HttpApi.applyInvoice_aroundBody34((HttpFrom) this.state[0], (java.lang.String) this.state[1], (java.lang.String) this.state[2], (java.lang.String) this.state[3], (java.lang.String) this.state[4], (GenCallback) this.state[5], (JoinPoint) this.state[6]);
        return null;
    }
}
