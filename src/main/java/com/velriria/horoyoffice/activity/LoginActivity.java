/*
 * Runs the phone-number and verification-code login screen. The phone and code fields' text
 * watchers turn the send and login buttons on or off. `sendVerifyCode` asks the server for a code
 * and keeps the returned value in `verifyCode`; `login` checks the typed code against it before
 * calling the login API. A 60-second resend countdown is driven by `startCountdown` re-posting
 * itself through the handler. Phone, code and send time are persisted under "SPKEY_LOGIN_INPUT",
 * so a screen reopened within the minute resumes the countdown. Clicks for the clean button and
 * protocol link arrive through the generated binding; the other buttons are wired here to the same
 * `onClick`.
 */
package com.velriria.horoyoffice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.config.Config;
import com.velriria.horoyoffice.fragment.ProjectListFragment;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.model.LoginInput;
import com.velriria.horoyoffice.model.LoginResult;
import com.velriria.horoyoffice.model.VerificationCodeResult;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.config.BaseConfig;
import com.velriria.horoysdk.framework.dialog.CustomIpDialog;
import com.velriria.horoysdk.framework.fragment.BaseWebFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.util.MobClick;
import com.velriria.horoysdk.util.GsonUtils;
import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.SpUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;
import com.velriria.horoysdk.util.ViewUtils;

@Layout(R.layout.activity_logins)
public class LoginActivity extends BaseActivity implements View.OnClickListener {
  @BindView(R.id.btn_clean)
  View btn_clean;

  private TextView verificationCodeButton;
  private EditText phoneEditText;
  private EditText passwordEditText;
  private TextView forgetPasswordView;

  //记录验证码
  private String verifyCode = null;
  private TextView loginButton;
  private TextView changeIpButton;
  /**
   * Holds 60 when idle or just reset, and 0 only momentarily before the reset; values in between
   * mean a countdown is running. The phone watcher enables the send button only at 60 or 0.
   */
  private int countdownSeconds = 60;
  /**
   * True while a countdown is pending, so the send callback's `onAfter` leaves the button disabled
   * instead of re-enabling it.
   */
  private boolean countingDown;

  /**
   * Time of the last back press that showed the exit hint; `onKeyDown` compares the next press
   * against it.
   */
  private long lastBackPressTime;

  // Handled by StarterAspect.
  @Starter
  public static void startMe(Context from) {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MobClick.uploadRecords();
    //已登录直接进入主页
    if (AcM.getInstance().isLogin()) {
      // A user already logged in skips this screen, and the activity finishes so back does not
      // return here.
      startActivity(new Intent(this, MainActivity.class));
      finish();
    }
  }

  @Override
  public void onInitData() {
    changeIpButton = findViewById(R.id.btn_change_ip);
    phoneEditText = findViewById(R.id.login_phone_number);
    passwordEditText = findViewById(R.id.login_passwords);
    forgetPasswordView = findViewById(R.id.forget_password);
    loginButton = findViewById(R.id.login_button);
    verificationCodeButton = findViewById(R.id.login_verification_code);
    // The server-address switch is reachable only in debug builds.
    changeIpButton.setVisibility(L.isDebug() ? View.VISIBLE : View.GONE);
    changeIpButton.setOnClickListener(this);

    phoneEditText.addTextChangedListener(
            new TextWatcher() {
              @Override
              public void beforeTextChanged(CharSequence s, int start, int count, int after) {

              }

              @Override
              public void onTextChanged(CharSequence s, int start, int before, int count) {

              }

              @Override
              public void afterTextChanged(Editable s) {
                // Shows the clear-phone button only while the phone field has text.
                btn_clean.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
              }
            });
  }

  @Override
  public void onInitListener() {
    loginButton.setOnClickListener(this);
    forgetPasswordView.setOnClickListener(this);
    verificationCodeButton.setOnClickListener(this);

    // A second watcher on the same field, separate from the clean-button one added in
    // `onInitData`.
    phoneEditText.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Enables sending only for exactly 11 characters and only when no countdown is in
            // progress. Without the countdown check, editing the number mid-countdown would
            // re-enable the button.
            if (s.length() == 11 && (countdownSeconds == 0 || countdownSeconds == 60)) {
              verificationCodeButton.setEnabled(true);
              ViewUtils.setBackground(
                  verificationCodeButton,
                  ResourceUtils.getDrawable(R.drawable.send_button_background_true));
            } else {
              verificationCodeButton.setEnabled(false);
              ViewUtils.setBackground(
                  verificationCodeButton,
                  ResourceUtils.getDrawable(R.drawable.login_button_background));
            }
          }

