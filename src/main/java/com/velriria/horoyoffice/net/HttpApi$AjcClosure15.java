/*
 * Saves the arguments of HttpApi.getParkList_aroundBody14 and calls it from run after casting each
 * state slot back.
 */
package com.velriria.horoyoffice.net;

import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original body of HttpApi.getParkList.
public class HttpApi$AjcClosure15 extends AroundClosure {
    public HttpApi$AjcClosure15(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        HttpApi.getParkList_aroundBody14((HttpFrom) this.state[0], (GenCallback) this.state[1], (JoinPoint) this.state[2]);
        // The body's result is not kept, so any advice that proceeds into this closure receives
        // null.
        return null;
    }
}
