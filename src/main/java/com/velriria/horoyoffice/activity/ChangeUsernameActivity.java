/*
 * Edits a nickname and returns it to the caller through the activity result. The current name
 * comes in and goes back out under the "nikeName" extra, and the value is sent back only after it
 * passes the emptiness and name checks.
 */
package com.velriria.horoyoffice.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.view.CleanEditText;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;

/**
* 修改昵称
**/
@Layout(R.layout.activity_change_username)
@Title("昵称")
public class ChangeUsernameActivity extends BaseActivity implements View.OnClickListener {

    private CleanEditText nameInput;
    private String nickname;

    @Override
    public void onInitData() {
        // The title's right-hand "submit" text is the only view wired to this onClick, so any
        // click here means submit.
        titleView.setRightText("提交").setRightTextColor(ResourceUtils.getColor(R.color.community_bulletin_color)).setRightClickListener(this);

        nameInput=findViewById(R.id.change_username_et);
    }

    @Override
    public void onInitListener() {
        // Runs after onInitData has found nameInput, so the field already exists when it is
        // filled.
        nickname = getIntent().getStringExtra("nikeName");
        nameInput.setText(nickname);
    }

    @Override
    public void onClick(View v) {
        // Validation and the emptiness check just below both run on the trimmed
        // text.
        String nike = nameInput.getText().toString().trim();
        // Because the text is trimmed, input made only of spaces counts as empty.
        if(TextUtils.isEmpty(nike)){
            To.showInfo("昵称不能为空!");
        } else if (!StringUtils.isValidName(nike)) {
            To.showInfo("昵称不能包含特殊符号及表情");
        }else {
            Intent intent = new Intent();
            intent.putExtra("nikeName",nike);
            // The name is returned trimmed.
            setResult(RESULT_OK,intent);
            finish();
        }
    }


}
