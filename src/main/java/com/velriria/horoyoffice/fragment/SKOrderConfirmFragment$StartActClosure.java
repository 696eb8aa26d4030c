/*
 * Wraps an intercepted call as an AspectJ AroundClosure: run ignores its argument and calls
 * SKOrderConfirmFragment.startActBody with the stored state, returning null.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;

import com.velriria.horoyoffice.model.SecKillInfoResp;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SKOrderConfirmFragment$StartActClosure extends AroundClosure
{
    public SKOrderConfirmFragment$StartActClosure(Object[] state)
    {
        super(state);
    }
    
    public Object run(Object[] allState)
    {
        Object[] state= this.state;
        // State order is fixed: Context, String, Sku, a boxed int that Conversions.intValue
        // unboxes, then the JoinPoint; a different order fails the casts.
        SKOrderConfirmFragment.startActBody((Context) state[0], (String) state[1], (SecKillInfoResp.Sku) state[2], Conversions.intValue(state[3]),
                                            (JoinPoint) state[4]);
        return null;
    }
}
