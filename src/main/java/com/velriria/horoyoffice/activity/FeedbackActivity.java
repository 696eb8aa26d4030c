/*
 * Collects free-text feedback and posts it to the server. onInitData wires the title's submit text
 * to onClick, keeps a live "length/120" counter and opens the soft keyboard after a 500 ms delay.
 * Submitting rejects empty text, sends the text with a loading dialog shown, and closes the screen
 * only on success.
 */
package com.velriria.horoyoffice.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.util.SoftkeyUtils;
import com.velriria.horoysdk.util.To;

/**
 * 意见建议
 */
@Layout(R.layout.activity_feed_back)
@Title("意见建议")
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Both fields are filled by Butter Knife binding, not by findViewById.
     */
    @BindView(R.id.et_content)
    EditText et_content;

    @BindView(R.id.tv_text_count)
    TextView tv_text_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onInitData() {
        titleView.setRightText("提交").setRightClickListener(this);

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter only shows the length against 120; nothing here stops longer input.
                tv_text_count.setText(s.length() + "/120");
            }
        });
        //输入框获取焦点
        handler.postDelayed(new Runnable() {
            public void run() {
                SoftkeyUtils.showSoftKeyboard(FeedbackActivity.this, et_content);
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                // The text is not trimmed here, so input made only of spaces passes this check and
                // is sent as typed.
                if (TextUtils.isEmpty(et_content.getText().toString())) {
                    To.showInfo("意见建议的内容不能为空!");
                } else {
                    submitFeedback();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 提交反馈
     */
    public void submitFeedback() {

        loadDialog.show();

        HttpApi.postUserSuggestion(this, et_content.getText().toString(), new ToErrorCallback<BaseResultModel>() {
            @Override
            public void onSuccess(@NonNull BaseResultModel resp) {
                To.showSuccess("谢谢您的意见反馈，我们会尽快处理!");
                finish();
            }

            // Dismissing in onAfter closes the loading dialog on both success and failure.
            @Override
            public void onAfter(int taskKey) {
                loadDialog.dismiss();
            }
        });


    }
}
