package com.velriria.horoysdk.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtils {

    private static Gson gson = null;

    /**
     * One Gson instance is created lazily and then shared.
     */
    public static Gson getGson() {
        if (gson == null)
            gson = new Gson();
        return gson;
    }

    //convert the object into string
    public static synchronized String toJson(Object clazz) {
        return getGson().toJson(clazz);
    }

    //convert the string into object
    public static synchronized <T> T fromJson(String json, Class<T> classOfT) {
        if (StringUtils.isBlank(json)) return null;
        return getGson().fromJson(json, classOfT);
    }

    //convert the string into an object of the given type
    public static synchronized <T> T fromJson(String json, Type typeOfT) {
        if (StringUtils.isBlank(json)) return null;
        return getGson().fromJson(json, typeOfT);
    }
}
