/*
 * Checks an SMS verification code for account recovery and, on a match, submits the recovery
 * request. The expected code and the recovery parameters arrive as intent extras. A self-reposting
 * runnable drives a 60 second on-screen countdown, and a resend link appears when it ends.
 * Resending fetches a new expected code and restarts the countdown. Typing the full code triggers
 * the comparison, and findPassword closes the screen on success.
 */
package com.velriria.horoyoffice.activity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.model.RecoverAccountParamter;
import com.velriria.horoyoffice.model.VerificationCodeResult;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoyoffice.view.EditVerifyCodeView;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.util.To;

import okhttp3.Call;

@Layout(R.layout.activity_verification_code)
public class VerificationCodeActivity extends BaseActivity implements View.OnClickListener {

    private EditVerifyCodeView verifyCodeView;
    private TextView countdownText;
    private TextView resendText;
    private TextView phoneText;
    /**
     * Seconds left; startCountdown resets it to 60 once it reaches 0.
     */
    private int countdown = 60;
    /**
     * Expected code from the intent, replaced by the server result after each successful resend.
     */
    private String verificationCode = null;
    private RecoverAccountParamter param;
    /**
     * One tick: it decrements the count, shows m:ss and asks startCountdown to schedule the next
     * tick. For example, 9 shows "0:09" and 10 shows "0:10".
     */
    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if(countdown < 10){
                countdownText.setText("0:0" + countdown);
            }else {
                countdownText.setText("0:" + countdown);
            }
            startCountdown();
        }
    };

    @Override
    public void onInitData() {
        verifyCodeView = findViewById(R.id.verify_code_view);
        countdownText = findViewById(R.id.verification_code_time);
        phoneText = findViewById(R.id.code_original_phone);
        resendText = findViewById(R.id.code_resend);
        // The resend view gets its listener here, not through the ButterKnife binding, which
        // covers only btn_back.
        resendText.setOnClickListener(this);
        verificationCode = getIntent().getStringExtra("VerificationCode");
        param = (RecoverAccountParamter) getIntent().getSerializableExtra("accountParamter");
        startCountdown();
    }

    @Override
    public void onInitListener() {

        phoneText.setText(param.getNewMobile());
        verifyCodeView.setInputCompleteListener(new EditVerifyCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                // Compared as a string against verificationCode, so after a resend only the newest
                // code matches.
                if(verifyCodeView.getEditContent().equals(verificationCode)){
                   findPassword();
                }else {
                    To.showInfo("验证码错误");
                }
            }

            @Override
            public void onInputChanged() {

            }
        });
    }

    @Override
    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.code_resend:
                // Hidden while a request is in flight so it cannot be tapped again; onError, or
                // the end of the next countdown, shows it again.
                resendText.setVisibility(View.GONE);
                sendVerifyCode();
                break;
        }
    }

    public void sendVerifyCode() {
        HttpApi.sendVerifyCode(this, 1, param.getNewMobile(),
                new ToErrorCallback<VerificationCodeResult>() {
                    @Override
                    public void onSuccess(@NonNull VerificationCodeResult result) {
                        To.showSuccess("发送验证码成功!");
                        verificationCode = result.getResult();
                        // countdown was reset to 60 when the previous countdown ended, so this
                        // starts a fresh minute.
                        startCountdown();
                    }

                    @Override
                    public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                        super.onError(call, e, id);
                        resendText.setVisibility(View.VISIBLE);
                    }
                });
    }

    public void findPassword() {
        // The typed code is sent along with the recovery fields read from the intent.
        HttpApi.findPassword(this, param.getMobile(), param.getNewMobile(), param.getIdCardNo(), param.getUserName(), verifyCodeView.getEditContent(),
                new ToErrorCallback<BaseResultModel>() {
                    @Override
                    public void onSuccess(@NonNull BaseResultModel data) {
                        To.showSuccess("找回密码成功！");
                        finish();
                    }
                });
    }

    private void startCountdown() {
        // At 0 the last tick has already shown "0:00"; this reveals resend, resets the count to 60
        // for the next round and posts no further tick.
        if (countdown <= 0) {
            resendText.setVisibility(View.VISIBLE);
            countdown = 60;
            return;
        }
        countdownText.postDelayed(countdownRunnable, 1000);

    }

    @Override
    protected void onDestroy() {
        // Removes any pending tick so the runnable does not touch views after the activity is
        // destroyed.
        countdownText.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }
}
