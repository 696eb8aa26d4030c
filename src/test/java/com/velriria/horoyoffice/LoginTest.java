package com.velriria.horoyoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.velriria.horoyoffice.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** A2: login by SMS code from the launcher. */
@RunWith(AppTestRunner.class)
public class LoginTest {

    @Test
    public void codeFromSmsLogsIn() throws Exception {
        Activity main = AppTestRunner.login("13800000001");
        assertTrue(main instanceof MainActivity);
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        Activity login = AppTestRunner.launch();
        ((TextView) login.findViewById(R.id.login_phone_number)).setText("13800000002");
        login.findViewById(R.id.login_button).performClick();
        assertEquals("验证码不能为空", AppTestRunner.lastToast());
        login.findViewById(R.id.login_verification_code).performClick();
        AppTestRunner.waitFor(() -> "发送验证码成功!".equals(AppTestRunner.lastToast()));
        String wrong = AppTestRunner.smsCode("13800000002").equals("0000") ? "1111" : "0000";
        ((TextView) login.findViewById(R.id.login_passwords)).setText(wrong);
        login.findViewById(R.id.login_button).performClick();
        assertEquals("验证码输入错误!", AppTestRunner.lastToast());
    }
}
