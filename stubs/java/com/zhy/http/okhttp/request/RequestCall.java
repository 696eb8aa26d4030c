/*
 * Stand-in in stubs/ for okhttputils (com.zhy.http.okhttp.request.RequestCall): runs a built
 * request on the shared OkHttp client and reports to the callback on the main thread.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    /**
     * Always 0 in this stub; okhttputils passes each callback the id set on the request builder.
     */
    private final int id = 0;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * No onBefore call here, unlike okhttputils, whose execute calls callback.onBefore before
     * enqueueing.
     */
    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        Call call = utils.getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailure(utils, call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendFailure(utils, call, new IOException("Canceled!"), callback);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendFailure(utils, call, new IOException("request failed, response code is: " + response.code()), callback);
                        return;
                    }
                    if (callback == null) {
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response, id);
                    utils.runOnMain(new Runnable() {
                        @Override
                        @SuppressWarnings("unchecked")
                        public void run() {
                            // An exception from onResponse turns into onError here; okhttputils
                            // does not catch it.
                            try {
                                callback.onResponse(result, id);
                            } catch (Exception e) {
                                callback.onError(call, e, id);
                            }
                            callback.onAfter(id);
                        }
                    });
                } catch (Exception e) {
                    sendFailure(utils, call, e, callback);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private void sendFailure(OkHttpUtils utils, final Call call, final Exception e, final Callback callback) {
        if (callback == null) {
            return;
        }
        utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    // A cancelled request (cancelTag) is reported once and nothing follows.
                    callback.onCanceled(call, e, id);
                    return;
                }
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }
}
