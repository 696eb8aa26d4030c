/*
 * Around advice for methods annotated with Starter: it packs the method's arguments into a Bundle
 * and, depending on the method's name, starts the declaring Activity, opens the declaring Fragment
 * through OneFragmentActivity, or builds a new instance of that Fragment. The first argument is
 * the caller that supplies the Context or Fragment to launch from, and an Integer argument named
 * requestCode is kept aside as the request code. The annotated method's own body is never run.
 */
package com.velriria.horoysdk.framework.aop;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.annotation.Necessary;
import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.To;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class StarterAspect {
    public static StarterAspect instance = null;
    private static Throwable initError;

    static {
        try {
            initInstance();
        } catch (Throwable e) {
            initError = e;
        }
    }

    private static void initInstance() {
        instance = new StarterAspect();
    }

    public static StarterAspect getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.velriria.horoysdk.framework.aop.StarterAspect", initError);
        }
        return instance;
    }

    /**
     * Name called by the hand-woven starters.
     */
    public static StarterAspect aspectOf() {
        return getInstance();
    }

    /**
     * Names called by the hand-woven starters; both launch through launchStarter.
     */
    public Object aroundStarter(ProceedingJoinPoint point) throws Throwable {
        return launchStarter(point);
    }

    public Object aroundStarterMethod(ProceedingJoinPoint point) throws Throwable {
        return launchStarter(point);
    }

    /**
     * Outside the advice body: ajc's inlined copy of the advice bound this call to BaseBundle's
     * package-private method, which fails with IllegalAccessError.
     */
    private static void putSerializable(Bundle bundle, String key, Serializable value) {
        bundle.putSerializable(key, value);
    }

    /**
     * Returns the new Fragment for getInstance and null in every other case, including a missing
     * necessary argument or any exception.
     */
    @Around("execution(@com.velriria.horoysdk.framework.annotation.Starter * *(..))")
    public Object launchStarter(ProceedingJoinPoint point) throws Throwable {
        try {
            Object[] args = point.getArgs();
            MethodSignature methodSignature = (MethodSignature) point.getSignature();
            Method method = methodSignature.getMethod();
            String[] parameterName = methodSignature.getParameterNames();
            Annotation[][] parameterAnnotations = method.getParameterAnnotations();

            Bundle bundle = new Bundle();
            // Stays 0 when no Integer parameter named requestCode is given, and 0 is then used as
            // the request code.
            int requestCode = 0;

            // Except for getInstance, the first argument is the caller and is not put into the bundle
            int paramIndex = method.getName().equals("getInstance") ? 0 : 1;
            // Parameter names become the bundle keys; for startMe(context, String id, int page)
            // the bundle holds id and page, while context is skipped.
            if (args.length > paramIndex) {
                for (int i = paramIndex; i < args.length; i++) {

                    Object arg = args[i];

                    // A null argument is skipped unless its parameter carries Necessary, in which
                    // case the user is told which parameter is empty and nothing is launched.
                    if (arg == null) {
                        Annotation[] annotations = parameterAnnotations[i];
                        for (Annotation annotation : annotations) {
                            if (annotation.annotationType() == Necessary.class) {
                                To.showInfo("必要参数 " + parameterName[i] + " 为空");
                                return null;
                            }
                        }
                    } else {
                        // Class checks, tried in this order. A List whose declared
                        // element type is not String falls through to the Serializable branch.
                        // Types matching no branch are silently dropped.
                        Class clazz = args[i].getClass();
                        // These compare exact runtime classes, so subclasses only match the
                        // Serializable branch; primitives arrive boxed from getArgs, which is why
                        // Integer, Boolean, Float and Long are checked.
                        if (clazz == String.class) {
                            bundle.putString(parameterName[i], (String) args[i]);
                        } else if (clazz == Integer.class) {
                            // An Integer named requestCode stays out of the bundle; args
                            // (activity, 5) for a parameter named requestCode give requestCode 5
                            // and an empty bundle.
                            if (parameterName[i].equals("requestCode")) {
                                requestCode = (int) args[i];
                            } else {
                                bundle.putInt(parameterName[i], (int) args[i]);
                            }
                        } else if (List.class.isAssignableFrom(clazz) && method.getGenericParameterTypes()[i] instanceof ParameterizedType && ((ParameterizedType) method.getGenericParameterTypes()[i]).getActualTypeArguments()[0] == String.class) {
                            bundle.putStringArrayList(parameterName[i], new ArrayList<String>((List<String>) args[i]));
                        } else if (clazz == Boolean.class) {
                            bundle.putBoolean(parameterName[i], (boolean) args[i]);
                        } else if (clazz == Float.class) {
                            bundle.putFloat(parameterName[i], (float) args[i]);
                        } else if (clazz == Long.class) {
                            bundle.putLong(parameterName[i], (long) args[i]);
                        } else if (Serializable.class.isAssignableFrom(clazz)) {
                            putSerializable(bundle, parameterName[i], (Serializable) args[i]);
                        }
                    }
                }
            }
            // The method name selects the launch mode; any other name matches no case, leaving the
            // bundle unused and returning null.
            switch (method.getName()) {
                case "startMe":
                    // Without a caller there is no Context to start from, so nothing is launched.
                    if (args.length == 0 || args[0] == null) {
                        return null;
                    }
                    Intent starter;
                    // The target is the class declaring the annotated method, so startMe must be
                    // declared on the Activity it starts.
                    starter = new Intent((Context) args[0], method.getDeclaringClass());
                    starter.putExtras(bundle);
                    // Android requires FLAG_ACTIVITY_NEW_TASK when an Activity is started from a
                    // Context that is not an Activity.
                    if (!(args[0] instanceof Activity)) {
                        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    ((Context) args[0]).startActivity(starter);
                    break;
                case "startMeForResult":
                    if (args.length == 0 || args[0] == null) {
                        return null;
                    }
                    // A Fragment caller is not a Context, so its host Activity builds the Intent;
                    // any other non-Context caller leaves starter null and stops here.
                    if (args[0] instanceof Context) {
                        starter = new Intent((Context) args[0], method.getDeclaringClass());
                    } else {
                        starter = null;
                    }
                    if (args[0] instanceof Fragment) {
                        starter = new Intent(((Fragment) args[0]).getActivity(), method.getDeclaringClass());
                    }
                    if (starter == null) {
                        return null;
                    }
                    starter.putExtras(bundle);
                    // An Application cannot receive results, so it starts the Activity in a new
                    // task and requestCode is ignored.
                    if (args[0] instanceof Application) {
                        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ((Context) args[0]).startActivity(starter);
                    }
                    if (args[0] instanceof Activity) {
                        ((Activity) args[0]).startActivityForResult(starter, requestCode);
                    }
                    if (args[0] instanceof Fragment) {
                        ((Fragment) args[0]).startActivityForResult(starter, requestCode);
                    }
                    break;
                // The caller is cast to Context here, so a Fragment caller raises
                // ClassCastException, which is caught below and reported as a start failure.
                case "startAct":
                    OneFragmentActivity.startFragment((Context) args[0], method.getDeclaringClass(), bundle);
                    break;
                case "startActForResult":
                    OneFragmentActivity.startFragmentForResult(args[0], method.getDeclaringClass(), bundle, requestCode);
                    break;
                case "getInstance":
                    // newInstance needs an accessible no-argument constructor; paramIndex is 0
                    // here, so every argument, the first included, goes into the arguments bundle.
                    Fragment fragment = (Fragment) method.getDeclaringClass().newInstance();
                    fragment.setArguments(bundle);
                    return fragment;
            }
        } catch (Exception e) {
            // Exceptions, including a failed cast or instantiation, are logged and shown to the
            // user, and the call then returns null.
            L.e(e);
            To.showInfo("启动失败：77560 " + e.getMessage());
        }
        return null;
    }
}
