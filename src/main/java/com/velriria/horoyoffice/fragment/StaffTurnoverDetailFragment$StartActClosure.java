/*
 * Holds the arguments of one startAct call for the AspectJ around advice, and runs startActBody
 * with them when the closure's run is called.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class StaffTurnoverDetailFragment$StartActClosure extends AroundClosure {
    public StaffTurnoverDetailFragment$StartActClosure(Object[] args) { 
        super(args); 
    }
   
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Unpacks state in the order startAct packed it: context, houseCode, boxed date, then the
        // join point; Conversions.longValue unboxes the date back to a primitive.
        StaffTurnoverDetailFragment.startActBody((Context) state[0], (String) state[1], Conversions.longValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
