/*
 * Lets the user renew a car's monthly parking pass for the car passed in as an extra. It loads the
 * renewal terms, shows them in a two-column grid with the first term preselected, and on confirm
 * creates a monthly order. It then opens a payment-channel dialog, and the channel the user picks
 * starts payment. selectedTerm is shared state: grid taps and showRechargeTerms write it, the
 * adapter reads it to mark a cell, and the confirm path reads it. Requests run in the order load
 * info, create order, pay, and each one shows loadDialog until its onAfter.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.model.CarMonthOrderResp;
import com.velriria.horoyoffice.model.CarRechargeResp;
import com.velriria.horoyoffice.model.CarResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoyoffice.util.PayUtil;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.dialog.PayChannelDialog;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.view.GridDecoration;
import com.velriria.horoysdk.util.CharSequenceUtils;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;

import java.util.Locale;

import okhttp3.Call;

@Layout(R.layout.fragment_car_recharge)
@Title("充值缴费")
public class CarRechargeFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.rcv_recharge_type)
    RecyclerView rcv_recharge_type;

    @BindView(R.id.tv_term_of_validity_new)
    TextView tv_term_of_validity_new;

    @BindView(R.id.bt_confirm)
    TextView bt_confirm;

    /**
     * Used for both places that print the new expiry date, so the preview text matches after a tap
     * and after the initial load.
     */
    private final TimeUtils.TimeFormat dateFormat = TimeUtils.TimeFormat.YYYY_MM_DD;

    @Extra
    CarResp.Car carModel;

    /**
     * Set only from a response whose result, cardInfo and period are all non-null; while it is
     * null, grid taps are ignored.
     */
    CarRechargeResp.Result rechargeInfo;

    /**
     * Compared by reference in the adapter, so a cell shows as selected only when this is the same
     * element held in rechargeInfo.period.
     */
    CarRechargeResp.RechargeTerm selectedTerm;

    // Navigation is performed by StarterAspect, which is woven around @Starter methods.
    @Starter
    public static void startAct(Context context, @NonNull CarResp.Car carModel) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleView.setRightText("充值记录")
                .setRightClickListener(this);

        loadStatusView.setReloadListener(this);
        // Stays disabled until a term is chosen, either by the default in showRechargeTerms or by
        // a tap.
        bt_confirm.setEnabled(false);
        // The column count of 2 here matches the span count of the GridLayoutManager set in
        // showRechargeTerms.
        rcv_recharge_type.addItemDecoration(new GridDecoration(2, DensityUtils.dpToPx(15.0F), DensityUtils.dpToPx(15.0F)));
        rcv_recharge_type.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The null and size checks drop taps that arrive before data loads or at positions
                // past the end of the list.
                if (rechargeInfo != null && rechargeInfo.period != null && rechargeInfo.period.size() > position) {
                    selectedTerm = rechargeInfo.period.get(position);
                    tv_term_of_validity_new.setText("新有效期至：" + TimeUtils.formatTime(selectedTerm.endDate, dateFormat));
                    bt_confirm.setEnabled(true);
                    // A full refresh reruns convert on every cell, so the old cell loses its
                    // selected state and the tapped one gains it.
                    rcv_recharge_type.getAdapter().notifyDataSetChanged();
                }
            }
        });
        loadRechargeInfo();
    }

    @OnClick({R.id.bt_confirm})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
                if (selectedTerm != null) {
                    // A contractEndDate of 0 or less means there is no limit. Otherwise, a term
                    // ending after the contract date is refused with an info message and no order
                    // is created.
                    if (rechargeInfo.contractEndDate > 0L
                            && selectedTerm.endDate > rechargeInfo.contractEndDate) {
                        To.showInfo("无法选择该期限充值，请联系物业管家");
                    } else {
                        submitMonthOrder();
                    }
                }
                break;
            // This id belongs to loadStatusView's reload button, which reaches here because the
            // fragment registered itself as its reload listener.
            case R.id.bt_reload:
                loadRechargeInfo();
                break;
            case R.id.tv_title_right:
                RechargeRecordListFragment.startAct(getActivity(), carModel.carNo);
                break;
            default:
                break;
        }
    }

    private void loadRechargeInfo() {
        loadDialog.show();
        HttpApi.getCarRechargeInfo(this, carModel.carNo, carModel.parkCode, new ToErrorCallback<CarRechargeResp>() {
            @Override
            public void onSuccess(@NonNull CarRechargeResp response) {
                // All three parts are required; a partial response takes the same path as a failed
                // request and shows the net-break status view.
                if (response.result != null && response.result.cardInfo != null && response.result.period != null) {
                    rechargeInfo = response.result;
                    showRechargeTerms();
                } else {
                    // Passes no call and no exception, so the base error handling and the
                    // net-break view run without a transport error.
                    onError(null, null, 0);
                }
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                super.onError(call, e, id);
                loadStatusView.showNetBreak();
            }

            @Override
            public void onAfter(int id) {
                loadDialog.dismiss();
            }
        });
    }

    private void showRechargeTerms() {
        // Skips binding when rootView is null or the term list is empty, leaving the confirm
        // button disabled.
        if (rechargeInfo != null && rootView != null
                && rechargeInfo.period != null && rechargeInfo.period.size() != 0) {
            // Preselects the first term so the user can confirm without tapping.
            selectedTerm = rechargeInfo.period.get(0);
            tv_term_of_validity_new.setText("新有效期至：" + TimeUtils.formatTime(selectedTerm.endDate, dateFormat));
            bt_confirm.setEnabled(true);

            rcv_recharge_type.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            rcv_recharge_type.setAdapter(new BaseQuickAdapter<CarRechargeResp.RechargeTerm, BaseViewHolder>(R.layout.item_car_recharge, rechargeInfo.period) {
                @Override
                protected void convert(BaseViewHolder helper, CarRechargeResp.RechargeTerm item) {
                    // Example: a money value of 30 formats as "30.0" and is trimmed to "30", while
                    // 30.5 stays "30.5". Locale.CHINA keeps '.' as the decimal separator that the
                    // trim depends on.
                    String money = String.format(Locale.CHINA, "%.1f", item.money);
                    if (!StringUtils.isBlank(money) && money.endsWith(".0")) {
                        money = money.substring(0, money.length() - 2);
                    }
                    // The text reads amount, "元/", then desc, and the amount substring is passed
                    // to the helper with size 18.
                    helper.setText(R.id.tv_title, CharSequenceUtils.createAbsoluteSizeSpannable(money + "元/" + item.desc, money + "", 18));
                    helper.getView(R.id.tv_title).setSelected(selectedTerm != null && selectedTerm == item);
                }
            });
        }
    }

    /**
     * 提交充值订单
     */
    private void submitMonthOrder() {
        if (selectedTerm == null) {
            return;
        }
        loadDialog.show();
        HttpApi.createCarMonthOrder(this, carModel.carNo, carModel.parkCode, carModel.parkName, selectedTerm.type, new ToErrorCallback<CarMonthOrderResp>() {
            @Override
            public void onSuccess(@NonNull final CarMonthOrderResp response) {
                // An order number is required before any payment. The same order's goodName and
                // totalFee are forwarded to payOrder once a channel is picked from the channels
                // the response offers.
                if (response.result != null && response.result.order != null
                        && !StringUtils.isBlank(response.result.order.orderNo)) {
                    PayChannelDialog payTypeDialog = new PayChannelDialog(getActivity(), new PayChannelDialog.Callback() {
                        @Override
                        public void onPayTypeSelected(String payType) {
                            payOrder(response.result.order.orderNo, response.result.order.goodName, response.result.order.totalFee, payType);
                        }
                    }, response.result.paymentChannel);
                    payTypeDialog.show();
                } else {
                    throw new RuntimeException("获取订单号失败");
                }
            }

            @Override
            public void onAfter(int id) {
                loadDialog.dismiss();
            }
        });
    }

    private void payOrder(final String orderNo, String goodsName, String amount, String payType) {
        loadDialog.show();
        // totalFee is passed for both amount arguments.
        PayUtil.pay(getActivity(), payType, "1", "1", amount, amount, orderNo, goodsName, new ToErrorCallback<BaseResultModel>() {
            @Override
            public void onSuccess(@NonNull BaseResultModel response) {
                // After a successful payment, records a pay note keyed by this car's number.
                PayUtil.setPayNote(carModel.carNo);
            }

            @Override
            public void onAfter(int id) {
                loadDialog.dismiss();
            }
        });
    }
}
