/*
 * Carries startAct's arguments into the around advice. run ignores its args parameter and calls
 * startActBody with the captured state in the order context, id, join point, then returns null.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SKCommentListFragment$StartActClosure extends AroundClosure {
    public SKCommentListFragment$StartActClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SKCommentListFragment.startActBody((Context) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
