/*
 * Bridges a WebView's JavaScript to native user data, payment and coupon delivery. Replies go
 * through setJsCallBack, keyed by the callback name the page gives, or, for payment and delivery,
 * by the request JSON text the page sent. A payment keeps its request in the static
 * jsPayReqeustObj until a dialog cancel, a pay error or a JsPayResultEvent reports a result, and
 * then clears it. The instance registers with EventBus when it is built and must be released to
 * unregister.
 */
package com.velriria.horoyoffice.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.event.CouponOrderEvent;
import com.velriria.horoyoffice.event.JsPayResultEvent;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.UserInfoModel;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.common.BaseJSInterface;
import com.velriria.horoysdk.framework.dialog.PayChannelDialog;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.PacketUtils;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：用于与webView交互的类，所有方法若无特殊情况放在子线程中，所以广播等操作若有不符合，请自行调用回到主线程
 */
@Keep
public class JsInterface extends BaseJSInterface {
	/**
	 * Static, so all instances share one pending payment request. setJsPayCallBack uses its JSON
	 * text as the callback key and then clears it.
	 */
	public static JSONObject jsPayReqeustObj = null;
	/**
	 * Starts true. After a successful pay call it stays true only if hideNativeResultView was "1".
	 */
	public static boolean isHidePayResult = true;//Js调用是否屏蔽支付成功页面
	/**
	 * Blocks a second channel choice while a pay request is pending; onAfter clears it.
	 */
	private boolean isPayLoading = false;
	/**
	 * Holds the last goNativeFun JSON that mentioned couponDelivery. It is later used as the
	 * callback key for the delivery result.
	 */
	private String couponDeliveryRequestParam = "";

	public JsInterface(@NonNull View webView) {
		super(webView);
		// Pairs with release; until release runs, the bus keeps a reference to this instance and
		// delivers events to it.
		EventBus.getDefault().register(this);
	}

	@Override
	public void release() {
		// Checking isRegistered first lets release run more than once.
		if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
		jsPayReqeustObj = null;
		couponDeliveryRequestParam = null;
	}

	@JavascriptInterface
	public void getUserInfo(String callBackName) {// 获取用户信息。
		L.i("web", "接收到js调用：getUserInfo:" + callBackName);
		try {
			UserInfoModel model = AcM.getInstance().getUserInfo();

			JSONObject json = new JSONObject();
			// sessionId is the selected project code, an underscore and the user id, passed
			// through shiftChars with 45 and then codesToString. With no user, the id part is
			// empty.
			json.put("sessionId", StringUtils.codesToString(StringUtils.shiftChars(ProjectManager.getInstance().getSelectedProjectCode() + "_" + (model == null ? "" : model.getUserId()), 45)));
			json.put("userName", model == null ? "" : model.getUserName());
			json.put("headImg", model == null || StringUtils.isEmpty(model.getHeadImgUrl()) ? "" : model.getHeadImgUrl());
			json.put("versionName", PacketUtils.getVersionName());
			json.put("app", ResourceUtils.getString(R.string.http_app_name));

			// The JSON goes to the callback name the page supplied. Any failure is only logged, so
			// the page gets no reply.
			setJsCallBack(callBackName, json.toString());
		} catch (Exception e) {
			L.e("web", e);
		}
	}

	@JavascriptInterface
	public void hryPay(String requestJson) {
		L.i("web", "接收到js调用：hryPay:" + requestJson);
		try {
			JSONObject jsonObject = new JSONObject(requestJson);
			// A missing or empty paymentChannel array becomes an exception, so the catch shows the
			// failure toast and no dialog opens.
			JSONArray payArray = jsonObject.optJSONArray("paymentChannel");
			if (payArray == null || payArray.length() == 0) {
				throw new RuntimeException("没有获取到可选支付渠道");
			}

			String[] arr = new String[payArray.length()];
			for (int i = 0; i < payArray.length(); i++) {
				arr[i] = payArray.optString(i);
			}
			// Missing string keys become empty strings and missing amounts become NaN, through
			// optString and optDouble.
			startPayAction(
					jsonObject.optString("hideNativeResultView"),
					jsonObject.optString("orderType"),
					jsonObject.optString("sourceOrderNo"),
					jsonObject.optDouble("totalAmount"),
					jsonObject.optDouble("payAmount"),
					jsonObject.optString("orderBusiness"),
					jsonObject.optString("description"),
					arr);
			// Stored only after startPayAction returns, so a request that throws earlier leaves
			// the previous value in place.
			jsPayReqeustObj = jsonObject;
		} catch (Exception e) {
			L.e("web", e);
			To.showInfo("支付调用失败：" + e.getMessage());
		}
	}

