/*
 * Shows one paged list of SecKill orders, filtered by listType and loaded page by page through
 * HttpApi, and keeps the QR and logistics URL prefixes from the latest response. Each row gets
 * product, amount, remaining pay time and a set of action buttons chosen from the order's status.
 * For each unpaid order a CountDownTimer writes the remaining time into the row's registered
 * TextView and reloads the list when it ends. Button taps open detail, web or QR screens, or call
 * cancel, confirm and pay endpoints. A successful change posts a SecKillOrderChangeEvent, which
 * makes each subscribed list reload.
 */
package com.velriria.horoyoffice.fragment;

import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.event.SKCommentCreateEvent;
import com.velriria.horoyoffice.event.SecKillOrderChangeEvent;
import com.velriria.horoyoffice.model.SecKillOrderListResp;
import com.velriria.horoyoffice.model.SecKillPayChannelResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoyoffice.util.PayUtil;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.aop.StarterAspect;
import com.velriria.horoysdk.framework.dialog.AlertDialog;
import com.velriria.horoysdk.framework.dialog.PayChannelDialog;
import com.velriria.horoysdk.framework.dialog.QrCodeDialog;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.fragment.BaseWebFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.view.DividerDecoration;
import com.velriria.horoysdk.util.CharSequenceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ItemLayout(R.layout.item_sk_my_order)
public class SKMyOrderListFragment extends BaseListFragment {

	public @interface ListType {
	}

	/**
	 * Static part for the getInstance join point, built once in the static initializer before any
	 * call to getInstance.
	 */
	private static JoinPoint.StaticPart getInstanceJoinPoint;

