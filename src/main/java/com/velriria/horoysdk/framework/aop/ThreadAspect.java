/*
 * Around advice that moves the bodies of MainThread-annotated methods onto a main-thread Handler
 * and SubThread-annotated methods onto a new Thread. In both cases the advised call returns at
 * once and the body runs later, with any throwable logged instead of reaching the caller.
 */
package com.velriria.horoysdk.framework.aop;

import android.os.Handler;
import android.os.Looper;

import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.util.L;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class ThreadAspect {
    public static ThreadAspect instance = null;
    /**
     * Shared main-looper Handler, used when the target is neither a BaseActivity nor a
     * BaseFragment.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Throwable initError;

    static {
        try {
            initInstance();
        } catch (Throwable e) {
            initError = e;
        }
    }

    private static void initInstance() {
        instance = new ThreadAspect();
    }

    public static ThreadAspect getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.velriria.horoysdk.framework.aop.ThreadAspect", initError);
        }
        return instance;
    }

    @Around("execution(@com.velriria.horoysdk.framework.annotation.MainThread * *(..))")
    public void runOnMainThread(final ProceedingJoinPoint point) throws Throwable {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    point.proceed();
                } catch (Throwable throwable) {
                    L.e(throwable);
                }
            }
        };

        // getThis is null for static methods, which therefore use the shared handler; activities
        // and fragments post through their own handler field.
        Object object = point.getThis();
        if (object instanceof BaseActivity) {
            ((BaseActivity) object).handler.post(runnable);
        } else if (object instanceof BaseFragment) {
            ((BaseFragment) object).handler.post(runnable);
        } else {
            handler.post(runnable);
        }
    }

    @Around("execution(@com.velriria.horoysdk.framework.annotation.SubThread * *(..))")
    public void runOnSubThread(final ProceedingJoinPoint point) throws Throwable {
        // Each call starts a separate thread with no pooling, so calls made in sequence can run
        // concurrently and finish in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    point.proceed();
                } catch (Throwable throwable) {
                    L.e(throwable);
                }
            }
        }).start();
    }
}
