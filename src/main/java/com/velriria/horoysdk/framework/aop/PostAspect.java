/*
 * Around advice that turns a call to a method annotated with Post into an HTTP POST with a JSON
 * body built from its arguments, instead of running the method body. HttpFrom and Callback
 * arguments are set aside and handed to HttpUtils, and every other argument becomes a map entry
 * keyed by its parameter name. Failures are logged and shown to the user as an info message.
 */
package com.velriria.horoysdk.framework.aop;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.framework.annotation.Opt;
import com.velriria.horoysdk.framework.annotation.Post;
import com.velriria.horoysdk.framework.http.HttpFrom;
import com.velriria.horoysdk.framework.http.HttpUtils;
import com.velriria.horoysdk.framework.http.MapBuilder;
import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.To;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class PostAspect {
    public static PostAspect instance = null;
    private static Throwable initError;

    static {
        try {
            initInstance();
        } catch (Throwable e) {
            initError = e;
        }
    }

    private static void initInstance() {
        instance = new PostAspect();
    }

    public static PostAspect getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.velriria.horoysdk.framework.aop.PostAspect", initError);
        }
        return instance;
    }

    /**
     * Name called by hand-woven code.
     */
    public static PostAspect aspectOf() {
        return getInstance();
    }

    /**
     * The method's own body never runs, since proceed is not called, and the result is always
     * null, so the annotated method only declares the request.
     */
    @Around("execution(@com.velriria.horoysdk.framework.annotation.Post * *(..))")
    public Object sendPostRequest(ProceedingJoinPoint point) throws Throwable {
        try {
            Object[] parameterValues = point.getArgs();
            MethodSignature methodSignature = (MethodSignature) point.getSignature();
            Method method = methodSignature.getMethod();
            Annotation[][] parameters = method.getParameterAnnotations();
            Post postAnnotation = method.getAnnotation(Post.class);
            String[] parameterName = methodSignature.getParameterNames();

            HttpFrom httpFrom = null;
            Callback callback = null;

            MapBuilder mapBuilder = new MapBuilder();

            // For send(HttpFrom from, String name, @Opt Integer age, Callback cb), from and cb are
            // set aside and only name and age reach the map, age through putIfNotNull.
            for (int i = 0; i < parameterValues.length; i++) {
                Object parameterValue = parameterValues[i];

                // If several arguments are HttpFrom or Callback, the last one of each kind wins; a
                // null argument matches neither test, so it goes to the map.
                if (parameterValue instanceof HttpFrom) {
                    httpFrom = (HttpFrom) parameterValue;
                } else if (parameterValue instanceof Callback) {
                    callback = (Callback) parameterValue;
                } else {
                    boolean canBeNull = false;
                    // parameters[i] lines up with argument i because both are indexed by the same
                    // method's parameter positions.
                    Annotation[] notes = parameters[i];
                    for (Annotation note : notes) {
                        if (note.annotationType() == Opt.class) {
                            canBeNull = true;
                        }
                    }
                    if (canBeNull) {
                        mapBuilder.putIfNotNull(parameterName[i], parameterValue);
                    } else {
                        mapBuilder.put(parameterName[i], parameterValue);
                    }
                }
            }
            String path = postAnnotation.value();
            // With isRelative, value is appended to the prefix_url string resource; otherwise
            // value is used as the whole URL.
            if (postAnnotation.isRelative()) {
                path = ResourceUtils.getString(R.string.prefix_url) + path;
            }

            HttpUtils.getInstance().postJson(httpFrom, path, callback, mapBuilder.build());
        } catch (Exception e) {
            L.e(e);
            To.showInfo("请求失败：77561 " + e.getMessage());
        }
        return null;
    }
}
