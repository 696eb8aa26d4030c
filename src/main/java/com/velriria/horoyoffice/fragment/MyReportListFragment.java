/*
 * Lists the user's reported work orders for one status tab, loading pages from the server and
 * binding each report to a row. newInstance stores the tab's status in the arguments, and init
 * copies it into the status field. loadPage sends that field with each page request, and
 * convertItem uses it to decide whether the evaluate action shows. Bill and evaluate clicks open
 * their screens, and evaluation or bill-confirmation events reload the list.
 */
package com.velriria.horoyoffice.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.activity.WorkOrderEvaluateActivity;
import com.velriria.horoyoffice.event.WorkOrderBillConfirmEvent;
import com.velriria.horoyoffice.event.WorkOrderEvaluateEvent;
import com.velriria.horoyoffice.model.MineReportResult;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.util.TimeUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//我的报事
@ItemLayout(R.layout.item_my_report)
public class MyReportListFragment extends BaseListFragment<MineReportResult.Report> {

    /**
     * 1 已递交, 2 待评价, 3 已完成; sent as the status of the request.
     */
    private int status = 1;

    /**
     * The status is stored under "EXTRA_STATUS" and read back in init.
     */
    public static MyReportListFragment newInstance(int status) {
        final MyReportListFragment fragment = new MyReportListFragment();
        final Bundle args = new Bundle();
        args.putInt("EXTRA_STATUS", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        super.init();
        // Missing arguments or a missing key fall back to status 1, so a fragment built without
        // newInstance shows the first tab.
        status = getArguments() != null ? getArguments().getInt("EXTRA_STATUS", 1) : 1;
        titleView.setVisibility(View.GONE);
    }

    @Override
    protected void loadPage(int page) {
        // The status goes out as a string, so status 2 is sent as "2". The page index comes from
        // the base list, and pageSize sets the page length.
        HttpApi.getMyReportList(this, status + "", page, pageSize, new GenCallback<MineReportResult>() {
            @Override
            public void onResponse(MineReportResult response, int id) throws Exception {
                // The page of reports in response.result goes straight to the base list.
                showData(response.result);
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                // Any request or parse failure ends here; the base list's onLoadFailed handles it
                // and no message is shown from this class.
                onLoadFailed();
            }
        });
    }

    @Override
    protected void convertItem(BaseViewHolder helper, MineReportResult.Report report) {
        helper.setText(R.id.tv_service_name, report.serviceName);
        // reportDate is shown to the second, as year-month-day hours:minutes:seconds.
        helper.setText(R.id.tv_report_time, TimeUtils.formatTime(report.reportDate, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM_SS));
        helper.setText(R.id.tv_content, report.content);
        // A work order with a bill links to it, with the bill's state, e.g. "账单：待确认".
        boolean hasBill = report.chargeId > 0;
        helper.getView(R.id.tv_bill).setVisibility(hasBill ? View.VISIBLE : View.GONE);
        if (hasBill) {
            String billStatus = getBillStatusStr(report.chargeStatus);
            // For example, chargeStatus "02" gives "账单：已确认". A null or unknown status gives just
            // "账单", without the colon.
            helper.setText(R.id.tv_bill, "账单" + (billStatus.length() > 0 ? "：" + billStatus : ""));
        }
        // Only the 待评价 tab offers the evaluation.
        helper.getView(R.id.tv_evaluate).setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        // Both child clicks go to onItemChildClicked. tv_evaluate is registered even on tabs where
        // it is hidden.
        helper.addOnClickListener(R.id.tv_bill);
        helper.addOnClickListener(R.id.tv_evaluate);
    }

    /**
     * Same texts as OrderBillResp.Result.getBillStatusStr.
     */
    private String getBillStatusStr(@MineReportResult.BILL_STATUS String chargeStatus) {
        // The null check comes first because switching on a null String throws
        // NullPointerException.
        if (chargeStatus == null) {
            return "";
        }
        switch (chargeStatus) {
            case "01":
                return "待确认";
            case "02":
                return "已确认";
            case "00":
                return "已取消";
            // Any other code returns "", which convertItem shows as a bare "账单".
            default:
                return "";
        }
    }

    @Override
    protected void onItemChildClicked(BaseQuickAdapter adapter, View view, @NonNull MineReportResult.Report report) {
        // Clicks on any other child id are ignored.
        switch (view.getId()) {
            case R.id.tv_bill:
                // chargeId is positive here, because tv_bill is visible only when chargeId is
                // above 0.
                WorkOrderBillDetailFragment.startAct(getActivity(), report.chargeId);
                break;
            case R.id.tv_evaluate:
                WorkOrderEvaluateActivity.startMe(getActivity(), report.workorderId, report.serviceName, report.content, report.reportDate);
                break;
        }
    }

    /**
     * An evaluated work order leaves the 待评价 tab, so every tab reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkOrderEvaluateEvent(WorkOrderEvaluateEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkOrderBillConfirmEvent(WorkOrderBillConfirmEvent event) {
        // A confirmed bill changes the bill state shown on its row, so the list reloads.
        refresh();
    }
}
