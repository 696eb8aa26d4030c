/*
 * Keeps the arguments of HttpApi.requestIdentification_aroundBody0 so advice can proceed into it
 * later; run casts each stored slot back to its type and makes the call.
 */
package com.velriria.horoyoffice.net;

import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original body of HttpApi.requestIdentification.
public class HttpApi$AjcClosure1 extends AroundClosure {
    /**
     * Slot order must match the body: HttpFrom, eight strings, GenCallback, and the JoinPoint
     * last.
     */
    public HttpApi$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        HttpApi.requestIdentification_aroundBody0((HttpFrom) this.state[0], (java.lang.String) this.state[1], (java.lang.String) this.state[2], (java.lang.String) this.state[3], (java.lang.String) this.state[4], (java.lang.String) this.state[5], (java.lang.String) this.state[6], (java.lang.String) this.state[7], (java.lang.String) this.state[8], (GenCallback) this.state[9], (JoinPoint) this.state[10]);
        // The call's result is not kept, so proceeding through this closure returns null.
        return null;
    }
}
