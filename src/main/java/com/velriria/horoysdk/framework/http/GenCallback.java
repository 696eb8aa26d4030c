/*
 * Callback base that turns the raw response body into the subclass's declared type T. It returns
 * the text itself when T is String and otherwise parses the JSON through GsonUtils.
 */
package com.velriria.horoysdk.framework.http;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.velriria.horoysdk.util.GsonUtils;
import com.velriria.horoysdk.util.L;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;

import okhttp3.Response;

/**
 * 通用网络回调实现
 *
 */
@Keep
public abstract class GenCallback<T> extends Callback<T> {

    @Override
    @NonNull
    public T parseNetworkResponse(Response response, int id) throws Exception {
        String str = response.body().string();
        // Reads T from the runtime class's direct superclass. This needs a subclass with a
        // concrete class argument, such as new GenCallback<UploadResult>(){...}. A raw subclass,
        // or an argument like List<X>, fails with ClassCastException.
        Class<T> type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];//获取子类泛型
        T t;
        if (type == String.class) {
            t = (T) str;
        } else {
            try{
                t = getT(str, type);
            } catch(Exception e){
                L.e("HTTP", "json error", e);
                throw e;
            }
            // A JSON null body parses to null and is turned into an exception here, so this method
            // never returns null.
            if (t == null){
                throw new Exception("转化对象失败");
            }
        }
        return t;
    }

    protected synchronized T getT(String str, Class<T> type) throws Exception {
        return GsonUtils.fromJson(str, type);
    }
}