          @Override
          public void afterTextChanged(Editable s) {}
        });
    passwordEditText.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {

          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The login button is active only when the code field holds exactly 4 characters.
            if (s.length() == 4) {
              loginButton.setEnabled(true);
              ViewUtils.setBackground(
                  loginButton, ResourceUtils.getDrawable(R.drawable.button_background_denglu));
            } else {
              loginButton.setEnabled(false);
              ViewUtils.setBackground(loginButton, ResourceUtils.getDrawable(R.drawable.login_button_background));
            }
          }

          @Override
          public void afterTextChanged(Editable s) {

          }
        }
    );
    // Restores the last saved phone, code and send time, so reopening the screen mid-countdown
    // keeps the remaining seconds.
    LoginInput input = SpUtils.getObject("", "SPKEY_LOGIN_INPUT", LoginInput.class);
    if (input != null && !StringUtils.isBlank(input.phone)) {
      phoneEditText.setText(input.phone);
      if (!StringUtils.isBlank(input.verifyCode)) {
        verifyCode = input.verifyCode;
      }

      if (input.time > 0) {
        // Example: a code sent 15,000 ms ago gives (60000 − 15000) / 1000 = 45, so the countdown
        // resumes at 45. At 60 s or older, nothing resumes and the button keeps its idle state.
        long dur = System.currentTimeMillis() - input.time;
        L.i(dur + "");
        if (dur < 60 * 1000) {
          countdownSeconds = (int) ((60 * 1000 - dur) / 1000);
          startCountdown();
        }
      }
    }
  }

  @OnClick({R.id.btn_clean, R.id.tv_protocol})
  @Override
  public void onClick(View v) {
    // `btn_clean` and `tv_protocol` reach here through the generated binding. The login,
    // forget-password, send-code and change-address buttons reach here through
    // `setOnClickListener(this)`.
    switch (v.getId()) {
      case R.id.tv_protocol:
        BaseWebFragment.launch(this,
                BaseConfig.baseUrl + "document/userAgreement.html",
                "隐私政策及服务协议"
        );
        break;
      case R.id.forget_password:
        Intent goForgetPassword = new Intent(LoginActivity.this, RecoverAccountActivity.class);
        startActivity(goForgetPassword);
        break;
      case R.id.login_button:
        // In debug builds a rapid-click condition fills a fixed number and requests a code.
        // `login()` below still runs at once, before that request returns.
        if (L.isDebug()) {
          if (ViewUtils .isFastClick(4)) {
            phoneEditText.setText("13000000000");
            sendVerifyCode();
          }
        }
        login();
        break;
      case R.id.btn_clean:
        phoneEditText.setText("");
        break;
      case R.id.btn_change_ip:
        new CustomIpDialog(LoginActivity.this)
            .showWithData(
                "清空输入框点击确定后恢复原始测试地址",
                "点击确定恢复原始测试地址",
                BaseConfig.baseUrl,
                Config.serverUrls,
                new CustomIpDialog.OnEditTextDialogOkClick() {
                  @Override
                  public void onOkClick(String text) {
                    // A non-blank address that differs from the current one becomes the base URL.
                    // It is stored as the custom address unless it equals the default for the
                    // current server mode, in which case the stored value is cleared.
                    if (!StringUtils.isBlank(text)) {
                      if (!BaseConfig.baseUrl.equals(text)) {
                        if (text.equals(Config.useTestServer ? "http://10.0.0.56:8082/app/"
                                : "https://office.example/app/office/")) {
                          SpUtils.putString("SPKEY_CUSTOM_IP", "");
                        } else {
                          SpUtils.putString("SPKEY_CUSTOM_IP", text);
                        }
                        BaseConfig.baseUrl = text;
                        To.showInfo("请求地址已切换");
                      }
                    } else {
                      // A blank entry clears the stored custom address and returns to the default
                      // for the current server mode.
                      SpUtils.putString("SPKEY_CUSTOM_IP", "");
                      BaseConfig.baseUrl = Config.useTestServer ? "http://10.0.0.56:8082/app/"
                              : "https://office.example/app/office/";
                      To.showInfo("请求地址已恢复");
                    }
                  }
                }
            );
        break;
      case R.id.login_verification_code:
        if (!StringUtils.isPhoneNumber(phoneEditText.getText().toString())) {
          To.showInfo("请输入正确的手机号码");
        } else {
          // Disabled before the request to stop repeat sends; `onAfter` re-enables it only if no
          // countdown started.
          verificationCodeButton.setEnabled(false);
          sendVerifyCode();
        }
        break;
      default:
        break;
    }
  }

  public void sendVerifyCode() {
    // Also reached from the debug shortcut, so the empty check is repeated here.
    if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
      To.showInfo("手机号码不能为空");
      return;
    }
    loadDialog.show();
    HttpApi.sendVerifyCode(
            this,
            1,
            phoneEditText.getText().toString().trim(),
            new ToErrorCallback<VerificationCodeResult>() {
              @Override
              public void onSuccess(@NonNull VerificationCodeResult result) {
                To.showSuccess("发送验证码成功!");
                // The code the server returns is kept locally; `login()` compares the typed code
                // against it.
                verifyCode = result.getResult();
                startCountdown();
                // The send time is saved so a restarted screen can compute how much of the 60 s
                // remains.
                SpUtils.putString("SPKEY_LOGIN_INPUT", GsonUtils.toJson(
                        new LoginInput(
                                phoneEditText.getText().toString(),
                                verifyCode,
                                System.currentTimeMillis()
                        )
                ));
                // In debug builds the returned code is filled in and login proceeds without
                // typing.
                if (L.isDebug()) {
                  passwordEditText.setText(result.getResult());
                  login();
                }
              }

              @Override
              public void onAfter(int id) {
                loadDialog.dismiss();
                // After a failed send, no countdown is running, so the button is usable again.
                if (!countingDown) {
                  verificationCodeButton.setEnabled(true);
                }
              }
            });
  }

  public void login() {
    if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
        To.showInfo("手机号码不能为空");
        return;
    }
    if (!StringUtils.isPhoneNumber(phoneEditText.getText().toString())) {
        To.showInfo("手机号码输入错误");
        return;
    }
    if (TextUtils.isEmpty(passwordEditText.getText().toString())) {
        To.showInfo("验证码不能为空");
        return;
    }
    // The typed code must match the value from the last successful send; while `verifyCode` is
    // still null, every entry fails here.
    if (!passwordEditText.getText().toString().trim().equals(verifyCode)) {
        To.showInfo("验证码输入错误!");
        return;
    }
    loadDialog.show();
    loginButton.setEnabled(false);
    HttpApi.userLogin(this,
            phoneEditText.getText().toString(),
            passwordEditText.getText().toString(),
            new ToErrorCallback<LoginResult>() {
                @Override
            public void onSuccess(@NonNull LoginResult result) {
                    if(result.result == null) {
                      To.showInfo("返回数据为空");
                    } else {
                      // Saving time 0 fails the `time > 0` check on the next launch, so no old
                      // countdown resumes; only the phone number is carried over.
                      SpUtils.putString("SPKEY_LOGIN_INPUT", GsonUtils.toJson(
                              new LoginInput(phoneEditText.getText().toString(), "", 0)
                      ));
                      AcM.getInstance().onLoginSuccess(result.result);

                      // Both branches open `MainActivity`; users with no projects also get the
                      // project list opened on top.
                      if (result.getResult().getProject() != null && result.getResult().getProject().size() != 0) {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        To.showSuccess("登录成功!");
                      } else {
                        LoginActivity.this.startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        ProjectListFragment.startFragment(LoginActivity.this, true, true);
                      }
                      LoginActivity.this.finish();
                  }
          }

          @Override
          public void onAfter(int id) {
                // Re-enables the login button and hides the dialog that were set just before the
                // request.
                loginButton.setEnabled(true);
                loadDialog.dismiss();
          }
        });
  }

  private void startCountdown() {
    // Reset branch: the countdown has reached 0, so the button shows "重新发送", is enabled, and the
    // counter returns to 60, which is the idle value the phone watcher checks for.
    if (countdownSeconds <= 0) {
      countingDown = false;
      verificationCodeButton.setText("重新发送");
      verificationCodeButton.setEnabled(true);
      ViewUtils.setBackground(
          verificationCodeButton,
          ResourceUtils.getDrawable(R.drawable.send_button_background_true));
      countdownSeconds = 60;
    } else {
      countingDown = true;
      verificationCodeButton.setEnabled(false);
      // Each tick posts one runnable a second later that decrements, updates the label and calls
      // back in. Starting at 3, ticks show "2 s", "1 s", "0 s", and the next call takes the reset
      // branch.
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          countdownSeconds--;
          verificationCodeButton.setText(countdownSeconds + " s");
          ViewUtils.setBackground(
              verificationCodeButton, ResourceUtils.getDrawable(R.drawable.login_button_background));
          verificationCodeButton.setEnabled(false);
          startCountdown();
        }
        }, 1000);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled;
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      // Two back presses within 2000 ms close the screen. A press at t+1500 after the hint
      // finishes; a press at t+2500 shows the hint again and restarts the window.
      if (System.currentTimeMillis() - lastBackPressTime > 2000) {
        To.showInfo("再按一次退出程序");
        lastBackPressTime = System.currentTimeMillis();
      } else {
        finish();
      }
      handled = true;
    } else {
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }
}