	@Extra
	@ListType
	String listType;
	/**
	 * Timers started by startPayCountDowns; they are cancelled and the list is emptied when a
	 * first page is shown and in onDestroyView.
	 */
	List<CountDownTimer> countDownTimers = new ArrayList<>();
	/**
	 * Pay-time TextView per unpaid order, filled as rows are bound and read on each timer tick; a
	 * tick for an order with no entry updates nothing.
	 */
	Map<SecKillOrderListResp.SecKillOrder, TextView> payTimeViews = new HashMap<>();
	/**
	 * Prefix taken from the latest page response, with the order id appended for the QR code; it
	 * stays empty until a page loads.
	 */
	String qrcodeUrl = "";
	/**
	 * Prefix taken from the latest page response, with the delivery number appended for the
	 * logistics page; empty until a page loads.
	 */
	String expressUrl = "";

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("SKMyOrderListFragment.java", SKMyOrderListFragment.class);
		// Describes getInstance as a method-execution join point for the aspect runtime.
		getInstanceJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("9", "getInstance", "com.velriria.horoyoffice.fragment.SKMyOrderListFragment",
						"java.lang.String", "listType", "", "com.velriria.horoyoffice.fragment.SKMyOrderListFragment"), 83);
	}

	// Original body of getInstance; the instance is produced by StarterAspect's around advice.
	static final SKMyOrderListFragment createInstance(String listType, JoinPoint joinPoint) {
		return null;
	}

	/**
	 * The call is routed through StarterAspect.aroundStarter with a closure holding listType and
	 * the join point; the fragment returned is whatever that advice returns, and createInstance
	 * runs only if the advice runs the closure.
	 */
	@Starter
	public static SKMyOrderListFragment getInstance(String listType) {
		try {
			JoinPoint joinPoint = Factory.makeJP(getInstanceJoinPoint, null, null, listType);
			StarterAspect aspect = StarterAspect.aspectOf();
			Object[] args = {listType, joinPoint};
			return (SKMyOrderListFragment) aspect.aroundStarter(new SKMyOrderListFragment$AjcClosure1(args)
					.linkClosureAndJoinPoint(65536));
		} catch (Throwable throwable) {
			// rethrow never returns normally; the throw keyword only lets the method compile, and
			// checked throwables leave unwrapped.
			throw rethrow(throwable);
		}
	}

	@Override
  	protected void init() {
		super.init();
		titleView.setVisibility(View.GONE);
		recyclerView.addItemDecoration(new DividerDecoration());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelling stops ticks from writing into views of the destroyed layout and stops
		// onFinish from reloading afterwards; clearing the map drops those TextViews.
		cancelPayCountDowns();
		payTimeViews.clear();
	}

	@Override
	protected void onItemClicked(BaseQuickAdapter adapter, View view, @NonNull Object object) {
		SecKillOrderListResp.SecKillOrder order = (SecKillOrderListResp.SecKillOrder) object;
		openOrderDetail(adapter, view, order);
	}

	protected void openOrderDetail(BaseQuickAdapter adapter, View view, @NonNull SecKillOrderListResp.SecKillOrder order) {
		SKMyOrderInfoFragment.startAct(getActivity(), order.id);
	}

	@Override
	protected void onItemChildClicked(BaseQuickAdapter adapter, View view, @NonNull Object object) {
		SecKillOrderListResp.SecKillOrder order = (SecKillOrderListResp.SecKillOrder) object;
		onOrderButtonClick(adapter, view, order);
	}

	protected void onOrderButtonClick(BaseQuickAdapter adapter, View view, @NonNull SecKillOrderListResp.SecKillOrder order) {
		// Dispatches on the id of the tapped child; cancel and confirm-receipt run only after the
		// user confirms in a dialog.
		switch (view.getId()) {
			case R.id.bt_cancel_order:
				new AlertDialog(getContext()).setTitle("确定取消订单吗？")
						.setCancelButton("取消", null)
						.setDefineButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								cancelOrder(order);
							}
						}).show();
				break;
			case R.id.bt_pay:
				pay(order);
				break;
			case R.id.bt_check_logistics:
				// The page URL is expressUrl followed by the delivery number; before any page has
				// loaded expressUrl is empty, so the URL is the delivery number alone.
				BaseWebFragment.launch(getActivity(), expressUrl + order.deliveryNo, "查看物流");
				break;
			case R.id.bt_confirm_take_delivery:
				new AlertDialog(getContext()).setTitle("确认收货吗？").setCancelButton("取消", null).setDefineButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmReceived(order);
					}
				}).show();
				break;
			case R.id.bt_verify_qr_code:
				// The QR content is qrcodeUrl followed by the order id.
				new QrCodeDialog(getActivity()).showQrCode("", "向商家出示二维码即可消费", qrcodeUrl + order.id);
				break;
			case R.id.bt_comment:
				SKCommentCreateFragment.startAct(getActivity(), order.id);
				break;
			default:
				break;
		}
	}

	@Override
	protected void loadPage(int pageNum) {
		// Requests page pageNum of pageSize orders filtered by this list's listType.
		HttpApi.getSecKillOrderList(this, pageNum, pageSize, listType, new ToErrorCallback<SecKillOrderListResp>() {
			@Override
			public void onSuccess(@NonNull SecKillOrderListResp response) {
				// Both prefixes are overwritten by every page, so the last response wins.
				qrcodeUrl = response.result.qrcodeUrl;
				expressUrl = response.result.expressUrl;
				showData(response.result.orderList);
			}

			@Override
			public void onError(@Nullable Call call, @Nullable Exception e, int id) {
				super.onError(call, e, id);
				// After the base error handling, onLoadFailed tells the list that this page did
				// not load.
				onLoadFailed();
			}
		});
	}

	@Override
	protected void showData(@Nullable List list) {
		// A first page replaces the list; a later page appends and keeps the earlier rows' timers.
		if (pageIndex == 1) {
			payTimeViews.clear();
			cancelPayCountDowns();
		}
		// Timers start for the orders of the new list.
		startPayCountDowns(list);
		// super.showData binds the rows after the timers have already started, so an early tick
		// can find no TextView yet; onTick then skips the update.
		super.showData(list);
		// Posted so that the root lays out again after the RecyclerView has handled the new rows,
		// not before.
		recyclerView.post(new Runnable() {
			@Override
			public void run() {
				rootView.requestLayout();
			}
		});
	}

	@Override
	protected void convertItem(BaseViewHolder holder, Object object) {
		SecKillOrderListResp.SecKillOrder order = (SecKillOrderListResp.SecKillOrder) object;
		bindOrderItem(holder, order);
	}


	protected void bindOrderItem(BaseViewHolder holder, SecKillOrderListResp.SecKillOrder order) {
		// An order with no SKU entries leaves the row unbound: none of the views below are set.
		if (order.orderProductInfo == null || order.orderProductInfo.orderSkuLst == null || order.orderProductInfo.orderSkuLst.size() == 0) {
			return;
		}

		// Only the first SKU is shown; its first image's natrualPath is used, or an empty path
		// when there is no image.
		SecKillOrderListResp.OrderInfo orderProduct = order.orderProductInfo.orderSkuLst.get(0);
		ImageLoader.loadImage(this, orderProduct.img == null || orderProduct.img.size() == 0 ? "" : orderProduct.img.get(0).natrualPath,
				holder.getView(R.id.iv_image));
		holder.setText(R.id.tv_shop_name, orderProduct.serviceName);
		holder.setText(R.id.tv_status, order.getStatusStr());
		holder.setText(R.id.tv_name, orderProduct.productName);
		holder.setText(R.id.tv_sku, orderProduct.specName);
		holder.setText(R.id.tv_count, "x" + orderProduct.num);
		String amountStr = StringUtils.formatNumber(order.orderFee);
		String amountLabel = "订单金额：¥ " + amountStr;
		holder.setText(R.id.tv_amount, CharSequenceUtils.createAbsoluteSizeSpannable(amountLabel, amountStr, 16));
		// A negative remaining time yields empty text, while zero still formats.
		holder.setText(R.id.tv_leftover_pay_time, order.remainingPayTime >= 0 ? "剩余支付时间：" + TimeUtils.formatDuration(order.remainingPayTime) : "");

		// setGone shows the view when the flag is true and hides it otherwise, so the remaining
		// time appears only for orders awaiting payment; the same holds for the buttons below.
		holder.setGone(R.id.tv_leftover_pay_time, order.isToPay());

		if (order.isToPay()) {
			// Registering the view lets this order's timer update it on each tick.
			payTimeViews.put(order, holder.getView(R.id.tv_leftover_pay_time));
		}

		// Registered child clicks arrive in onItemChildClicked.
		holder.addOnClickListener(R.id.bt_cancel_order);
		holder.addOnClickListener(R.id.bt_pay);
		holder.addOnClickListener(R.id.bt_check_logistics);
		holder.addOnClickListener(R.id.bt_confirm_take_delivery);
		holder.addOnClickListener(R.id.bt_verify_qr_code);
		holder.addOnClickListener(R.id.bt_comment);

		//"1": 取消订单； "2": 付款；"3": 查看物流；"4" ：确认收货；"5":显示二维码；"6"：评价；
		order.btns = "";
		// Later status checks overwrite earlier ones, so the last matching rule decides: an unpaid
		// order with subscribeStatus "31" ends with "34", status "5" clears every button, and
		// status "4" gives "6" only when commentStatus is "1".
		if (order.isToPay()) {
			order.btns = "12";
		}
		if ("31".equals(order.subscribeStatus)) {
			order.btns = "34";
		}
		if ("23".equals(order.subscribeStatus)) {
			order.btns = "5";
		}
		if ("5".equals(order.subscribeStatus)) {
			order.btns = "";
		}
		if ("4".equals(order.subscribeStatus)) {
			order.btns = "1".equals(order.commentStatus) ? "6" : "";
		}

		// Each button shows when its digit from the legend above appears in btns; "12" shows
		// cancel and pay and hides the other four.
		holder.setGone(R.id.bt_cancel_order, order.btns != null && order.btns.contains("1"));
		holder.setGone(R.id.bt_pay, order.btns != null && order.btns.contains("2"));
		holder.setGone(R.id.bt_check_logistics, order.btns != null && order.btns.contains("3"));
		holder.setGone(R.id.bt_confirm_take_delivery, order.btns != null && order.btns.contains("4"));
		holder.setGone(R.id.bt_verify_qr_code, order.btns != null && order.btns.contains("5"));
		holder.setGone(R.id.bt_comment, order.btns != null && order.btns.contains("6"));

	}

	private void cancelOrder(SecKillOrderListResp.SecKillOrder order) {
		loadDialog.show();
		// On success the change event makes each subscribed list reload, this one included;
		// onAfter dismisses the loading dialog shown before the call.
		HttpApi.secKillCancelOrder(this, order.id, "1", new ToErrorCallback<BaseResultModel>() {
			@Override
			public void onSuccess(@NonNull BaseResultModel model) {
				EventBus.getDefault().post(new SecKillOrderChangeEvent().markRefunded());
				To.showInfo("操作成功");
			}

			@Override
			public void onAfter(int id) {
				loadDialog.dismiss();
			}
		});
	}

	private void confirmReceived(SecKillOrderListResp.SecKillOrder order) {
		loadDialog.show();
		// Same flow as cancelOrder, with the event marked as received.
		HttpApi.secKillConfirmReceived(this, order.id, new ToErrorCallback<BaseResultModel>() {
			@Override
			public void onSuccess(@NonNull BaseResultModel model) {
				EventBus.getDefault().post(new SecKillOrderChangeEvent().markReceived());
				To.showInfo("确认收货成功");
			}

			@Override
			public void onAfter(int id) {
				loadDialog.dismiss();
			}
		});
	}


	/**
	 * One timer per pending order that has time left, ticking every 1000 ms. A null list starts
	 * no timers.
	 */
	private void startPayCountDowns(List<SecKillOrderListResp.SecKillOrder> orders) {
		if (orders == null) {
			return;
		}

		for (final SecKillOrderListResp.SecKillOrder order : orders) {
			// Orders with zero or negative time left get no timer, so their rows keep the text set
			// at bind time.
			if (order.isToPay() && order.remainingPayTime > 0) {
				CountDownTimer countDownTimer = new CountDownTimer(order.remainingPayTime, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						// Writing the remaining time back keeps the order current, because binding
						// a row again reads remainingPayTime.
						order.remainingPayTime = millisUntilFinished;
						TextView tvPayTime = payTimeViews.get(order);
						if (tvPayTime != null) {
							tvPayTime.setText("剩余支付时间：" + TimeUtils.formatDuration(order.remainingPayTime));
						}
					}

					@Override
					public void onFinish() {
						// Reloads the list once the countdown reaches zero.
						onRefresh();
					}
				};
				countDownTimer.start();
				// Keeping the timer lets cancelPayCountDowns stop it later.
				countDownTimers.add(countDownTimer);
			}
		}

	}

	private void cancelPayCountDowns() {
		for (CountDownTimer timer : countDownTimers) {
			timer.cancel();
		}
		countDownTimers.clear();
	}

	private void pay(@NonNull SecKillOrderListResp.SecKillOrder order) {
		loadDialog.show();
		// Fetches the pay channels for the order's serviceCode; the user's pick in the dialog
		// leads to payWithChannel. The loading dialog is dismissed once this request ends, before
		// any channel is chosen.
		HttpApi.secKillOrderPayChannel(this, order.serviceCode, new ToErrorCallback<SecKillPayChannelResp>() {
			@Override
			public void onSuccess(@NonNull SecKillPayChannelResp response) {
				new PayChannelDialog(getActivity(), new PayChannelDialog.Callback() {
					@Override
					public void onPayTypeSelected(String channelCode) {
						payWithChannel(order, channelCode);
					}
				}, response.result).show();
			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);
				loadDialog.dismiss();
			}
		});
	}

	private void payWithChannel(SecKillOrderListResp.SecKillOrder order, String payChannelCode) {
		loadDialog.show();
		// The order fee is passed twice as a string, for example 12.5 becomes "12.5"; on success
		// PayUtil.setPayProduct records the order id and fee.
		PayUtil.pay(getActivity(), payChannelCode, "3", "2", order.orderFee + "", order.orderFee + "", order.subscribeCode, order.description, new ToErrorCallback<BaseResultModel>() {
			@Override
			public void onSuccess(@NonNull BaseResultModel response) {
				PayUtil.setPayProduct(order.id, order.orderFee);
			}

			@Override
			public void onAfter(int id) {
				loadDialog.dismiss();
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSKCommentCreateEvent(SKCommentCreateEvent event) {
		// Only the list created with an empty listType reloads when a comment is created.
		if ("".equals(listType)) {
			refresh();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSecKillOrderChangeEvent(SecKillOrderChangeEvent event) {
		// Any order change reloads this list, whatever its listType.
		refresh();
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to a type variable is erased, so any Throwable is thrown as it is without being
		// declared.
		throw (T) thrown;
	}

}
