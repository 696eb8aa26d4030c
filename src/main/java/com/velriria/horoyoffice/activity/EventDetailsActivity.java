/*
 * Shows one event registration passed in the "eventRegistrationModel" intent extra: its image,
 * title, address, start time and status, plus a ticket QR code when one is needed. onInitData
 * finishes the screen if the extra is missing and otherwise finds the views. onInitListener then
 * fills them and decides from the status and start time whether a cancel option is shown.
 * Cancelling asks for confirmation, then calls the enroll endpoint with false and, if the server
 * reports status "0", closes the screen and posts an ActivityEnrollEvent so other screens can
 * react.
 */
package com.velriria.horoyoffice.activity;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.event.ActivityEnrollEvent;
import com.velriria.horoyoffice.model.ActivityEnrollResp;
import com.velriria.horoyoffice.model.EventRegistrationModel;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.config.BaseConfig;
import com.velriria.horoysdk.framework.dialog.AlertDialog;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;
import com.velriria.horoysdk.util.ViewUtils;
import com.velriria.horoysdk.util.ZXingUtils;

import org.greenrobot.eventbus.EventBus;

@Layout(R.layout.activity_event_details)
@Title("活动详情")
public class EventDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Comes from the intent; onInitListener and cancelEnroll both read it.
     */
    private EventRegistrationModel registration;
    private ImageView headerImage;
    private TextView titleText;
    private TextView addressView;
    private TextView timeView;
    private ImageView statusImage;
    private TextView cancelView;
    private ImageView qrImage;
    private LinearLayout eventLayout;
    /**
     * Bound through Butter Knife, unlike the other views, which onInitData looks up with
     * findViewById.
     */
    @BindView(R.id.ll_qr_code)
    ViewGroup ll_qr_code;

    @Override
    public void onInitData() {
        titleView.setLineVisible(false);

        registration = (EventRegistrationModel) getIntent().getSerializableExtra("eventRegistrationModel");
        if (registration == null) {
            To.showError("活动详情数据为空");
            finish();
        } else {
            qrImage = findViewById(R.id.zxing_image);
            headerImage = findViewById(R.id.event_details_header_image);
            titleText = findViewById(R.id.event_details_title);
            addressView = findViewById(R.id.event_details_address);
            timeView = findViewById(R.id.event_details_time);
            statusImage = findViewById(R.id.event_details_status);
            eventLayout = findViewById(R.id.event_layout);
            cancelView = findViewById(R.id.event_cancel);
            cancelView.setOnClickListener(this);
        }
    }

    @Override
    public void onInitListener() {
        Glide.with(this)
                .load(registration.getImgUrl())
                .placeholder(R.drawable.default_image)
                .into(headerImage);
        // Only the height is set, to two fifths of the screen width; for example, a width of 1080
        // gives 432.
        ViewUtils.setSize(headerImage, null, DeviceUtils.getScreenWidth() * 2 / 5);
        titleText.setText(registration.getTitle());
        addressView.setText(registration.getAddr());
        if (!StringUtils.isBlank(registration.getBeginDate())) {
            // beginDate holds epoch milliseconds as a string; a blank value leaves the time view
            // unchanged.
            timeView.setText(TimeUtils.formatTime(Long.parseLong(registration.getBeginDate()), TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM));
        }
        titleText.setText(registration.getTitle());
        if (registration.getStatus().equals("01")) {
            statusImage.setBackgroundResource(R.mipmap.stand_by);
            //待参加（取消时间为活动开始时间前1天）
            //只可以在活动开始前一天取消，当前时间要在活动开始时间前一天之前
            boolean cancellable = !StringUtils.isBlank(registration.getBeginDate()) && System.currentTimeMillis() < Long.parseLong(registration.getBeginDate()) - TimeUtils.TimeType.DAY.getTime();
            eventLayout.setVisibility(cancellable ? View.VISIBLE : View.GONE);
        } else if (registration.getStatus().equals("02")) {
            //已参加
            statusImage.setBackgroundResource(R.mipmap.has_participated);
            eventLayout.setVisibility(View.GONE);
        } else {
            //已取消
            statusImage.setBackgroundResource(R.mipmap.cancelled);
            eventLayout.setVisibility(View.GONE);
        }
        //如果是需要领票 展示二维码
        if (registration.needTicket == 0) {
            ll_qr_code.setVisibility(View.GONE);
        } else {
            Bitmap bitmap = ZXingUtils.createQrCode(BaseConfig.baseUrl + "hryoffice/activity/ticketUrl.do?shareType=horoy_share&enrollId="+ registration.getEnrollId(), 400);
            qrImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /** 取消 **/
            case R.id.event_cancel:
                // The "think again" button has no listener and only closes the dialog; only the
                // define button goes on to cancelEnroll.
                new AlertDialog(this).setContent("确定取消报名吗？")
                        .setCancelButton("我再想想", null).setDefineButton("取消报名", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelEnroll();
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    private void cancelEnroll() {
        loadDialog.show();
        // Passing false makes this call a cancellation of the registration for this activity id.
        HttpApi.activityEnroll(this, false, registration.getActivityId(), new ToErrorCallback<ActivityEnrollResp>() {
            @Override
            public void onSuccess(@NonNull ActivityEnrollResp resp) {
                // Success means result.status is exactly "0"; a missing result, a blank status or
                // any other value shows a failure message and keeps the screen open.
                if (resp.result == null || StringUtils.isBlank(resp.result.status)
                        || !resp.result.status.equals("0")) {
                    To.showError("操作失败");
                } else {
                    // After finishing, an ActivityEnrollEvent with false for this activity id is
                    // passed to the default EventBus via post.
                    finish();
                    EventBus.getDefault().post(new ActivityEnrollEvent(registration.getActivityId(), false));
                }
            }

            @Override
            public void onAfter(int taskKey) {
                loadDialog.dismiss();
            }
        });
    }
}
