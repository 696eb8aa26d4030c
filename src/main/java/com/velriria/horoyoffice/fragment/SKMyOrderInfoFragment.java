/*
 * Shows one flash-sale order's details, fetched by its id, and lets the user call the service,
 * track the parcel, cancel, confirm receipt or pay. loadOrderInfo fetches the order, stores the
 * QR-code and express URL prefixes and the order record in fields, then bindOrderInfo fills the
 * views and picks which buttons show from the order's status. Every action reads the loaded
 * record; most do nothing while it is null, and payOrder is reached only through showPayChannel's
 * dialog. Cancel and confirm post a SecKillOrderChangeEvent, and each such event received makes
 * the page fetch and bind again.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.event.SecKillOrderChangeEvent;
import com.velriria.horoyoffice.model.SecKillOrderInfoResp;
import com.velriria.horoyoffice.model.SecKillPayChannelResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoyoffice.util.PayUtil;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.dialog.AlertDialog;
import com.velriria.horoysdk.framework.dialog.PayChannelDialog;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.fragment.BaseWebFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.util.MobClick;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.framework.view.MImageView;
import com.velriria.horoysdk.util.CharSequenceUtils;
import com.velriria.horoysdk.util.ContextUtils;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;
import com.velriria.horoysdk.util.ZXingUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 秒杀订单详情
 */
@Layout(R.layout.fragment_sk_my_order_info)
@Title("订单详情")
public class SKMyOrderInfoFragment extends BaseFragment implements View.OnClickListener {

    // The body is supplied by StarterAspect, woven around @Starter methods
    @Starter
    public static void startAct(Context from, String orderId) {
    }

