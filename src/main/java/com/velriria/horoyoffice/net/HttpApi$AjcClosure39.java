/*
 * Keeps four arguments for HttpApi.getInvoiceCompany_aroundBody38 and invokes it from run with
 * each state slot cast to its type.
 */
package com.velriria.horoyoffice.net;

import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original body of HttpApi.getInvoiceCompany.
public class HttpApi$AjcClosure39 extends AroundClosure {
    public HttpApi$AjcClosure39(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // A slot holding the wrong type fails here with a ClassCastException before the body
        // starts.
        HttpApi.getInvoiceCompany_aroundBody38((HttpFrom) this.state[0], (java.lang.String) this.state[1], (GenCallback) this.state[2], (JoinPoint) this.state[3]);
        return null;
    }
}
