/*
 * Shows the user's profile from the cached account first, then refreshes it from the server, and
 * lets the nickname be changed. onInitData finds the views and fills them from AcM's cached user;
 * onInitListener starts loadUserInfo, whose answer overwrites the same views and also sets the
 * company line. A tap on the nickname row opens ChangeUsernameActivity for a result. A nickname
 * that comes back non-blank goes to updateNickName, which saves it on the server and then into the
 * cached user, and posts a MineEvent.
 */
package com.velriria.horoyoffice.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.event.MineEvent;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.model.PersonalInformation;
import com.velriria.horoyoffice.model.PersonalInformationModel;
import com.velriria.horoyoffice.model.PersonalInformationResult;
import com.velriria.horoyoffice.model.UserInfoModel;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.view.CircleImageView;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的资料: avatar, nickname, name, phone and the approved company. The nickname is edited in
 * ChangeUsernameActivity and saved to the server from here.
 */
@Layout(R.layout.activity_personal_information)
@Title("我的资料")
public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the nickname editor, checked in onActivityResult.
     */
    private static final int REQUEST_NICKNAME = 1001;

    private CircleImageView avatarView;
    private TextView nicknameText;
    private TextView userNameText;
    private TextView mobileText;
    private TextView companyText;

    @Override
    public void onInitData() {
        avatarView = findViewById(R.id.iv_avatar);
        nicknameText = findViewById(R.id.tv_nickname);
        userNameText = findViewById(R.id.tv_user_name);
        mobileText = findViewById(R.id.tv_mobile);
        companyText = findViewById(R.id.tv_company);
        findViewById(R.id.layout_nickname).setOnClickListener(this);

        // The cached user shows at once; the server's copy replaces it when it arrives.
        UserInfoModel user = AcM.getInstance().getUserInfo();
        if (user != null) {
            ImageLoader.loadImage(this, user.getHeadImgUrl(), avatarView, R.mipmap.default_head_image, null);
            nicknameText.setText(user.getNickName());
            userNameText.setText(user.getUserName());
            mobileText.setText(user.getMobile());
        }
    }

    @Override
    public void onInitListener() {
        // The refresh starts here, after onInitData has found the views that its callback writes
        // to.
        loadUserInfo();
    }

    private void loadUserInfo() {
        HttpApi.getUserInfo(this, new ToErrorCallback<PersonalInformationResult>() {
            @Override
            public void onSuccess(@NonNull PersonalInformationResult result) {
                PersonalInformationModel info = result.getResult();
                // An empty result leaves the cached values on screen.
                if (info == null) {
                    return;
                }
                ImageLoader.loadImage(PersonalInformationActivity.this, info.getHeadImgUrl(), avatarView, R.mipmap.default_head_image, null);
                nicknameText.setText(info.getNickName());
                userNameText.setText(info.getUserName());
                mobileText.setText(info.getMobile());
                // The first approved ("02") project's house is the company, as on MineFragment.
                String companyName = "";
                // A null project list is treated like an empty one.
                if (info.getProject() != null) {
                    for (PersonalInformation project : info.getProject()) {
                        // For statuses "01", "02", "02" the second entry's house name is taken and
                        // the third is never looked at.
                        if ("02".equals(project.getStatus())) {
                            companyName = project.getHouseName();
                            break;
                        }
                    }
                }
                companyText.setText(companyName);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_nickname:
                Intent intent = new Intent(this, ChangeUsernameActivity.class);
                // The current text goes under "nikeName", the same key the editor's result is read
                // from in onActivityResult.
                intent.putExtra("nikeName", nicknameText.getText().toString());
                startActivityForResult(intent, REQUEST_NICKNAME);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NICKNAME && resultCode == Activity.RESULT_OK && data != null) {
            String nickName = data.getStringExtra("nikeName");
            // A blank or missing result sends no request.
            if (!StringUtils.isBlank(nickName)) {
                updateNickName(nickName);
            }
        }
    }

    private void updateNickName(final String nickName) {
        loadDialog.show();
        HttpApi.updateNickName(this, nickName, new ToErrorCallback<BaseResultModel>() {
            @Override
            public void onSuccess(@NonNull BaseResultModel result) {
                To.showSuccess("修改成功");
                // The screen changes only after the server accepts the name; on failure the old
                // name stays.
                nicknameText.setText(nickName);
                UserInfoModel user = AcM.getInstance().getUserInfo();
                if (user != null) {
                    // The cached user is changed and saved as well, so the next onInitData shows
                    // the new name even before the refresh answers.
                    user.nickName = nickName;
                    AcM.getInstance().saveUserInfo(user);
                }
                // MineFragment redraws the name from the saved user.
                EventBus.getDefault().post(new MineEvent(true));
            }

            @Override
            public void onAfter(int id) {
                // Closes the dialog shown at the start of updateNickName.
                loadDialog.dismiss();
            }
        });
    }
}
