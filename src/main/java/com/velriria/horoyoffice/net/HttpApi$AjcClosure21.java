/*
 * Replays HttpApi.deleteCar_aroundBody20 with the four arguments saved at construction once run is
 * invoked.
 */
package com.velriria.horoyoffice.net;

import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-advice closure that runs the original body of HttpApi.deleteCar.
public class HttpApi$AjcClosure21 extends AroundClosure {
    public HttpApi$AjcClosure21(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The int parameter sits boxed in slot 1 and is unboxed through Conversions.intValue;
        // HttpFrom, GenCallback and JoinPoint are plain casts.
        HttpApi.deleteCar_aroundBody20((HttpFrom) this.state[0], Conversions.intValue(this.state[1]), (GenCallback) this.state[2], (JoinPoint) this.state[3]);
        return null;
    }
}
