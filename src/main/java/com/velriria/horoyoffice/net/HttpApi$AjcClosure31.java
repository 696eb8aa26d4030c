/*
 * Keeps four arguments for HttpApi.getWorkOrderBillInfo_aroundBody30 and invokes it from run after
 * restoring their types.
 */
package com.velriria.horoyoffice.net;

import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-advice closure that runs the original body of HttpApi.getWorkOrderBillInfo.
public class HttpApi$AjcClosure31 extends AroundClosure {
    public HttpApi$AjcClosure31(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The int parameter is stored boxed in slot 1 because the state array holds only Objects;
        // Conversions.intValue turns it back into a primitive before the call.
        HttpApi.getWorkOrderBillInfo_aroundBody30((HttpFrom) this.state[0], Conversions.intValue(this.state[1]), (GenCallback) this.state[2], (JoinPoint) this.state[3]);
        return null;
    }
}
