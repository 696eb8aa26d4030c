/*
 * Holds the arguments of HttpApi.getSecKillDetail_aroundBody48 and calls it from run after casting
 * each of the four slots.
 */
package com.velriria.horoyoffice.net;

import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original body of HttpApi.getSecKillDetail.
public class HttpApi$AjcClosure49 extends AroundClosure {
    public HttpApi$AjcClosure49(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads the this.state set by the constructor, not run's own args.
        HttpApi.getSecKillDetail_aroundBody48((HttpFrom) this.state[0], (java.lang.String) this.state[1], (GenCallback) this.state[2], (JoinPoint) this.state[3]);
        return null;
    }
}
