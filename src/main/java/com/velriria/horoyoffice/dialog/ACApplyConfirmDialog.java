/*
 * Shows a dialog anchored to the bottom of the screen with eight caller-supplied texts describing
 * an application: project, house, company, applicant, floor, time, rate and total. A confirm tap
 * is passed to a callback. The view fields are already used right after super(context), so the
 * base dialog must have inflated the @Layout and run the generated binding by then. Confirming
 * does not close the dialog; only the close button dismisses it.
 */
package com.velriria.horoyoffice.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.dialog.BaseDialog;
import com.velriria.horoysdk.framework.view.ButtonBgUi;

@Layout(R.layout.dialog_ac_apply_confirm)
public class ACApplyConfirmDialog extends BaseDialog implements View.OnClickListener {

    @BindView(R.id.tv_project)
    TextView tv_project;

    @BindView(R.id.tv_house)
    TextView tv_house;

    @BindView(R.id.tv_company)
    TextView tv_company;

    @BindView(R.id.tv_applyer)
    TextView tv_applyer;

    @BindView(R.id.tv_floor)
    TextView tv_floor;

    @BindView(R.id.tv_apply_time)
    TextView tv_apply_time;

    @BindView(R.id.tv_rate)
    TextView tv_rate;

    @BindView(R.id.tv_total)
    TextView tv_total;

    @BindView(R.id.bt_confirm)
    ButtonBgUi bt_confirm;

    @BindView(R.id.bt_close)
    ImageView bt_close;

    ConfirmClickCallback confirmCallback;

    public ACApplyConfirmDialog(@NonNull Context context,
                                String project,
                                String house,
                                String company,
                                String applyer,
                                String floor,
                                String applyTime,
                                String rate,
                                String total,
                                ConfirmClickCallback confirmCallback) {
        // The views are bound during this call; if binding did not happen, the setText calls below
        // would throw NullPointerException.
        super(context);
        //将dialog变为底部出现
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // Zero offsets keep the dialog flush with the bottom edge instead of shifting it from the
        // gravity position.
        params.x = 0;
        params.y = 0;
        window.setAttributes(params);

        tv_project.setText(project);
        tv_house.setText(house);
        tv_company.setText(company);
        tv_applyer.setText(applyer);
        tv_floor.setText(floor);
        tv_apply_time.setText(applyTime);
        tv_rate.setText(rate);
        tv_total.setText(total);
        // If the callback is null, the confirm button does nothing.
        this.confirmCallback = confirmCallback;
    }

    @OnClick({
            R.id.bt_confirm,
            R.id.bt_close
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
                // The dialog stays open after confirming, so the caller decides whether and when
                // to dismiss it.
                if (confirmCallback != null) {
                    confirmCallback.onConfirmClick();
                }
                break;
            case R.id.bt_close:
                dismiss();
                break;
        }
    }

    /**
     * Implemented by the caller to react to the confirm button; it takes no arguments because the
     * dialog only displays data.
     */
    public interface ConfirmClickCallback {
        void onConfirmClick();
    }
}