    @BindView(R.id.iv_image)
    MImageView iv_image;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_shop_name)
    TextView tv_shop_name;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_service_type)
    TextView tv_service_type;
    @BindView(R.id.tv_verify_addr)
    TextView tv_verify_addr;
    @BindView(R.id.tv_use_type_str)
    TextView tv_use_type_str;
    @BindView(R.id.tv_use_type_delivery)
    TextView tv_use_type_delivery;
    @BindView(R.id.tv_delivery_num)
    TextView tv_delivery_num;
    @BindView(R.id.tv_user_info)
    TextView tv_user_info;
    @BindView(R.id.tv_delivery_addr)
    TextView tv_delivery_addr;
    @BindView(R.id.tv_info)
    TextView tv_info;
    @BindView(R.id.tv_total_amount)
    TextView tv_total_amount;
    @BindView(R.id.tv_pay_amount)
    TextView tv_pay_amount;
    @BindView(R.id.tv_should_pay_amount)
    TextView tv_should_pay_amount;
    @BindView(R.id.iv_qr_code)
    MImageView iv_qr_code;
    @BindView(R.id.layout_qr_code)
    RelativeLayout layout_qr_code;
    @BindView(R.id.layout_verify)
    LinearLayout layout_verify;
    @BindView(R.id.layout_delivery)
    LinearLayout layout_delivery;
    @BindView(R.id.layout_bottom)
    LinearLayout layout_bottom;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.tv_amount)
    TextView tv_amount;
    @BindView(R.id.tv_sku)
    TextView tv_sku;
    @BindView(R.id.iv_addr)
    ImageView iv_addr;
    @BindView(R.id.iv_use_type)
    ImageView iv_use_type;
    @BindView(R.id.iv_addr_delivery)
    ImageView iv_addr_delivery;
    @BindView(R.id.iv_delivery)
    ImageView iv_delivery;
    @BindView(R.id.tv_qr_title)
    TextView tv_qr_title;
    @BindView(R.id.tv_qr_code_time)
    TextView tv_qr_code_time;
    @BindView(R.id.tv_qr_code_use)
    TextView tv_qr_code_use;
    @BindView(R.id.tv_addr_str)
    TextView tv_addr_str;
    @BindView(R.id.bt_phone)
    TextView bt_phone;
    @BindView(R.id.bt_check_logistics)
    TextView bt_check_logistics;
    @BindView(R.id.bt_cancel_order)
    ButtonBgUi bt_cancel_order;
    @BindView(R.id.bt_pay)
    ButtonBgUi bt_pay;
    @BindView(R.id.bt_confirm_take_delivery)
    ButtonBgUi bt_confirm_take_delivery;


    /**
     * Order id injected as an extra; it is the only input loadOrderInfo needs, and it is also the
     * suffix of the page-view event name.
     */
    @Extra
    String orderId;
    /**
     * Order record from the last successful load; it stays null until then, which is why the click
     * handlers and actions check it first.
     */
    SecKillOrderInfoResp.Subscribes subscribe;

    /**
     * One shared pattern for create, pay and service times so all three lines of the info block
     * read alike.
     */
    final TimeUtils.TimeFormat timeFormat = TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM_SS;
    /**
     * Both prefixes start empty, so a concatenation done before the first load yields only the
     * suffix; loadOrderInfo replaces them with the server's values.
     */
    String qrCodeUrl = "";
    String expressUrl = "";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order id is appended to the event name, so each order counts as its own page-view
        // key.
        MobClick.recordEvent("page_my_order_info_" + orderId);
        loadOrderInfo();
    }

    @Override
    @OnClick({R.id.bt_phone, R.id.bt_pay, R.id.bt_check_logistics, R.id.bt_cancel_order, R.id.bt_confirm_take_delivery})
    public void onClick(View v) {
        // bt_reload is not in the @OnClick list, so its case is reached only when this fragment is
        // set as a click listener elsewhere, as onError below passes it to showNetBreak.
        switch (v.getId()) {
            case R.id.bt_reload:
                loadOrderInfo();
                break;
            case R.id.bt_phone:
                if (subscribe != null)
                    ContextUtils.dialPhone(subscribe.serviceMobile);
                break;
            case R.id.bt_check_logistics:
                // The tracking page URL is the server's express prefix with the delivery number
                // appended.
                if (subscribe != null)
                    BaseWebFragment.launch(getActivity(), expressUrl + subscribe.deliveryNo, "查看物流");
                break;
            case R.id.bt_cancel_order:
                // Cancelling goes through a confirm dialog; only the positive button calls
                // cancelOrder, and the cancel button passes no listener, so it just closes.
                new AlertDialog(getActivity()).setContent("确定取消订单吗？").setDefineButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelOrder();
                    }
                }).setCancelButton("取消", null).show();
                break;
            case R.id.bt_confirm_take_delivery:
                new AlertDialog(getActivity()).setContent("确认收货吗？").setDefineButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmReceipt();
                    }
                }).setCancelButton("取消", null).show();
                break;
            case R.id.bt_pay:
                showPayChannel();
                break;
        }
    }


    /**
     * The load dialog is shown before the request and dismissed in onAfter, which the callback
     * runs after success or error, so it never stays up.
     */
    private void loadOrderInfo() {
        loadDialog.show();
        HttpApi.getSecKillOrderInfo(this, orderId, new ToErrorCallback<SecKillOrderInfoResp>() {

            @Override
            public void onSuccess(@NonNull SecKillOrderInfoResp model) {
                qrCodeUrl = model.result.qrcodeUrl;
                expressUrl = model.result.expressUrl;
                // Reads through result and orderInfo without null checks, so the response must
                // carry both for the page to bind.
                subscribe = model.result.orderInfo.subscribes;
                bindOrderInfo();
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                super.onError(call, e, id);
                // On failure the status view shows a network-break state and gets this fragment as
                // its listener, which routes a reload back through onClick.
                loadStatusView.showNetBreak(SKMyOrderInfoFragment.this);
            }

            @Override
            public void onAfter(int id) {
                loadDialog.dismiss();
            }
        });
    }

    private void bindOrderInfo() {

        if (subscribe != null) {
            // Only the first sku, and below its first image, is shown, so both lists must be
            // non-empty.
            SecKillOrderInfoResp.OrderSku orderSku = subscribe.orderProductInfo.orderSkuLst.get(0);
            tv_status.setText(subscribe.getStatusStr());
            tv_shop_name.setText(subscribe.serviceName);
            ImageLoader.loadImage(this, orderSku.img.get(0).natrualPath, iv_image);
            tv_name.setText(orderSku.productName);
            tv_sku.setText(orderSku.specName);
            tv_count.setText("x" + orderSku.num);
            tv_amount.setText("¥ " + StringUtils.formatNumber(subscribe.orderFee));

            // A time of zero means not set and shows as blank instead of being formatted.
            String createTime = subscribe.createTime == 0 ? "" : TimeUtils.formatTime(subscribe.createTime, timeFormat);
            String payTime = subscribe.payTime == 0 ? "" : TimeUtils.formatTime(subscribe.payTime, timeFormat);

            // The two service types fill the info block differently: ST001 shows the delivery
            // panel with express details, ST003 the verification panel with an extra service-time
            // line. Any other type leaves tv_info and both panels as they were.
            if ("ST001".equals(subscribe.serviceType)) {
                tv_info.setText("订单编号：      " + subscribe.subscribeCode
                        + "\n下单时间：      " + createTime
                        + "\n支付方式：      " + subscribe.getPayChannelStr()
                        + "\n支付时间：      " + payTime);
                layout_verify.setVisibility(View.GONE);
                layout_delivery.setVisibility(View.VISIBLE);
                // The coloured range 0 to 5 covers the five-character label, so only the prefix
                // turns gray and the value keeps its own color.
                tv_use_type_delivery.setText(CharSequenceUtils.colorRange("配送方式：物流快递  " + subscribe.deliveryName, R.color.text_gray, 0, 5));
                tv_delivery_num.setText(CharSequenceUtils.colorRange("快递单号：" + subscribe.deliveryNo, R.color.text_gray, 0, 5));
                tv_user_info.setText(subscribe.contactName + "  " + subscribe.contactTel);
                tv_delivery_addr.setText(subscribe.endAddr);
            }
            if ("ST003".equals(subscribe.serviceType)) {
                // Since && binds tighter than ?:, the time is blank only when status is 23 and
                // serviceTime is 0; a zero serviceTime under any other status is still formatted.
                String serviceTime = "23".equals(subscribe.subscribeStatusex) && subscribe.serviceTime == 0 ? "" : TimeUtils.formatTime(subscribe.serviceTime, timeFormat);
                tv_info.setText("订单编号：      " + subscribe.subscribeCode
                        + "\n下单时间：      " + createTime
                        + "\n支付方式：      " + subscribe.getPayChannelStr()
                        + "\n支付时间：      " + payTime
                        + "\n核销时间：      " + serviceTime);
                layout_verify.setVisibility(View.VISIBLE);
                layout_delivery.setVisibility(View.GONE);
                tv_service_type.setText(subscribe.serviceTypeName);
                tv_verify_addr.setText(subscribe.serviceAddr);
            }

            tv_total_amount.setText("¥ " + StringUtils.formatNumber(subscribe.orderFee));
            tv_should_pay_amount.setText("¥ " + StringUtils.formatNumber(subscribe.orderFee));
            // The paid amount stays blank while the order still awaits payment; the total and
            // amount-due lines always show the fee.
            tv_pay_amount.setText(subscribe.isToPay() ? "" : "¥ " + StringUtils.formatNumber(subscribe.orderFee));

            if ("23".equals(subscribe.subscribeStatusex)) {
                layout_qr_code.setVisibility(View.VISIBLE);
                iv_qr_code.setVisibility(View.VISIBLE);
                tv_qr_code_time.setVisibility(View.VISIBLE);
                // The QR code encodes the server prefix plus the order id at 800 pixels, and
                // screen brightness is raised so a scanner can read it.
                iv_qr_code.setImageBitmap(ZXingUtils.createQrCode(qrCodeUrl + subscribe.id, 800));
                DeviceUtils.setMaxBrightness(getActivity().getWindow());
            } else {
                layout_qr_code.setVisibility(View.GONE);
            }

            // btns is a string of button digits: 1 cancel, 2 pay, 3 logistics, 4 confirm receipt.
            // It is reset first, and the checks run in order so a later match overwrites an
            // earlier one.
            subscribe.btns = "";

            // For example, status 31 gives "34", which shows logistics and confirm receipt; status
            // 23 gives "5", which contains none of the four digits, so all four buttons hide even
            // if the order also awaits payment.
            if (subscribe.isToPay()) subscribe.btns = "12";//待支付
            if ("31".equals(subscribe.subscribeStatusex)) subscribe.btns = "34";//已发货
            if ("23".equals(subscribe.subscribeStatusex)) subscribe.btns = "5";//待使用
            if ("5".equals(subscribe.subscribeStatusex)) subscribe.btns = "";
            if ("2".equals(subscribe.subscribeStatusex)) subscribe.btns = "";

            bt_check_logistics.setVisibility(subscribe.btns.contains("3") ? View.VISIBLE : View.GONE);
            bt_cancel_order.setVisibility(subscribe.btns.contains("1") ? View.VISIBLE : View.GONE);
            bt_confirm_take_delivery.setVisibility(subscribe.btns.contains("4") ? View.VISIBLE : View.GONE);
            bt_pay.setVisibility(subscribe.btns.contains("2") ? View.VISIBLE : View.GONE);
        }

    }

    //取消
    private void cancelOrder() {
        if (subscribe != null) {
            loadDialog.show();
            // Cancels by the order id with the fixed flag "1"; the dialog is always dismissed in
            // onAfter, and on success the page refreshes through the posted event.
            HttpApi.secKillCancelOrder(this, subscribe.id, "1", new ToErrorCallback<BaseResultModel>() {
                @Override
                public void onSuccess(@NonNull BaseResultModel model) {
                    To.showInfo("订单取消成功");
                    // This notifies the subscribers that the order changed, this page among them,
                    // which reloads the details to show the new status.
                    EventBus.getDefault().post(new SecKillOrderChangeEvent().markRefunded());
                }

                @Override
                public void onAfter(int id) {
                    loadDialog.dismiss();
                }
            });
        }
    }

    //收到
    private void confirmReceipt() {
        if (subscribe != null) {
            loadDialog.show();
            // Confirms receipt by order id; as with cancelling, success refreshes the page through
            // the event bus rather than by calling loadOrderInfo.
            HttpApi.secKillConfirmReceived(this, subscribe.id, new ToErrorCallback<BaseResultModel>() {
                @Override
                public void onSuccess(@NonNull BaseResultModel model) {
                    To.showInfo("确认收货成功");
                    // This notifies the subscribers of the change, this page among them, which
                    // reloads to show the received status.
                    EventBus.getDefault().post(new SecKillOrderChangeEvent().markReceived());
                }

                @Override
                public void onAfter(int id) {
                    loadDialog.dismiss();
                }
            });
        }
    }

    //支付渠道
    private void showPayChannel() {
        if (subscribe != null) {
            loadDialog.show();
            // Channels are fetched by the order's serviceCode, and the chooser dialog opens only
            // after they arrive, forwarding the picked type to payOrder.
            HttpApi.secKillOrderPayChannel(this, subscribe.serviceCode, new ToErrorCallback<SecKillPayChannelResp>() {
                @Override
                public void onSuccess(@NonNull SecKillPayChannelResp model) {
                    new PayChannelDialog(getActivity(), new PayChannelDialog.Callback() {
                        @Override
                        public void onPayTypeSelected(String payType) {
                            payOrder(payType);
                        }
                    }, model.result).show();
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    loadDialog.dismiss();
                }
            });
        }

    }

    /**
     * subscribe is not null-checked here, since the only caller is the channel dialog opened after
     * showPayChannel found it set.
     */
    private void payOrder(String payType) {

        loadDialog.show();
        // The fee is passed twice as a plain string, along with the order code and description, to
        // the pay helper with the chosen channel.
        PayUtil.pay(getActivity(),
                payType,
                "3",
                "2",
                subscribe.orderFee + "",
                subscribe.orderFee + "",
                subscribe.subscribeCode,
                subscribe.desc
                , new ToErrorCallback<BaseResultModel>() {
                    @Override
                    public void onSuccess(@NonNull BaseResultModel baseResultModel) {
                        // After a successful payment the order id and fee are stored with PayUtil;
                        // this method does not reload the page.
                        PayUtil.setPayProduct(subscribe.id,subscribe.orderFee);
                    }

                    @Override
                    public void onAfter(int id) {
                        loadDialog.dismiss();
                    }
                });
    }

    /**
     * Runs on the main thread and reloads the whole order for every event of this type, whatever
     * it was marked with.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSecKillOrderChangeEvent(SecKillOrderChangeEvent event) {
        loadOrderInfo();
    }

}
