/*
 * Keeps six arguments for HttpApi.getSecKillOrderList_aroundBody50 and invokes that static method
 * from run.
 */
package com.velriria.horoyoffice.net;

import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-advice closure that runs the original body of HttpApi.getSecKillOrderList.
public class HttpApi$AjcClosure51 extends AroundClosure {
    public HttpApi$AjcClosure51(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The two ints in slots 1 and 2 are stored boxed and unboxed through Conversions.intValue;
        // because they share a type, only their order decides which parameter each fills, and the
        // string in slot 3 follows them.
        HttpApi.getSecKillOrderList_aroundBody50((HttpFrom) this.state[0], Conversions.intValue(this.state[1]), Conversions.intValue(this.state[2]), (java.lang.String) this.state[3], (GenCallback) this.state[4], (JoinPoint) this.state[5]);
        return null;
    }
}
