/*
 * Lets the user publish a circle from a name, a required cover image, a remark and a privacy
 * toggle. Tapping the image opens a one-photo picker and keeps the chosen file. Tapping the title
 * bar's right button checks the inputs, uploads that file, then sends the returned URL with the
 * selected project's code and name to the circle-creation call. The loading dialog opened before
 * the upload is closed on each upload failure path, or by the creation call's onAfter once the
 * chain reaches it.
 */
package com.velriria.horoyoffice.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.event.CircleCreateEvent;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.HomeProjectModel;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.model.UploadResult;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.util.RequestPhoto;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;
import com.zcw.togglebutton.ToggleButton;

import java.io.File;
import java.util.Iterator;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

@Title("发布圈子")
@Layout(R.layout.fragment_create_circle)
public class CreateCircleFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.et_circle_name)
    EditText et_circle_name;
    @BindView(R.id.iv_image)
    ImageView iv_image;
    @BindView(R.id.et_remark)
    EditText et_remark;

    /**
     * Cover file picked most recently; it stays null until a photo is chosen, and submitting is
     * refused while it is null.
     */
    private File imageFile;

    @BindView(R.id.tbtn_is_private)
    ToggleButton tbtn_is_private;
    @BindView(R.id.tv_is_private)
    TextView tv_is_private;

    /**
     * Opens this fragment inside OneFragmentActivity with no arguments; a null activity makes it
     * do nothing.
     */
    public static void startAct(@NonNull Activity activity) {
        if (activity != null) {
            OneFragmentActivity.startFragment(activity, CreateCircleFragment.class, null);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title bar's right button is wired here, not through the view binding, which is why
        // onClick has a tv_title_right case.
        titleView.setRightText("发布").setRightClickListener(this);

        // Only the label changes with the toggle: on shows "公开" and off shows "私密". Submitting
        // reads the label, not the toggle, to decide privacy.
        this.tbtn_is_private.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                tv_is_private.setText(on ? "公开" : "私密");
            }
        });
    }

    @OnClick({R.id.iv_image})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_image:
                startPhotoRequest(1, new RequestPhoto.RequestPhotoCallback() {
                    @Override
                    public void onPhotosSelected(@NonNull File[] files) {
                        // Only the first selected file is used; an empty selection leaves the
                        // previous image and file in place.
                        if (files.length > 0) {
                            ImageLoader.loadFile(files[0], iv_image);
                            imageFile = files[0];
                        }
                    }
                });
                break;

            case R.id.tv_title_right:
                // Checks run in the order name, image, project, and the first failure shows a
                // message and stops before any network call.
                final String name = et_circle_name.getText().toString();
                final String desc = et_remark.getText().toString();
                if (StringUtils.isBlank(name)) {
                    To.showInfo("请输入圈子名称");
                    break;
                }
                if (imageFile == null) {
                    To.showInfo("请添加圈子图片");
                    break;
                }
                final HomeProjectModel projectModel = ProjectManager.getInstance().getSelectedProject();
                if (projectModel == null) {
                    To.showError("获取项目信息失败");
                    break;
                }
                // true when the label shows "私密"
                final boolean isPrivate = tv_is_private.getText().toString().equals("私密");
                loadDialog.show();
                // Upload and creation run one after the other, because creation starts only inside
                // the upload's success callback.
                HttpApi.uploadFiles(this, new ToErrorCallback<UploadResult>() {
                    @Override
                    public void onSuccess(@NonNull UploadResult model) {
                        if (model.result != null) {
                            // Takes whichever value the result map's iterator yields first. A null
                            // map, an empty map or a blank URL all fall through to the failure
                            // message below, while the early return leaves the dialog open for
                            // createCircle to close.
                            Iterator<String> it = model.result.values().iterator();
                            if (it.hasNext()) {
                                String url = it.next();
                                if (!StringUtils.isBlank(url)) {
                                    createCircle(name, desc, url, projectModel, isPrivate);
                                    return;
                                }
                            }
                        }
                        To.showError("图片上传失败");
                        loadDialog.dismiss();
                    }

                    @Override
                    public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                        // Keeps the base callback's error handling before adding the upload
                        // message and closing the dialog.
                        super.onError(call, e, id);
                        To.showError("图片上传失败");
                        loadDialog.dismiss();
                    }
                }, imageFile);
                break;

            default:
                break;
        }
    }

    /**
     * Sends the circle with the code and name of the selected project. On success it shows a
     * message, posts a CircleCreateEvent on the default EventBus and finishes the activity;
     * onAfter closes the loading dialog left open by the upload step.
     */
    private void createCircle(String name, String desc, String cover, HomeProjectModel projectModel, boolean isPrivate) {
        HttpApi.createCircle(this, projectModel.getProjectCode(), projectModel.getName(), name, cover, desc, isPrivate, new ToErrorCallback<BaseResultModel>() {
            @Override
            public void onSuccess(@NonNull BaseResultModel model) {
                To.showSuccess("圈子创建成功");
                EventBus.getDefault().post(new CircleCreateEvent());
                getActivity().finish();
            }

            @Override
            public void onAfter(int id) {
                loadDialog.dismiss();
            }
        });
    }
}
