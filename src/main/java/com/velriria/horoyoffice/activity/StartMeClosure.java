/*
 * Carries startMe's arguments (context, extra and join point) in its state array so the aspect can
 * proceed into startMeBody.
 */
package com.velriria.horoyoffice.activity;

import android.content.Context;

import com.velriria.horoyoffice.model.InviteVisitorExtra;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ生成的代码
 */
public class StartMeClosure extends AroundClosure {
    public StartMeClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads the captured state and ignores the args passed to run.
        Object[] state = this.state;
        InviteVisitorsActivity.startMeBody((Context) state[0], (InviteVisitorExtra) state[1], (JoinPoint) state[2]);
        return null;
    }
}
