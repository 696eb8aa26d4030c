/*
 * Keeps five arguments for HttpApi.getCarRechargeInfo_aroundBody26 and calls that static method
 * from run with each slot cast back.
 */
package com.velriria.horoyoffice.net;

import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original body of HttpApi.getCarRechargeInfo.
public class HttpApi$AjcClosure27 extends AroundClosure {
    /**
     * The array becomes the closure's state, with HttpFrom first, the JoinPoint last and the
     * GenCallback just before it.
     */
    public HttpApi$AjcClosure27(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        HttpApi.getCarRechargeInfo_aroundBody26((HttpFrom) this.state[0], (java.lang.String) this.state[1], (java.lang.String) this.state[2], (GenCallback) this.state[3], (JoinPoint) this.state[4]);
        return null;
    }
}
