/*
 * Wraps an intercepted call as an AspectJ AroundClosure: run ignores its argument and calls
 * SKCommentCreateFragment.startActBody with the Context, String and JoinPoint held in the stored
 * state array, then returns null.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SKCommentCreateFragment$StartActClosure extends AroundClosure {
    public SKCommentCreateFragment$StartActClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SKCommentCreateFragment.startActBody((Context)state[0], (String)state[1], (JoinPoint)state[2]);
        return null;
    }
}
