/*
 * Around advice for methods annotated with AuthRequest: it asks for the permissions listed in the
 * annotation and runs the original method only from the success callback. The aspect instance is
 * built in a static initializer and handed out by getInstance, which rethrows any failure from
 * that initializer.
 */
package com.velriria.horoysdk.framework.aop;

import com.velriria.horoysdk.framework.annotation.AuthRequest;
import com.velriria.horoysdk.framework.util.SoulPermissionUtil;
import com.velriria.horoysdk.util.L;
import com.qw.soul.permission.bean.Permission;

import java.lang.reflect.Method;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class AuthAspect {

    public static AuthAspect instance = null;
    private static Throwable initError;

    static {
        try {
            initInstance();
        } catch (Throwable e) {
            initError = e;
        }
    }

    public static AuthAspect getInstance() {
        if (instance == null) {
            // Reached only when the static initializer failed; the stored error becomes the cause.
            throw new NoAspectBoundException("com.velriria.horoysdk.framework.aop.AuthAspect", initError);
        }
        return instance;
    }

    private static void initInstance() {
        instance = new AuthAspect();
    }

    @Around("execution(@com.velriria.horoysdk.framework.annotation.AuthRequest * *(..))")
    public void checkPermission(final ProceedingJoinPoint point) throws Throwable {
        MethodSignature methodSignature = (MethodSignature) point.getSignature();
        Method method = methodSignature.getMethod();
        AuthRequest authRequest = method.getAnnotation(AuthRequest.class);

        // Only onAllPermissionOk is overridden, so the body runs only through that callback, and
        // the advised call itself returns without waiting for it.
        SoulPermissionUtil.requestPermissions(new SoulPermissionUtil.PermissionListener() {
            @Override
            public void onAllPermissionOk(Permission[] permission) {
                try {
                    point.proceed();
                } catch (Throwable throwable) {
                    L.e(throwable);
                }
            }
        }, authRequest.value());
    }
}
