package com.velriria.horoysdk.framework.common;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 持有弱引用的Handler，持有者被回收后不再分发消息
 */
public abstract class ALHandler<T> extends Handler {

    private final WeakReference<T> reference;

    public ALHandler(T t) {
        reference = new WeakReference<>(t);
    }

    @Override
    public void handleMessage(Message msg) {
        T t = reference.get();
        if (t != null) {
            handleMessage(msg, t);
        }
    }

    public abstract void handleMessage(Message msg, T t);
}
