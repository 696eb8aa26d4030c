/*
 * Saves three arguments for HttpApi.getGoodClassify_aroundBody60 and calls it from run with each
 * value cast back from this.state.
 */
package com.velriria.horoyoffice.net;

import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original body of HttpApi.getGoodClassify.
public class HttpApi$AjcClosure61 extends AroundClosure {
    public HttpApi$AjcClosure61(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Expects HttpFrom, GenCallback and JoinPoint in slots 0, 1 and 2.
        HttpApi.getGoodClassify_aroundBody60((HttpFrom) this.state[0], (GenCallback) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
