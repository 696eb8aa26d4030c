/*
 * Lets the user publish a topic with text and optional photos, either generally or into one circle
 * when started with type 2. startAct packs the type and circle into the arguments, and
 * onActivityCreated reads them back and hides the circle rows unless the type is 2. Submitting
 * from the title bar checks the text and selected project, uploads any picked photos, joins their
 * URLs with commas and sends everything to the topic-creation call. While a request runs, the
 * loading dialog shows and the right title text is unclickable, and the failure and completion
 * callbacks reverse both.
 */
package com.velriria.horoyoffice.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.event.TopicCreateEvent;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.CircleInfo;
import com.velriria.horoyoffice.model.HomeProjectModel;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.http.UploadFileCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.view.PickMultiPhotoView;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

@Title("发布帖子")
@Layout(R.layout.fragment_create_topic)
public class CreateTopicFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.pick_photo_view)
    PickMultiPhotoView pick_photo_view;

    @BindView(R.id.tv_circle_name)
    TextView tv_circle_name;

    @BindView(R.id.divider_circle_top)
    View divider_circle_top;
    @BindView(R.id.divider_circle_bottom)
    View divider_circle_bottom;
    @BindView(R.id.tv_publish_circle)
    TextView tv_publish_circle;

    /**
     * Set only for type 2; when it is null, the request and the event carry circle id 0.
     */
    private CircleInfo.Circle circle;
    /**
     * Publishing type read from the arguments, 1 when none was given; 2 means posting into a
     * circle.
     */
    private int publishType = 1;

    public static void startAct(@NonNull Activity activity, @Nullable CircleInfo.Circle circle, int type) {
        if (activity != null) {
            // type 2 needs a circle
            if (type == 2) {
                if (circle == null) {
                    To.showWarning("没有传入圈子信息");
                    return;
                }
            }
            // For any type other than 2 the circle may be null, and that null is stored under
            // EXTRA_DATA. The type is stored as a Serializable and read back with getInt.
            Bundle bundle = new Bundle();
            bundle.putSerializable("EXTRA_DATA", circle);
            bundle.putSerializable("EXTRA_TYPE", type);
            OneFragmentActivity.startFragment(activity, CreateTopicFragment.class, bundle);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleView.setRightText("发布").setRightClickListener(this);
        // Missing arguments and a missing key both fall back to type 1.
        publishType = getArguments() != null ? getArguments().getInt("EXTRA_TYPE", 1) : 1;
        if (publishType == 2) {
            // A type-2 start without arguments leaves circle null and the name row empty but
            // visible.
            circle = getArguments() == null ? null : (CircleInfo.Circle) getArguments().getSerializable("EXTRA_DATA");
            if (circle != null) {
                tv_circle_name.setText(circle.circleName);
            }
        } else {
            // Every type other than 2 hides the circle name, its two dividers and the
            // publish-circle label.
            tv_circle_name.setVisibility(View.GONE);
            divider_circle_top.setVisibility(View.GONE);
            divider_circle_bottom.setVisibility(View.GONE);
            tv_publish_circle.setVisibility(View.GONE);
        }
    }

    @OnClick({})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                if (StringUtils.isBlank(et_content.getText().toString())) {
                    To.showInfo("请填写帖子内容");
                    break;
                }
                final HomeProjectModel projectModel = ProjectManager.getInstance().getSelectedProject();
                if (projectModel == null) {
                    To.showError("获取项目信息失败");
                    break;
                }
                loadDialog.show();
                // Blocks further taps until the request ends, so one tap cannot publish twice.
                // Both onError below and publishTopic's onAfter switch it back on.
                titleView.rightText.setClickable(false);
                boolean hasPhotos = pick_photo_view.hasPhotos();
                if (hasPhotos) {
                    pick_photo_view.uploadPhotos(new UploadFileCallback() {
                        @Override
                        public void onFilesReady(@NonNull List<String> resultUrlList) {
                            // Blank URLs are skipped and each kept URL gets a trailing comma: for
                            // example, [a, "", b] builds "a,b," and the substring below drops the
                            // last comma to give "a,b".
                            StringBuilder builder = new StringBuilder();
                            for (String url : resultUrlList) {
                                if (!StringUtils.isBlank(url)) {
                                    builder.append(url + ",");
                                }
                            }
                            // Publishes only when at least one URL is non-blank; otherwise it ends
                            // as an upload failure.
                            if (!StringUtils.isBlank(builder.toString())) {
                                String imageUrls = builder.substring(0, builder.length() - 1);
                                publishTopic(projectModel, imageUrls);
                            } else {
                                // Routes a result with no usable URL through this callback's own
                                // onError, so it ends with the same message, dismissal and
                                // re-enabling as a failed upload.
                                onError(null, new Exception("没有获取到返回的文件"), 0);
                            }
                        }

                        @Override
                        public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                            super.onError(call, e, id);
                            To.showError("图片上传失败");
                            loadDialog.dismiss();
                            titleView.rightText.setClickable(true);
                        }
                    });
                    break;
                }
                // Without photos the topic is sent at once with a null image list.
                publishTopic(projectModel, null);
                break;
        }
    }

    /**
     * Whitespace-only text is sent as an empty string, and the circle id is 0 when no circle is
     * set. On success it shows a message, posts a TopicCreateEvent with the type and circle id,
     * and finishes the activity; onAfter closes the dialog and makes the title button clickable
     * again.
     */
    private void publishTopic(@NonNull HomeProjectModel projectModel, String shareImgs) {
        String content = et_content.getText().toString();
        if (StringUtils.isBlank(content)) {
            content = "";
        }
        HttpApi.topicCreate(this, projectModel.getProjectCode(), projectModel.getName(),
                publishType, content, shareImgs, circle == null ? 0 : circle.circleId,
                new ToErrorCallback<BaseResultModel>() {
                    @Override
                    public void onSuccess(@NonNull BaseResultModel model) {
                        To.showSuccess("发布成功");
                        EventBus.getDefault().post(new TopicCreateEvent(publishType, circle == null ? 0 : circle.circleId));
                        getActivity().finish();
                    }

                    @Override
                    public void onAfter(int id) {
                        loadDialog.dismiss();
                        titleView.rightText.setClickable(true);
                    }
                });
    }

    /**
     * Kept only in source, has no members, and is not applied anywhere in this class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
