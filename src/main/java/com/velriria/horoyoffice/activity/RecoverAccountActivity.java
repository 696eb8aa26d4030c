/*
 * Collects a name, the account's original phone number and a new phone number, validates them, and
 * asks the server to send a verification code to the new number. Taps on the back button arrive
 * through the @OnClick binding, while the code button's listener is attached by hand in
 * onInitData; both land in onClick. On success the filled RecoverAccountParamter and the returned
 * code are passed to VerificationCodeActivity and this screen closes.
 */
package com.velriria.horoyoffice.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.OnClick;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.model.RecoverAccountParamter;
import com.velriria.horoyoffice.model.VerificationCodeResult;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;

@Layout(R.layout.activity_recover_account)
public class RecoverAccountActivity extends BaseActivity implements View.OnClickListener{
    private EditText accountNameEdit;
    private EditText originalPhoneEdit;
    private EditText newPhoneEdit;
    /**
     * Reused across taps; each valid tap overwrites all four values before the request is sent.
     */
    private RecoverAccountParamter accountParamter = new RecoverAccountParamter();
    @Override
    public void onInitData() {
        // The code button is not in the @OnClick list, so its listener is attached here.
        findViewById(R.id.obtain_verification_code).setOnClickListener(this);
        accountNameEdit = findViewById(R.id.account_name);
        originalPhoneEdit = findViewById(R.id.account_original_phone);
        newPhoneEdit = findViewById(R.id.account_new_phone);
    }

    @Override
    public void onInitListener() {

    }

    @OnClick(R.id.btn_back)
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            // Checks run in order: name, original phone presence, original phone format, new phone
            // presence, new phone format. The first failure shows its message and returns, so no
            // request is sent; for example, a blank name together with a bad phone reports only
            // the name.
            case R.id.obtain_verification_code:
                if (TextUtils.isEmpty(accountNameEdit.getText().toString())){
                    To.showInfo("姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(originalPhoneEdit.getText().toString())){
                    To.showInfo("原手机号码不能为空");
                    return;
                }
                if (!StringUtils.isPhoneNumber(originalPhoneEdit.getText().toString())){
                    To.showInfo("请输入正确的原手机号码");
                    return;
                }
                if (TextUtils.isEmpty(newPhoneEdit.getText().toString())){
                    To.showInfo("新手机手机号码不能为空");
                    return;
                }
                if (!StringUtils.isPhoneNumber(newPhoneEdit.getText().toString())){
                    To.showInfo("请输入正确的新手机号码");
                    return;
                }
                // The ID-card number is always sent empty from this screen.
                accountParamter.setIdCardNo("");
                accountParamter.setMobile(originalPhoneEdit.getText().toString());
                accountParamter.setNewMobile(newPhoneEdit.getText().toString());
                accountParamter.setUserName(accountNameEdit.getText().toString());
                sendVerificationCode();
                break;
            default:
                break;
        }
    }
    public void sendVerificationCode(){
        // The code goes to the new mobile read back from accountParamter, so this depends on
        // onClick filling it first.
        HttpApi.sendVerifyCode(this, 1, accountParamter.getNewMobile(), new ToErrorCallback<VerificationCodeResult>() {
            @Override
            public void onSuccess(@NonNull VerificationCodeResult codeResult) {
                To.showSuccess("发送验证码成功!");
                Intent intent = new Intent(RecoverAccountActivity.this, VerificationCodeActivity.class);
                intent.putExtra("VerificationCode",codeResult.getResult());
                intent.putExtra("accountParamter",accountParamter);
                startActivity(intent);
                // Finishing here means pressing back on the next screen does not return to this
                // form.
                finish();
            }
        });
    }
}
