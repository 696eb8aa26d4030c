/*
 * Collects a rating form for the item given by id: two ratings, optional text, up to three photos
 * and an anonymous toggle. On submit, the form is validated first. If photos are present, they are
 * uploaded, and the returned keys are turned into picture models. The comment is then posted. A
 * success broadcasts SKCommentCreateEvent, opens EvaluateSuccessFragment and finishes the hosting
 * activity. startAct does not start anything itself; it wraps its arguments in a closure and
 * passes them to StarterAspect's around advice.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.event.SKCommentCreateEvent;
import com.velriria.horoyoffice.model.SKCouponPostCommentModel;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Necessary;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.aop.StarterAspect;
import com.velriria.horoysdk.framework.callback.TextWatcher;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.http.UploadFileCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.framework.view.HoroyRatingBar;
import com.velriria.horoysdk.framework.view.PickMultiPhotoView;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;
import com.velriria.horoysdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

@Layout(R.layout.fragment_sk_comment_create)
@Title("评价")
public class SKCommentCreateFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Filled by starter$preClinit in the static block at class load, so it is set before any startAct
     * call builds a join point from it.
     */
    private static JoinPoint.StaticPart starter$tjp_0 = null;

    @BindView(R.id.rb_activity)
    HoroyRatingBar rb_activity;
    @BindView(R.id.rb_service)
    HoroyRatingBar rb_service;
    @BindView(R.id.et_evaluate)
    EditText et_evaluate;
    @BindView(R.id.tv_word_count)
    TextView tv_word_count;
    @BindView(R.id.pick_photo_view)
    PickMultiPhotoView pick_photo_view;
    @BindView(R.id.bt_ok)
    ButtonBgUi bt_ok;
    @BindView(R.id.tv_title_desc)
    TextView tv_title_desc;
    @BindView(R.id.tv_title_service)
    TextView tv_title_service;
    @BindView(R.id.tv_title_evaluate)
    TextView tv_title_evaluate;
    @BindView(R.id.tv_anonymous)
    TextView tv_anonymous;
    @BindView(R.id.tv_title_image)
    TextView tv_title_image;

    /**
     * Filled from the launch extras and sent as the target id of the comment; it stays empty if no
     * extra arrives.
     */
    @Extra
    String id = "";

    /**
     * Starts false, flips on each tap of tv_anonymous, and is sent as "1" when true and "0" when
     * false.
     */
    boolean isAnonymous;

    static {
        starter$preClinit();
    }

    private static void starter$preClinit() {
        Factory factory = new Factory("SKCommentCreateFragment.java", SKCommentCreateFragment.class);
        starter$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "startAct", "com.velriria.horoyoffice.fragment.SKCommentCreateFragment", "android.content.Context:java.lang.String", "from:id", "", "void"), 82);
    }

    //startAct 的原方法体，由切面通过闭包调用
    static final void startActBody(Context context, String id, JoinPoint joinPoint) {
    }

    @Starter
    public static void startAct(Context context, @Necessary String id) {
        try {
            JoinPoint joinPoint = Factory.makeJP(starter$tjp_0, null, null, context, id);
            StarterAspect aspect = StarterAspect.aspectOf();
            Object[] args = {context, id, joinPoint};
            aspect.aroundStarter(new SKCommentCreateFragment$StartActClosure(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Sets the window so the keyboard starts hidden and the layout pans, rather than resizes,
        // when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onActivityCreated(savedInstanceState);

        tv_anonymous.setVisibility(View.VISIBLE);
        tv_title_image.setVisibility(View.VISIBLE);
        tv_title_evaluate.setText("商品评价（不填则默认输入“好评”）");
        et_evaluate.setHint("亲，您对这个商品满意吗？您的评价会帮助我们选择更好的商品");
        refreshAnonymousIcon();
        pick_photo_view.maxCount = 3;

        // The counter updates only after an edit; a 37-character text shows "37/100".
        et_evaluate.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                tv_word_count.setText(s.length() + "/100");
            }
        });
    }

    @Override
    @OnClick({R.id.bt_ok, R.id.tv_anonymous})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                // Computed before validation and kept final so the upload callback can use it;
                // empty input becomes the default text.
                final String evaluateContent = StringUtils.isEmpty(et_evaluate.getText()) ? "好评" : et_evaluate.getText().toString();
                // Text is required only if either rating is below 5. For example, ratings of 5 and
                // 4 with empty text show a prompt and stop, while two ratings of 5 with empty text
                // submit the default.
                if ((rb_activity.rating < 5 || rb_service.rating < 5) && StringUtils.isEmpty(et_evaluate.getText())) {
                    To.showInfo("请填写评价内容，能让我们做的更好");
                    return;
                }

                loadDialog.show();
                // With photos, the comment is posted only after the upload succeeds; without
                // photos, pictures is passed as null.
                if (pick_photo_view.hasPhotos()) {
                    pick_photo_view.uploadPhotos(new UploadFileCallback() {
                        @Override
                        public void onFilesReady(@NonNull List<String> keys) {
                            List<SKCouponPostCommentModel> pictures = new ArrayList<>();
                            // Names come from the current milliseconds, plus one for each key, so
                            // a batch is unique. For example, keys k1 and k2 at 5000 become
                            // "5000.jpg" and "5001.jpg".
                            long createDate = System.currentTimeMillis();
                            for (String key : keys) {
                                pictures.add(new SKCouponPostCommentModel(createDate + ".jpg", key));
                                createDate++;
                            }
                            submitComment(evaluateContent, pictures);
                        }

                        @Override
                        public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                            super.onError(call, e, id);
                            To.showInfo("图片上传失败");
                            // An upload failure closes the dialog here, because submitComment,
                            // whose onAfter would close it, is never reached.
                            loadDialog.dismiss();
                        }
                    });
                } else {
                    submitComment(evaluateContent, null);
                }

                break;
            case R.id.tv_anonymous:
                isAnonymous = !isAnonymous;
                refreshAnonymousIcon();
                break;
        }
    }

    private void submitComment(String fEvaluateContent, List<SKCouponPostCommentModel> pictures) {
        // Both ratings are cast to int, so a fractional rating such as 4.5 would be sent as 4.
        HttpApi.postSKCouponComment(this, id, (int) rb_activity.rating, (int) rb_service.rating, fEvaluateContent, isAnonymous ? "1" : "0", pictures, new ToErrorCallback<BaseResultModel>() {
            @Override
            public void onSuccess(@NonNull BaseResultModel model) {
                // The event is posted before the activity finishes, so listeners hear of the new
                // comment while this screen still exists.
                EventBus.getDefault().post(new SKCommentCreateEvent());
                EvaluateSuccessFragment.startAct(getActivity());
                getActivity().finish();
            }

            @Override
            public void onAfter(int id) {
                loadDialog.dismiss();
            }
        });
    }

    private void refreshAnonymousIcon() {
        // Shows the checked or unchecked icon on the left of tv_anonymous, matching isAnonymous.
        ViewUtils.setCompoundDrawable(tv_anonymous, isAnonymous ? R.mipmap.ic_check_true : R.mipmap.ic_check_false, ViewUtils.Direction.LEFT);
    }

    //将切面抛出的受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked, so the original Throwable is thrown as is.
        // The RuntimeException return type lets callers write "throw rethrow(...)", though the
        // method never returns.
        throw (T) thrown;
    }
}
