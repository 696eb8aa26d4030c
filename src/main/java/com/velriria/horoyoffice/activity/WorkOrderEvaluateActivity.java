/*
 * Lets the user rate a finished work order and leave a comment. The order's id, service name,
 * description and report time arrive as @Extra fields and are displayed in onInitListener. A
 * rating bar updates score as it changes. Submitting requires a score above 0 and non-empty text.
 * submitEvaluate then posts the rating and text, broadcasts a WorkOrderEvaluateEvent on success
 * and closes the screen.
 */
package com.velriria.horoyoffice.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.event.WorkOrderEvaluateEvent;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.view.HoroyRatingBar;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;

import org.greenrobot.eventbus.EventBus;

@Layout(R.layout.activity_work_order_evaluate)
@Title(value = "评价")
public class WorkOrderEvaluateActivity extends BaseActivity {

    private TextView typeText;
    private TextView desText;
    private TextView timeText;
    private EditText contentEdit;
    private Button submitButton;
    private HoroyRatingBar ratingBar;
    /**
     * Last rating reported by the bar; 0 means not rated and blocks submission.
     */
    private float score = 0.0f;

    // The body is supplied by StarterAspect, which starts this activity with the arguments as extras
    @Starter
    public static void startMe(Context from, String workorderId, String serviceName, String content, long reportDate) {
    }

    /**
     * These extras are displayed as-is in onInitListener; workorderId is also sent with the
     * evaluation and carried in the success event.
     */
    @Extra
    String workorderId = "";
    @Extra
    String serviceName = "";
    @Extra
    String content = "";
    @Extra
    long reportDate;

    @Override
    public void onInitData() {
        typeText = findViewById(R.id.work_order_evaluate_type);
        desText = findViewById(R.id.work_order_evaluate_des);
        timeText = findViewById(R.id.work_order_evaluate_time);
        contentEdit = findViewById(R.id.work_order_evaluate_content);
        submitButton = findViewById(R.id.work_order_evaluate_button);
        ratingBar = findViewById(R.id.rb_normal);

        // Starts with no stars, matching score's initial 0.
        ratingBar.setStar(0);


    }

    @Override
    public void onInitListener() {
        typeText.setText(serviceName);
        desText.setText(content);
        // reportDate is formatted with the year-month-day hour-minute-second pattern.
        timeText.setText(TimeUtils.formatTime(reportDate, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM_SS));
        ratingBar.setOnRatingChangeListener(new HoroyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float rating) {
                score = rating;
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rating is checked before the text, so an unrated empty form reports the
                // missing score first.
                if (score <= 0) {
                    To.showInfo("请先打分！");
                } else if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                    To.showInfo("请输入您的鞭策");
                } else {
                    // Disabled before the request so repeated taps cannot send duplicate
                    // evaluations; onAfter enables it again.
                    submitButton.setEnabled(false);
                    submitEvaluate();
                }
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button's enabled state and background follow the text: any character enables
                // it, and clearing the field disables it again.
                if (s.length() > 0) {
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.send_button_background_true));
                } else {
                    submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_button_background));
                    submitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    public void submitEvaluate() {
        loadDialog.show();
        // The score is rounded to the nearest whole number and sent as a string, so 3.5 becomes
        // "4" and 2.4 becomes "2".
        HttpApi.workOrderEvaluate(this, workorderId, contentEdit.getText().toString(), Math.round(score) + "", new ToErrorCallback<BaseResultModel>() {

            @Override
            public void onSuccess(@NonNull BaseResultModel data) {
                // Carries workorderId so subscribers can tell which order was evaluated.
                EventBus.getDefault().post(new WorkOrderEvaluateEvent(workorderId));
                To.showSuccess("谢谢您的评价，欢迎你再次使用!");
                finish();
            }

            @Override
            public void onAfter(int statusCode) {
                loadDialog.dismiss();
                submitButton.setEnabled(true);
            }
        });
    }

}
