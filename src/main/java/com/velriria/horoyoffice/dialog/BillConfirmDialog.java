/*
 * Fetches a work-order bill and, when its charge status is "01" and it was reported by the
 * logged-in user, shows a confirmation dialog for it. At most one instance is tracked, through a
 * static weak reference; show dismisses the previous dialog before recording itself. If no
 * activity is available when the response arrives, the dialog is deferred to the next activity
 * that resumes, using a one-shot lifecycle callback. Confirming opens the bill detail screen for
 * the charge; closing dismisses with a reminder toast.
 */
package com.velriria.horoyoffice.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.base.BaseApplication;
import com.velriria.horoyoffice.fragment.WorkOrderBillDetailFragment;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.model.OrderBillResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.dialog.BaseDialog;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.manager.ActivityManager;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;

import java.lang.ref.WeakReference;

/**
 * 收费账单确认弹框
 */
@Layout(R.layout.dialog_bill_confirm)
public class BillConfirmDialog extends BaseDialog implements View.OnClickListener {

    @BindView(R.id.bt_close)
    ImageView bt_close;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_service_content)
    TextView tv_service_content;
    @BindView(R.id.tv_bill_money)
    TextView tv_bill_money;
    @BindView(R.id.tv_report_addr)
    TextView tv_report_addr;
    @BindView(R.id.tv_report_date)
    TextView tv_report_date;
    @BindView(R.id.tv_done_date)
    TextView tv_done_date;
    @BindView(R.id.layout_done_date)
    ViewGroup layout_done_date;
    @BindView(R.id.bt_confirm)
    ButtonBgUi bt_confirm;

    /**
     * A weak reference, so this static field does not keep a dialog or its activity alive; it is
     * cleared in dismiss.
     */
    private static WeakReference<BillConfirmDialog> currentDialog;
    /**
     * A non-zero value means a dialog is waiting for an activity to resume; it is reset to 0 once
     * that dialog is shown.
     */
    public static int pendingChargeId = 0;

    OrderBillResp.Result result;

    public BillConfirmDialog(@NonNull Context context, @NonNull OrderBillResp.Result result) {
        super(context);
        // Views are filled, and the dialog made non-cancelable, only for a non-null result.
        if (result != null) {
            this.result = result;
            // Multiplying before dividing keeps integer precision: a 1080 px screen gives
            // 1080*339/375 = 976 px.
            setWidth(DeviceUtils.getScreenWidth() * 339 / 375);
            tv_title.setText("收费账单-" + result.serviceName);
            tv_service_content.setText(result.chargeContent);
            tv_bill_money.setText("￥" + result.tempPrice);
            tv_report_addr.setText(result.address);
            tv_report_date.setText(TimeUtils.formatTime(result.reportDate, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM_SS));
            tv_done_date.setText(TimeUtils.formatTime(result.finishDealDate, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM_SS));
            // The finish-date row is hidden whenever the formatted finish date came out empty.
            layout_done_date.setVisibility(StringUtils.isEmpty(tv_done_date.getText()) ? View.GONE : View.VISIBLE);
            setRoundBackground(Color.WHITE, DensityUtils.dpToPx(6.0F));
            // The back key does not close the dialog; only the two buttons do.
            setCancelable(false);
        }
    }

    @OnClick({
            R.id.bt_close,
            R.id.bt_confirm
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_close:
                dismiss();
                // The toast tells the user to confirm the bill later from their own reports.
                To.showInfo("请在我的-我的报事中及时确认哦~");
                break;

            case R.id.bt_confirm:
                // The detail screen is started before dismiss, while getContext still refers to
                // the hosting activity.
                WorkOrderBillDetailFragment.startAct(getContext(), result.chargeId);
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        // Dismissing the old dialog runs its dismiss override, which nulls currentDialog. The new
        // reference is therefore assigned after that call; otherwise it would be wiped.
        if (currentDialog != null && currentDialog.get() != null) {
            currentDialog.get().dismiss();
        }
        currentDialog = new WeakReference<BillConfirmDialog>(this);
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (currentDialog != null) {
            currentDialog = null;
        }
    }

    public static void showForOrder(int chargeId) {
        // When no user is logged in, no request is made and nothing is shown.
        if (AcM.getInstance().isLogin()) {
            HttpApi.getWorkOrderBillInfo(
                    null,
                    chargeId,
                    new ToErrorCallback<OrderBillResp>() {
                        @Override
                        public void onSuccess(@NonNull OrderBillResp resp) {
                            // The user-id comparison calls equals on getUserId, so a null
                            // reportUserId3 just fails the check.
                            if (resp.result != null
                                    && !StringUtils.isBlank(resp.result.chargeStatus)
                                    && resp.result.chargeStatus.equals("01")
                                    && AcM.getInstance().getUserId().equals(resp.result.reportUserId3)) {
                                Activity topAct = ActivityManager.getInstance().getTopActivity();
                                // The dialog is shown at once only when the counter is above zero
                                // and a top activity exists.
                                if (ActivityManager.getInstance().counter > 0 && topAct != null) {
                                    new BillConfirmDialog(topAct, resp.result).show();
                                } else {
                                    // The dialog is deferred: the id is recorded and a listener is
                                    // registered for the next activity resume.
                                    pendingChargeId = resp.result.id;
                                    BaseApplication.application.registerActivityLifecycleCallbacks(
                                            new Application.ActivityLifecycleCallbacks() {
                                                @Override
                                                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                                                }

                                                @Override
                                                public void onActivityStarted(Activity activity) {

                                                }

                                                @Override
                                                public void onActivityResumed(Activity activity) {
                                                    // The listener unregisters itself first, so it acts
                                                    // on one resume at most, whether or not it shows the
                                                    // dialog.
                                                    BaseApplication.application.unregisterActivityLifecycleCallbacks(this);
                                                    // Login is checked again because the user may have
                                                    // logged out while waiting. A pendingChargeId reset
                                                    // to 0 elsewhere cancels the deferred dialog. The
                                                    // result captured from the original response is
                                                    // reused, not refetched.
                                                    if (AcM.getInstance().isLogin() && pendingChargeId != 0) {
                                                        new BillConfirmDialog(activity, resp.result).show();
                                                        pendingChargeId = 0;
                                                    }
                                                }

                                                @Override
                                                public void onActivityPaused(Activity activity) {

                                                }

                                                @Override
                                                public void onActivityStopped(Activity activity) {

                                                }

                                                @Override
                                                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                                                }

                                                @Override
                                                public void onActivityDestroyed(Activity activity) {

                                                }
                                            }
                                    );
                                }
                            }
                        }
                    });
        }
    }
}