	/**
	 * Shows the channel dialog for the given channels and starts the chosen payment. Results reach
	 * the page through setJsPayCallBack.
	 */
	public void startPayAction(final String hideNativeResultView,
	                           final String orderType,
	                           final String sourceOrderNo,
	                           final double totalAmount,
	                           final double payAmount,
	                           final String orderBusiness,
	                           final String description,
	                           final @PayUtil.PayChannel String[] paymentChannels) {
		// Does nothing unless the view's context is an Activity, which the dialog needs.
		if (webView != null && webView.getContext() instanceof Activity) {
			final Activity activity = (Activity) webView.getContext();
			// Posted to the main looper because JavaScript interface calls arrive off the UI
			// thread, and dialogs must be shown on it.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					PayChannelDialog payChannelDialog = new PayChannelDialog(activity, new PayChannelDialog.Callback() {
						@Override
						public void onPayTypeSelected(@PayUtil.PayChannel String payType) {
							// A second pick while a request is pending shows the in-progress toast
							// and is ignored.
							if (isPayLoading) {
								To.showInfo(ResourceUtils.getString(R.string.doing_pay));
								return;
							}
							isPayLoading = true;
							if (activity instanceof BaseActivity) {
								((BaseActivity) activity).loadDialog.show();
							}
							// Amounts become strings by concatenation, so 12.5 becomes "12.5" and
							// 10 becomes "10.0".
							PayUtil.pay(activity, payType, orderType, orderBusiness, totalAmount + "", payAmount + "", sourceOrderNo, description, new ToErrorCallback<BaseResultModel>() {
								@Override
								public void onSuccess(@NonNull BaseResultModel result) {
									// No result is sent to the page from here; a success result
									// reaches it only through onJsPayResultEvent.
									isHidePayResult = ("1".equals(hideNativeResultView));
								}

								@Override
								public void onError(@Nullable Call call, @Nullable Exception e, int type) {
									super.onError(call, e, type);
									// A failed pay call reports result 0 to the page.
									setJsPayCallBack(0);
								}

								@Override
								public void onAfter(int httpCode) {
									// Clears the busy flag and dismisses the loading dialog so
									// another choice can be made.
									isPayLoading = false;
									if (activity instanceof BaseActivity) {
										((BaseActivity) activity).loadDialog.dismiss();
									}
								}
							});
						}

						@Override
						public void onCancel() {
							// Closing the dialog without a choice reports result 2.
							setJsPayCallBack(2);
						}
					}, paymentChannels);
					payChannelDialog.show();
				}
			});
		}
	}

	/**
	 * Delivered on the main thread; it forwards the result code the event carries.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onJsPayResultEvent(JsPayResultEvent jsPayResultEvent) {
		if (jsPayResultEvent != null) {
			setJsPayCallBack(jsPayResultEvent.result);
		}
	}

	public void setJsPayCallBack(@PayUtil.PayResult int payResult) {
		try {
			JSONObject js = new JSONObject();
			js.put("result", payResult);//1-支付成功，2-支付取消，0-支付失败
			// The stored request JSON text is the callback key. With no pending request, the
			// exception is only logged and nothing reaches the page.
			setJsCallBack(jsPayReqeustObj.toString(), js.toString());
		} catch (Exception e) {
			L.e("web", e);
		}
		// Cleared after every attempt, so each request gets at most one result.
		jsPayReqeustObj = null;
	}

	@Override
	@JavascriptInterface
	public void goNativeFun(String jsonString) {
		// The base class handles the call first. The request is kept only when its text contains
		// couponDelivery.
		super.goNativeFun(jsonString);
		if (!StringUtils.isEmpty(jsonString) && jsonString.contains("couponDelivery")) {
			couponDeliveryRequestParam = jsonString;
		}
	}

	@Subscribe
	public void onCouponOrderEvent(CouponOrderEvent event) {
		// Answers only when a delivery request is stored and its text contains the event's coupon
		// id.
		if (!StringUtils.isEmpty(couponDeliveryRequestParam) && couponDeliveryRequestParam.contains(event.couponId + "")) {
			try {
				JSONObject js = new JSONObject();
				// The deliverAddress key carries the event's orderId value.
				js.put("deliverAddress", event.orderId);
				js.put("deliverTimeStamp", event.deliverTimeStamp);
				setJsCallBack(couponDeliveryRequestParam, js.toString());
			} catch (Exception e) {
			}
		}
		// Cleared whether or not it matched, so any event ends the pending delivery request.
		couponDeliveryRequestParam = null;
	}
}
