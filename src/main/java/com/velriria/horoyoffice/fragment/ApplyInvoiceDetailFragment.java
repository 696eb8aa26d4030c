/*
 * Shows, read-only, the invoice details already recorded for one pay order, reusing the
 * apply-invoice form layout. onActivityCreated pads the three inputs, removes their clear handling
 * and disables them, then calls loadInvoiceInfo. A successful response fills the inputs and the
 * status label. A failure or an empty result shows the network-break view, whose reload button
 * calls loadInvoiceInfo again through onClick. The loading dialog is shown before each request and
 * dismissed in onAfter.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.model.ApplyInvoiceResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.view.CleanEditText;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.StringUtils;

import okhttp3.Call;

@Title("开票详情")
@Layout(R.layout.fragment_apply_invoice)
public class ApplyInvoiceDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Pay order number passed in by startAct; it is the only key for the invoice request.
     */
    @Extra
    String    payOrderNo;

    @BindView(R.id.et_company)
    CleanEditText et_company;

    @BindView(R.id.et_tax_num)
    CleanEditText et_tax_num;

    @BindView(R.id.et_email)
    CleanEditText et_email;

    @BindView(R.id.tv_apply_status)
    TextView tv_apply_status;

    // The body is supplied by the Starter aspect, which starts this fragment with the parameters as extras.
    @Starter
    public static void startAct(Context from, String payOrderNo) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        titleView.setLineVisible(false);

        // The padding is 0 on the left, 18dp on the right and 15dp at the top and bottom.
        int horizontal = DensityUtils.dpToPx(18);
        int vertical =  DensityUtils.dpToPx(15);
        et_company.setPadding(0, vertical, horizontal, vertical);
        et_tax_num.setPadding(0, vertical, horizontal, vertical);
        et_email.setPadding(0, vertical, horizontal, vertical);

        // Clearing clearListener, together with setEnabled(false) below, leaves the fields as
        // display-only values.
        et_company.clearListener = null;
        et_tax_num.clearListener = null;
        et_email.clearListener = null;

        et_company.setEnabled(false);
        et_tax_num.setEnabled(false);
        et_email.setEnabled(false);

        // The reload button reaches onClick through this listener, not through Butter Knife.
        loadStatusView.setReloadListener(this);

        loadInvoiceInfo();
    }

    @OnClick({})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_reload:
                loadInvoiceInfo();
                break;
        }
    }

    private void loadInvoiceInfo() {
        loadDialog.show();
        HttpApi.getInvoiceInfo(this, payOrderNo, new ToErrorCallback<ApplyInvoiceResp>() {
            @Override
            public void onSuccess(@NonNull ApplyInvoiceResp model) {
                if (model.result == null) {
                    // A response without a result is routed into onError, so it shows the same
                    // net-break view as a failed request.
                    onError(null, null, 0);
                } else {
                    loadStatusView.hide();
                    showInvoiceInfo(model.result);
                }
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                super.onError(call, e, id);
                loadStatusView.showNetBreak();
            }

            @Override
            public void onAfter(int id) {
                // Runs after either outcome, so the dialog opened in loadInvoiceInfo is always
                // closed.
                loadDialog.dismiss();
            }
        });
    }

    private void showInvoiceInfo(ApplyInvoiceResp.Result result) {
        // The response can arrive after the view is gone; with no rootView, or no result, nothing
        // is written to the views.
        if (rootView == null || result == null) {
            return;
        }
        et_company.setText(result.title);
        et_tax_num.setText(result.taxpayerId);
        et_email.setText(result.email);
        // A blank status or "01" shows not invoiced and "02" shows invoiced. Any other value
        // leaves the label's text unchanged.
        if (StringUtils.isBlank(result.status)) {
            tv_apply_status.setText("未开票");
        } else if (result.status.equals("01")) {
            tv_apply_status.setText("未开票");
        } else if (result.status.equals("02")) {
            tv_apply_status.setText("已开票");
        }
    }
}
