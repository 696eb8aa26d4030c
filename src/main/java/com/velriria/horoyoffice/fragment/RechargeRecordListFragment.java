/*
 * Lists the recharge records of one car, given by the carNo extra, page by page, and lets each row
 * open either its detail or its invoice flow. startAct passes its arguments to StarterAspect
 * through a closure and uses the join point that the static block prepares. Pages come from
 * HttpApi and go to showData or onLoadFailed. convertItem fills each row through fillRecordItem,
 * which also registers the invoice-status view for child clicks. An ApplyInvoiceEvent reloads the
 * list.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.event.ApplyInvoiceEvent;
import com.velriria.horoyoffice.model.RechargeRecordResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.aop.StarterAspect;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;

@Title(value = "充值记录")
@ItemLayout(R.layout.item_recharge_record)
public class RechargeRecordListFragment extends BaseListFragment<RechargeRecordResp.Record> {
    private static JoinPoint.StaticPart starter$tjp_0;
    /**
     * The car whose records loadPage requests.
     */
    @Extra
    String carNo;

    static {
        starter$preClinit();
    }

    private static void starter$preClinit() {
        Factory factory = new Factory("RechargeRecordListFragment.java", RechargeRecordListFragment.class);
        starter$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "startAct", "com.velriria.horoyoffice.fragment.RechargeRecordListFragment",
                        "android.content.Context:java.lang.String", "from:carNo", "", "void"), 45);
    }

    // Original body of startAct; the page is opened by StarterAspect.
    static final void startActBody(Context from, String carNo, JoinPoint joinPoint) {
    }

    /**
     * Builds a join point from both arguments and hands StarterAspect.aroundStarter a closure over
     * them; any Throwable is rethrown unchecked.
     */
    @Starter
    public static void startAct(Context from, String carNo) {
        try {
            JoinPoint joinPoint = Factory.makeJP(starter$tjp_0, null, null, from, carNo);
            StarterAspect aspect = StarterAspect.aspectOf();
            Object[] state = {from, carNo, joinPoint};
            aspect.aroundStarter(new RechargeRecordListFragment$AjcClosure1(state).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    protected void init() {
        super.init();
        // Adds 5dp of space above the list content.
        recyclerView.setPadding(0, DensityUtils.dpToPx(5), 0, 0);
    }

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, @NonNull RechargeRecordResp.Record item) {
        // A row click opens the order detail by orderNo, while the invoice pages below take
        // payOrderNo.
        RechargeDetailFragment.startAct(getActivity(), item.orderNo);
    }

    @Override
    protected void onItemChildClicked(BaseQuickAdapter adapter, View view, @NonNull RechargeRecordResp.Record item) {
        switch (view.getId()) {
            // Child clicks come only from tv_bill_status, the one view that fillRecordItem
            // registers.
            case R.id.tv_bill_status:
                // A status other than blank, "01" or "02" matches no branch, so the click does
                // nothing.
                if (StringUtils.isBlank(item.status)) {
                    // 未申请发票, 跳转到申请发票页面
                    ApplyInvoiceFragment.startAct(getActivity(), item.payOrderNo);
                } else if (item.status.equals("01") || item.status.equals("02")) {
                    // 已申请发票， 跳转到详情页面
                    ApplyInvoiceDetailFragment.startAct(getActivity(), item.payOrderNo);
                }
                break;
        }
    }

    @Override
    protected void loadPage(int page) {
        HttpApi.getCarRechargeRecord(this, carNo, page, pageSize,
                new ToErrorCallback<RechargeRecordResp>() {
                    @Override
                    public void onSuccess(@NonNull RechargeRecordResp response) {
                        // A reply with no result passes null to showData instead of failing the
                        // page.
                        showData(response.result == null ? null : response.result.results);
                    }

                    @Override
                    public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                        super.onError(call, e, id);
                        // The base error handling runs first, and then the page is marked as
                        // failed.
                        onLoadFailed();
                    }
                });
    }

    @Override
    protected void convertItem(BaseViewHolder helper, RechargeRecordResp.Record item) {
        fillRecordItem(helper, item);
    }

    protected void fillRecordItem(BaseViewHolder helper, RechargeRecordResp.Record item) {
        helper.setText(R.id.tv_money, "￥" + item.payAmount);
        helper.setText(R.id.tv_recharge_date, TimeUtils.formatTime(item.payEndTime, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM_SS));
        // Registering here lets onItemChildClicked receive taps on the status view of every bound
        // row.
        helper.addOnClickListener(R.id.tv_bill_status);
        // A blank status offers invoicing unselected, while "01" and "02" each get their own label
        // and show selected. Any other value clears both the text and the selection, so a reused
        // row keeps nothing from before.
        if (StringUtils.isBlank(item.status)) {
            helper.setText(R.id.tv_bill_status, "申请开票");
            helper.getView(R.id.tv_bill_status).setSelected(false);
        } else if (item.status.equals("01")) {
            helper.setText(R.id.tv_bill_status, "已申请开票");
            helper.getView(R.id.tv_bill_status).setSelected(true);
        } else if (item.status.equals("02")) {
            helper.setText(R.id.tv_bill_status, "  已开票  ");
            helper.getView(R.id.tv_bill_status).setSelected(true);
        } else {
            helper.setText(R.id.tv_bill_status, "");
            helper.getView(R.id.tv_bill_status).setSelected(false);
        }
    }

    @Subscribe
    public void onApplyInvoiceEvent(ApplyInvoiceEvent event) {
        // Skips the reload when the view does not exist, since a refresh touches
        // swipeRefreshLayout.
        if (rootView == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * Rethrows any Throwable unchanged, checked or not, because the erased cast lets it pass as an
     * unchecked exception.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
