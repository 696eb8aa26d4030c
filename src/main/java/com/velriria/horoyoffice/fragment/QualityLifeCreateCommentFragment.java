/*
 * Lets the user write a quality-life comment with optional photos and posts it to one of two
 * endpoints. startCreateComment packs the target id and coupon fields into arguments and opens the
 * fragment in a OneFragmentActivity. onActivityCreated reads those arguments, wires the character
 * counter and routes both back paths through a confirm dialog. Posting first uploads any picked
 * photos and joins their URLs with commas, then calls postComment, which sends the text and
 * images, announces the new comment on the EventBus and closes the page.
 */
package com.velriria.horoyoffice.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.event.CreateQualityLifeCommentEvent;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.dialog.AlertDialog;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.http.UploadFileCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.framework.view.PickMultiPhotoView;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 品质生活写评价
 */
@Layout(R.layout.fragment_create_qualite_life_comment)
@Title("评价")
public class QualityLifeCreateCommentFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.et_comment)
    EditText et_comment;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.pick_photo_view)
    PickMultiPhotoView pick_photo_view;
    @BindView(R.id.btn_post)
    ButtonBgUi btn_post;

    /**
     * A nonzero value posts an item comment. 0 selects the coupon comment path, which uses the
     * three fields below.
     */
    private int commentTargetId;
    private int couponRecordId;
    private String couponCode = "";
    private String couponProjectCode = "";

    /**
     * @param from                 来源页面
     * @param id                   评价项目id
     * @param optCouponRecordId    优惠券记录id
     * @param optCouponCode        优惠券 code
     * @param optCouponProjectCode 优惠券 项目code
     */
    public static void startCreateComment(Activity from, int id, int optCouponRecordId, String optCouponCode, String optCouponProjectCode) {
        // A null activity means nothing is started. All four keys are always written, so
        // onActivityCreated finds each one.
        if (from != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_ID", id);
            bundle.putInt("EXTRA_RECORD_ID", optCouponRecordId);
            bundle.putString("EXTRA_COUPON_CODE", optCouponCode);
            bundle.putString("EXTRA_COUPON_PROJECT_CODE", optCouponProjectCode);
            OneFragmentActivity.startFragment(from, QualityLifeCreateCommentFragment.class, bundle);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        commentTargetId = getArguments().getInt("EXTRA_ID", 0);
        couponRecordId = getArguments().getInt("EXTRA_RECORD_ID", 0);
        couponCode = getArguments().getString("EXTRA_COUPON_CODE");
        couponProjectCode = getArguments().getString("EXTRA_COUPON_PROJECT_CODE");

        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 150, for example "42/150".
                tv_count.setText(s.length() + "/150");
            }
        });

        ((BaseActivity) getActivity()).onBackPressedCallback = new BaseActivity.OnBackPressedCallback() {
            @Override
            public boolean onBackPressed() {
                confirmExit();
                return true;
            }
        };
        // The title back button takes the same confirm path as the system back key.
        titleView.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
    }

    private void confirmExit() {
        new AlertDialog(getActivity())
                .setTitle("确认退出编辑?")
                .setCancelButton("取消", null)
                .setDefineButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                }).show();
    }

    @OnClick(R.id.btn_post)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_post:
                // Empty text blocks posting with a warning before any upload begins.
                if (StringUtils.isEmpty(et_comment.getText())) {
                    To.showWarning("请填写评价内容");
                    return;
                }

                if (pick_photo_view.hasPhotos()) {
                    // The dialog stays up across upload and post. Each upload failure path
                    // dismisses it, and postComment's onAfter dismisses it once the post ends.
                    loadDialog.show();
                    pick_photo_view.uploadPhotos(new UploadFileCallback() {
                        @Override
                        public void onFilesReady(@NonNull List<String> remoteFileUrl) {
                            StringBuilder sb = new StringBuilder();
                            for (String s : remoteFileUrl) {
                                // Blank URLs are dropped, so uploads ["a", "", "b"] give "a,b,".
                                // The trailing comma is cut below, leaving "a,b".
                                if (!StringUtils.isBlank(s)) {
                                    sb.append(s + ",");
                                }
                            }
                            // Every upload came back blank, so there is nothing to attach and the
                            // post is abandoned.
                            if (StringUtils.isBlank(sb.toString())) {
                                To.showError("图片上传失败");
                                loadDialog.dismiss();
                            } else {
                                String images = sb.substring(0, sb.length() - 1);
                                postComment(images);
                            }
                        }

                        @Override
                        public void onError(@Nullable Call call, @Nullable Exception e, int errorType) {
                            super.onError(call, e, errorType);
                            To.showError("图片上传失败");
                            loadDialog.dismiss();
                        }
                    });
                } else {
                    // Without photos, the comment is posted with a null image string.
                    postComment(null);
                }
                break;
        }
    }

    private void postComment(String imgUrl) {
        ToErrorCallback<BaseResultModel> callback = new ToErrorCallback<BaseResultModel>() {

            @Override
            public void onSuccess(@NonNull BaseResultModel data) {
                To.showSuccess("评价成功");

                //通知列表刷新
                EventBus.getDefault().post(new CreateQualityLifeCommentEvent(true, commentTargetId));
                // Closing the page returns to the list, which the event above tells to refresh.
                getActivity().finish();
            }

            @Override
            public void onAfter(int errorType) {
                loadDialog.dismiss();
            }
        };

        // Shown again even when the photo upload has already shown it.
        loadDialog.show();
        // A nonzero target id posts an item comment. Otherwise the coupon record id, coupon code
        // and project code identify what is being reviewed.
        if (commentTargetId != 0) {
            HttpApi.optimizedComment(this, commentTargetId, et_comment.getText().toString(), imgUrl, callback);
        } else {
            HttpApi.postCouponComment(this, couponRecordId, couponCode, et_comment.getText().toString(), imgUrl, couponProjectCode, callback);
        }
    }

}
