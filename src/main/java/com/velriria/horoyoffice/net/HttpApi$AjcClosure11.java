/*
 * Stores the three arguments for HttpApi.getCarList_aroundBody10, and run casts them back from the
 * state array to invoke that static method.
 */
package com.velriria.horoyoffice.net;

import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original body of HttpApi.getCarList.
public class HttpApi$AjcClosure11 extends AroundClosure {
    public HttpApi$AjcClosure11(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slot 0 is HttpFrom, 1 the GenCallback and 2 the JoinPoint; run ignores its args
        // parameter.
        HttpApi.getCarList_aroundBody10((HttpFrom) this.state[0], (GenCallback) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
