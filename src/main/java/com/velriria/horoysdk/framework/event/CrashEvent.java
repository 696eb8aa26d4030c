/*
 * Carries the thread that crashed and the Throwable it threw, as one event object with public,
 * mutable fields.
 */
package com.velriria.horoysdk.framework.event;

/**
 * 程序崩溃事件
 */
public class CrashEvent {

    public Thread crashThread;

    public Throwable crashThrowable;

    public CrashEvent(Thread crashThread, Throwable crashThrowable) {
        this.crashThread = crashThread;
        this.crashThrowable = crashThrowable;
    }
}
