/*
 * Offers a single action, logout, behind a confirmation dialog. onInitData attaches the click
 * listener to the logout button; onClick opens an AlertDialog whose cancel button only closes it
 * and whose confirm button clears the account through AcM and then sends the user to the login
 * screen through ActivityManager.
 */
package com.velriria.horoyoffice.activity;

import android.view.View;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.dialog.AlertDialog;
import com.velriria.horoysdk.framework.manager.ActivityManager;

/**
 * 设置: logging out clears the account and returns to the login screen, closing every other
 * screen.
 */
@Layout(R.layout.activity_settings)
@Title("设置")
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onInitData() {
        findViewById(R.id.bt_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_logout:
                new AlertDialog(this)
                        .setContent("确定要退出登录吗？")
                        .setCancelButton("取消", null)
                        .setDefineButton("退出", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The account is cleared first, so the login screen is reached
                                // only after the user data is gone.
                                AcM.getInstance().logoff();
                                ActivityManager.getInstance().redirectToLogin();
                            }
                        }).show();
                break;
            default:
                break;
        }
    }
}
