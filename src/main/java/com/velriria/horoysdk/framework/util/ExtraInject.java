/*
 * Copies values from a Bundle into the fields of an object that carry the Extra annotation. Each
 * field's name is the Bundle key, and its declared type picks the Bundle getter. Only fields
 * declared by the object's own class are visited, not inherited ones. Annotated fields of types
 * not listed below keep their current values, and a null bundle changes nothing.
 */
package com.velriria.horoysdk.framework.util;

import android.os.Bundle;

import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoysdk.util.L;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

public class ExtraInject {

    public static void injectExtras(Object context, Bundle bundle) {
        if (bundle != null) {
            // getDeclaredFields includes private fields, which setAccessible below opens for
            // writing.
            Field[] declaredFields = context.getClass().getDeclaredFields();
            if (declaredFields == null || declaredFields.length == 0) return;
            try {
                for (Field field : declaredFields) {
                    if (field.isAnnotationPresent(Extra.class)) {
                        if (!field.isAccessible()) field.setAccessible(true);
                        Class type = field.getType();
                        // String is tested before Serializable because String is also
                        // Serializable; a missing String key therefore becomes "" rather than
                        // null.
                        if (type == String.class) {
                            field.set(context, bundle.getString(field.getName(), ""));
                        } else if (Serializable.class.isAssignableFrom(type)) {
                            field.set(context, bundle.getSerializable(field.getName()));
                        } else if (type == int.class) {
                            field.set(context, bundle.getInt(field.getName(), 0));
                        } else if (type == List.class || (type == ArrayList.class &&
                                String.class == ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0])) {
                            // A field typed as the List interface receives getStringArrayList,
                            // which gives null when the key is absent.
                            field.set(context, bundle.getStringArrayList(field.getName()));
                        } else if (type == boolean.class) {
                            field.set(context, bundle.getBoolean(field.getName(), false));
                        } else if (type == float.class) {
                            field.set(context, bundle.getFloat(field.getName(), 0));
                        } else if (type == long.class) {
                            field.set(context, bundle.getLong(field.getName(), 0));
                        }
                    }
                }
            } catch (Exception e) {
                // One failing field ends the whole loop. Fields after it keep their current
                // values, and the error is only logged.
                L.e(e);
            }
        }
    }
}
