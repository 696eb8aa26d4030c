/*
 * Watches successful text or JSON responses for a BaseResultModel that has a scoreBody, and when
 * one arrives shows an IntegralDialog on the top BaseActivity through that activity's handler.
 * Reading the body consumes it, so intercept rebuilds the response with a new body of the same
 * text and content type before returning it. I/O errors are logged and rethrown, and any other
 * failure is logged and the response returned as it stands.
 */
package com.velriria.horoysdk.framework.http;

import android.app.Activity;

import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.dialog.IntegralDialog;
import com.velriria.horoysdk.framework.manager.ActivityManager;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.util.GsonUtils;
import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.StringUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 用于获取积分数据
 */
public class IntegralToastInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = null;
        try {
            Request request = chain.request();
            response = chain.proceed(request);
            // Responses with a failed HTTP status pass through unread.
            if (response.isSuccessful()) {
                //先要读出数据
                ResponseBody responseBody = response.body();
                MediaType mediaType = responseBody.contentType();
                // A null content type throws inside isTextOrJson and lands in the general catch
                // below, so that response comes back with its body unread.
                if (isTextOrJson(mediaType)) {
                    String responseBodyString = "";
                    try {
                        // If the read fails with an I/O error, that error is passed on to the caller.
                        responseBodyString = response.body().string();
                    } catch (IOException e) {
                        throw e;
                    } catch (Exception ignore) {
                    }
                    // Parse and dialog failures are swallowed inside showIntegralToast, so they
                    // never stop the response from being returned.
                    showIntegralToast(responseBodyString);
                    //再要重新放进去
                    ResponseBody newResponseBody = ResponseBody.create(mediaType, responseBodyString);
                    response = response.newBuilder().body(newResponseBody).build();
                }
            }
        } catch (IOException e) {
            L.e(e);
            throw e;
        } catch (Exception e) {
            L.e("http", "http error: " + chain.request().url(), e);
        }

        return response;
    }

    private boolean isTextOrJson(MediaType mediaType) {
        // Matches either part, ignoring case: "application/json" passes by subtype, "text/plain"
        // by type, and "image/png" by neither.
        return "text".equalsIgnoreCase(mediaType.type()) || "json".equalsIgnoreCase(mediaType.subtype());
    }

    private void showIntegralToast(String responseBodyString) {
        try {
            if (StringUtils.isBlank(responseBodyString)) return;
            final BaseResultModel model = GsonUtils.fromJson(responseBodyString, BaseResultModel.class);
            if (model == null || model.scoreBody == null) return;
            final Activity activity = ActivityManager.getInstance().getTopActivity();
            // The dialog is posted through a BaseActivity's handler, so with any other top
            // activity the score is not shown.
            if (activity == null || !(activity instanceof BaseActivity)) return;
            ((BaseActivity) activity).handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs later on the activity's handler, not on the thread running the
                    // interceptor.
                    new IntegralDialog(activity, model.scoreBody.desc, model.scoreBody.score).show();
                }
            });
        } catch (Exception ignore) {
        }
    }
}
