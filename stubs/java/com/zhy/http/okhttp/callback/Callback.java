/*
 * Stand-in in stubs/ for okhttputils (com.zhy.http.okhttp.callback.Callback): parses the response
 * on the network thread, then reports on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * Runs on the network thread; what it returns goes to onResponse.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id) throws Exception;

    /**
     * Called after onResponse or onError, not after a cancelled request.
     */
    public void onAfter(int id) {
    }

    /**
     * Called instead of onError when the request was cancelled.
     */
    public void onCanceled(Call call, Exception e, int id) {
    }

    /**
     * Download progress in percent (0-100), on the main thread.
     */
    public void inProgress(int progress, long total, int id) {
    }
}
