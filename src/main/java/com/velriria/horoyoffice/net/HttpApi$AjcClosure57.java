/*
 * Holds four arguments for HttpApi.secKillConfirmReceived_aroundBody56 and calls it from run once
 * each slot is cast.
 */
package com.velriria.horoyoffice.net;

import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original body of HttpApi.secKillConfirmReceived.
public class HttpApi$AjcClosure57 extends AroundClosure {
    public HttpApi$AjcClosure57(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The args given to run are not read; the this.state filled by the constructor supplies
        // every value.
        HttpApi.secKillConfirmReceived_aroundBody56((HttpFrom) this.state[0], (java.lang.String) this.state[1], (GenCallback) this.state[2], (JoinPoint) this.state[3]);
        return null;
    }
}
