/*
 * Shows the details of one work-order bill and lets the right user confirm it. onActivityCreated
 * calls loadBillDetail, which fetches the bill by billId. bindBill fills the text views and shows
 * or hides sections according to the charge status. The confirm button first checks authorization
 * through AcM, then asks for confirmation in an AlertDialog. After that, confirmBill sends status
 * "02", reloads the details and posts WorkOrderBillConfirmEvent. loadDialog is shown at the start
 * of each request and dismissed in onAfter.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.dialog.BillConfirmDialog;
import com.velriria.horoyoffice.event.WorkOrderBillConfirmEvent;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.model.OrderBillResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.dialog.AlertDialog;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

@Layout(R.layout.fragment_bill_detail)
@Title("账单详情")
public class WorkOrderBillDetailFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_bill_status)
    TextView tv_bill_status;
    @BindView(R.id.tv_cancel_reason)
    TextView tv_cancel_reason;
    @BindView(R.id.tv_service_content)
    TextView tv_service_content;
    @BindView(R.id.tv_bill_money)
    TextView tv_bill_money;
    @BindView(R.id.tv_addr)
    TextView tv_addr;
    @BindView(R.id.tv_report_date)
    TextView tv_report_date;
    @BindView(R.id.tv_handle_man)
    TextView tv_handle_man;
    @BindView(R.id.tv_handle_date)
    TextView tv_handle_date;
    @BindView(R.id.tv_reporter)
    TextView tv_reporter;
    @BindView(R.id.tv_done_date)
    TextView tv_done_date;
    @BindView(R.id.tv_comfirm_man)
    TextView tv_comfirm_man;
    @BindView(R.id.tv_comfirm_date)
    TextView tv_comfirm_date;
    @BindView(R.id.tv_bottom_msg)
    TextView tv_bottom_msg;

    @BindView(R.id.layout_comfirm_man)
    ViewGroup layout_comfirm_man;
    @BindView(R.id.layout_comfirm_date)
    ViewGroup layout_comfirm_date;
    @BindView(R.id.layout_cancel_reason)
    ViewGroup layout_cancel_reason;
    @BindView(R.id.layout_done_date)
    ViewGroup layout_done_date;

    @BindView(R.id.bt_confirm)
    TextView bt_confirm;

    /**
     * The id of the bill to show; every request in this fragment uses it.
     */
    @Extra
    int billId;

    @Starter
    public static void startAct(Context from, int billId){
        // the launch itself is done by StarterAspect around this method
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets BillConfirmDialog's static pendingChargeId back to 0 each time this fragment's
        // activity is created.
        BillConfirmDialog.pendingChargeId = 0;
        titleView.setLineVisible(false);
        // Reload clicks from the status view come back to onClick as the bt_reload case.
        loadStatusView.setReloadListener(this);
        loadBillDetail();
    }

    @Override
    @OnClick(R.id.bt_confirm)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
                // The confirm dialog opens only when the auth check reports true. Otherwise the
                // click does nothing further.
                AcM.getInstance().checkAuth(getActivity(), this, "", new AcM.CheckAuthCallback() {
                    @Override
                    public void onResult(boolean isAuth) {
                        if(isAuth){
                            new AlertDialog(getActivity())
                                    .setTitle("请确认账单金额！")
                                    .setContent("（本次账单金额将计入物业费月结）")
                                    .setDefineButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            confirmBill();
                                        }
                                    })
                                    .setCancelButton("取消",  null)
                                    .show();
                        }
                    }
                });
                break;
            case R.id.bt_reload:
                loadBillDetail();
                break;
        }
    }

    private void loadBillDetail() {
        // Shown before each fetch and dismissed in onAfter, whether the fetch succeeds or fails.
        loadDialog.show();

        HttpApi.getWorkOrderBillInfo(this, billId, new ToErrorCallback<OrderBillResp>() {
            @Override
            public void onSuccess(@NonNull OrderBillResp resp) {
                if (resp.result == null) {
                    // A response with no result takes the same path as a failed request, so the
                    // user sees the network-break view with its reload button.
                    onError(null, null, 0);
                } else {
                    loadStatusView.hide();
                    bindBill(resp.result);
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

    private void bindBill(OrderBillResp.Result resp) {
        // Returns early with no root view or no result, so the bound text views are not touched.
        if (rootView == null || resp == null) return;
        tv_bill_status.setText(resp.getBillStatusStr());
        tv_cancel_reason.setText(resp.cancelDesc);
        tv_service_content.setText(resp.chargeContent);
        // The amount is shown as received, with the yuan sign in front.
        tv_bill_money.setText("￥" + resp.tempPrice);
        tv_reporter.setText(resp.reportUserName);
        tv_addr.setText(resp.address);
        tv_report_date.setText(TimeUtils.formatTime(resp.reportDate, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM_SS));
        tv_handle_man.setText(resp.dealUserName);
        tv_handle_date.setText(TimeUtils.formatTime(resp.acceptDate, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM_SS));

        tv_done_date.setText(TimeUtils.formatTime(resp.finishDealDate, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM_SS));

        // The confirmer row shows the reporter's name, the same value as tv_reporter.
        tv_comfirm_man.setText(resp.reportUserName);
        tv_comfirm_date.setText(TimeUtils.formatTime(resp.confirmDate, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM_SS));

        // A finish date of 0 means the bill has no finish date, so its row is hidden.
        layout_done_date.setVisibility(resp.finishDealDate == 0 ? View.GONE : View.VISIBLE);

        // Only "00", "01" and "02" change visibility. Any other status leaves the button, bottom
        // message and rows as they were.
        switch (resp.chargeStatus) {
            case "00"://已取消
                bt_confirm.setVisibility(View.GONE);
                tv_bottom_msg.setVisibility(View.GONE);

                layout_cancel_reason.setVisibility(View.VISIBLE);
                layout_comfirm_man.setVisibility(View.GONE);
                layout_comfirm_date.setVisibility(View.GONE);
                break;
            case "01"://未确认
                // The button shows only for an unconfirmed bill whose reportUserId3 is non-blank
                // and equals the logged-in user's id. For example, with reportUserId3 "7" and user
                // id "7" it is visible; with user id "8" or a blank id it is hidden.
                bt_confirm.setVisibility( StringUtils.isBlank(resp.reportUserId3) || !resp.reportUserId3.equals(AcM.getInstance().getUserId()) ? View.GONE : View.VISIBLE);
                tv_bottom_msg.setVisibility(View.GONE);

                layout_cancel_reason.setVisibility(View.GONE);
                layout_comfirm_man.setVisibility(View.GONE);
                layout_comfirm_date.setVisibility(View.GONE);
                break;
            case "02"://已确认
                bt_confirm.setVisibility(View.GONE);
                // For a confirmed bill the bottom message and the confirmer name and date rows are
                // shown.
                tv_bottom_msg.setVisibility(View.VISIBLE);

                layout_cancel_reason.setVisibility(View.GONE);
                layout_comfirm_man.setVisibility(View.VISIBLE);
                layout_comfirm_date.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void confirmBill(){
        loadDialog.show();
        // Sends status "02", which bindBill treats as confirmed.
        HttpApi.modifylBill(this, billId, "02", new ToErrorCallback<BaseResultModel>() {
            @Override
            public void onSuccess(@NonNull BaseResultModel baseResultModel) {
                To.showInfo("操作成功");
                // Reloads so the screen shows the confirmed state, which hides the button and
                // shows the confirmer rows.
                loadBillDetail();
                // Tells other EventBus subscribers which bill was confirmed.
                EventBus.getDefault().post(new WorkOrderBillConfirmEvent(billId));
            }

            @Override
            public void onAfter(int id) {
                loadDialog.dismiss();
            }
        });
    }
}
