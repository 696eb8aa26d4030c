/*
 * Splits a parsed BaseResultModel result into success, business error and network error.
 * onResponse casts the parsed object to T, and handleModel treats code 10000 as success and calls
 * onSuccess. Any other code calls onBusinessError and then onError with a BusinessException.
 * onError ignores BusinessException and sends every other error to onNetworkError, whose toast
 * depends on whether the network is broken.
 */
package com.velriria.horoysdk.framework.http;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.util.NetworkUtils;
import com.velriria.horoysdk.util.To;

import okhttp3.Call;

public abstract class ToErrorCallback<T extends BaseResultModel> extends GenCallback {
    /**
     * 获得Bean对象
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Object response, int id) throws Exception {
        // The parsed object must be a BaseResultModel, the erasure of T, or this cast throws.
        T result = (T) response;
        handleModel(result, id);
    }

    public void handleModel(T model, int id) {
        if (model.code != 10000) {//失败
            onBusinessError(model);
            // onBusinessError has already handled the error, so this call only gives subclasses a
            // chance to react, and the base onError skips the network toast.
            onError(null, new BusinessException(model.code, model.desc), 0);
        } else {//成功
            onSuccess(model);
        }
    }

    @Override
    public void onError(@Nullable Call call, @Nullable Exception e, int id) {
        if (e instanceof BusinessException) {
            //业务错误在handleModel方法中调用onBusinessError处理, 网络请求错误在onNetworkError处理
        } else {
            onNetworkError(call, e, id);
        }
    }

    /**
     * 网络请求错误时调用
     */
    public void onNetworkError(@Nullable Call call, @Nullable Exception e, int id) {
        To.showErrorRes(NetworkUtils.isNetworkBroken() ? R.string.network_break : R.string.request_data_error);
    }

    /**
     * 业务错误时调用
     */
    public void onBusinessError(@NonNull T modelResult) {
        HandleHttpErrorUtil.handleError(modelResult.code, modelResult.desc);
    }

    public abstract void onSuccess(@NonNull T model);

    public static class BusinessException extends Exception {
        /**
         * Carries the server's code and desc to onError overrides.
         */
        public int code = -1;
        public String desc = "";

        public BusinessException(int code, String desc) {
            super("business failed,code=" + code + " desc=" + desc);
            this.code = code;
            this.desc = desc;
        }
    }
}
