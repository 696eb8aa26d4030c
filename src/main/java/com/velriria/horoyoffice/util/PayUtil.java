/*
 * Keeps the current order's details in shared static fields and starts a payment for a channel
 * code. `pay` records the order type and switches on the channel. "01" shows a message and reports
 * an error. "02" asks the server for payment parameters through `HttpApi.getPayInfo`, builds a
 * `PayReq` from the reply and hands it to the WeChat SDK, forwarding every outcome to the caller's
 * callback. Any other code reports an error. The static fields are shared by the whole process
 * until `clearPayInfo` resets them.
 */
package com.velriria.horoyoffice.util;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.model.WXPayResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.http.HttpFrom;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.To;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.Call;

public class PayUtil {

    /**
     * Marker annotation with no members, used on the channel parameter to tag which string codes
     * it carries; the annotations below are used the same way on the order type, result and
     * business values.
     */
    public @interface PayChannel {}

    public @interface OrderType {}

    public @interface PayResult {}

    public @interface OrderBusiness {}

    //当前订单的下单类型
    @OrderType
    public static String orderType;
    //订单标题
    public static String payNote;
    //订单的产品
    public static String payProduct;
    /**
     * Set together with `payProduct` in `setPayProduct` and reset to 0 by `clearPayInfo`.
     */
    public static double payAmount;

    public static void setPayNote(String payNote) {
        PayUtil.payNote = payNote;
    }

    /**
     * Sets the product code and its amount in one call so the two shared fields stay paired.
     */
    public static void setPayProduct(String payProductCode, double amount) {
        PayUtil.payProduct = payProductCode;
        PayUtil.payAmount = amount;
    }

    /**
     * 清除支付信息
     */
    public static void clearPayInfo() {
        // After clearing, `orderType` is null but note and product are empty strings, while before
        // any setter runs all three are null, so readers must handle both null and empty.
        PayUtil.orderType = null;
        PayUtil.payNote = "";
        PayUtil.payProduct = "";
        PayUtil.payAmount = 0D;
    }

    /**
     * `callback` may be null. For every channel except "02", `onError` and then `onAfter` run
     * synchronously with id 0 before this method returns.
     */
    public static void pay(final Activity activity, @PayChannel String payChannel, @OrderType String orderType,
                           @OrderBusiness String business, final String productCode, final String subProductCode,
                           String payCode, String orderDescribe, final ToErrorCallback<BaseResultModel> callback) {
        // Stored before the channel is checked, so even an unsupported or invalid channel
        // overwrites the shared order type.
        PayUtil.orderType = orderType;
        switch (payChannel) {
            case "01": // 支付宝
                // The same escaped message is shown to the user and wrapped in the exception
                // handed to the callback.
                To.showInfo("\u6b64\u7248\u672c\u6682\u4e0d\u652f\u6301\u652f\u4ed8\u5b9d\u652f\u4ed8");
                if (callback != null) {
                    callback.onError(null, new Exception("\u6b64\u7248\u672c\u6682\u4e0d\u652f\u6301\u652f\u4ed8\u5b9d\u652f\u4ed8"), 0);
                    callback.onAfter(0);
                }
                break;
            case "02": // 微信支付
                // The activity is passed as the request owner only when it implements `HttpFrom`,
                // otherwise null. The literal "01" and empty strings are passed as given.
                HttpApi.getPayInfo(activity instanceof HttpFrom ? (HttpFrom) activity : null, orderType, business,
                        payCode, productCode, subProductCode, payChannel, "01", "", orderDescribe,
                        "",  new ToErrorCallback<WXPayResp>(){

                            @Override
                            public void onSuccess(@NonNull WXPayResp model) {
                                // A reply without a result is routed through this callback's own
                                // `onError`, so the caller receives an error instead of a success.
                                if (model.result == null) {
                                    onError(null, new Exception(ResourceUtils.getString(R.string.request_data_error)), 0);
                                    return;
                                }
                                WXPayResp.Result result = model.result;
                                // The SDK instance and its registration both use the app id
                                // returned by the server, and registration must come before
                                // `sendReq`.
                                final IWXAPI api = WXAPIFactory.createWXAPI(activity, result.appid, false);
                                api.registerApp(result.appid);
                                PayReq request = new PayReq();
                                request.appId = result.appid;
                                request.partnerId = result.partnerid;
                                request.prepayId = result.prepayid;
                                // Fixed package value the WeChat app-pay request expects; every
                                // other field is copied unchanged from the server reply.
                                request.packageValue = "Sign=WXPay";
                                request.nonceStr = result.noncestr;
                                request.timeStamp = result.timestamp;
                                request.sign = result.sign;
                                api.sendReq(request);
                                // The request is sent before this check, so a missing WeChat app
                                // only produces a message and does not stop the success report
                                // below.
                                if(!api.isWXAppInstalled()) {
                                    To.showInfo("\u672a\u68c0\u6d4b\u5230\u5fae\u4fe1");
                                }
                                // Success here means the request was handed to the SDK, not that
                                // the payment finished.
                                if (callback != null) {
                                    callback.onSuccess(model);
                                }
                            }

                            @Override
                            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                                // Runs the base class handling first, then forwards the same call,
                                // exception and id to the caller.
                                super.onError(call, e, id);
                                if (callback != null) {
                                    callback.onError(call, e, id);
                                }
                            }

                            @Override
                            public void onAfter(int id) {
                                // Only forwards to the caller; the base `onAfter` is not invoked.
                                if (callback != null) {
                                    callback.onAfter(id);
                                }
                            }
                        });
                break;
            default:
                if (callback != null) {
                    // Reached for any channel code other than "01" and "02", including null-free
                    // but unknown values.
                    callback.onError(null, new Exception("\u652f\u4ed8\u6e20\u9053\u53c2\u6570\u9519\u8bef"), 0);
                    callback.onAfter(0);
                }
                break;
        }
    }
}
