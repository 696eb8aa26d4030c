/*
 * Saves the arguments of HttpApi.getInvoiceInfo_aroundBody36, and run casts the four state slots
 * back and calls that static method.
 */
package com.velriria.horoyoffice.net;

import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original body of HttpApi.getInvoiceInfo.
public class HttpApi$AjcClosure37 extends AroundClosure {
    public HttpApi$AjcClosure37(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // HttpFrom is in slot 0 and the string in slot 1, followed by the GenCallback and the
        // JoinPoint.
        HttpApi.getInvoiceInfo_aroundBody36((HttpFrom) this.state[0], (java.lang.String) this.state[1], (GenCallback) this.state[2], (JoinPoint) this.state[3]);
        return null;
    }
}
