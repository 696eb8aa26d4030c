/*
 * Marks a method for PostAspect, which replaces its call with a JSON POST to value, prefixed by
 * the prefix_url string resource when isRelative is true.
 */
package com.velriria.horoysdk.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Post {
    String value() default "";

    boolean isShowLoading() default true;

    boolean isRelative() default false;
}
