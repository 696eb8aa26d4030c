/*
 * Shows one visitor pass, received as the model extra, with the visitor's name, time, address,
 * phone and reason, and styles the screen by the pass status. For status "01" the header is tinted
 * with the primary color, the validity end is shown, and share content is fetched into shareObj.
 * For "02" and "03" the pass is shown as used or expired, the details are dimmed and every share
 * button is hidden. The booking button reopens the invite screen filled in from this pass. The
 * WeChat and QQ buttons share a web link built from shareObj, and the SMS button asks the server
 * to text the pass. All three share buttons need shareObj, so they only work after
 * loadSharePassInfo has succeeded.
 */
package com.velriria.horoyoffice.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.activity.InviteVisitorsActivity;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.InviteVisitorExtra;
import com.velriria.horoyoffice.model.PassInfo;
import com.velriria.horoyoffice.model.ShareObjModel;
import com.velriria.horoyoffice.model.ShareObjResult;
import com.velriria.horoyoffice.model.UserHousesModel;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.callback.ShareListener;
import com.velriria.horoysdk.framework.common.StatusBarCompat;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;
import com.velriria.horoysdk.util.ViewUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import okhttp3.Call;

/**
 * 访客码
 *
 */
@Layout(R.layout.fragment_visitor_booking_success)
public class VisitorBookingInfoFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.rl_container)
    RelativeLayout rl_container;
    @BindView(R.id.tv_visitor_name)
    TextView tv_visitor_name;
    @BindView(R.id.btn_booking_visitor)
    ButtonBgUi btn_booking_visitor;
    @BindView(R.id.tv_visitor_info_title)
    TextView tv_visitor_info_title;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.tv_booking_success)
    TextView tv_booking_success;
    @BindView(R.id.tv_sub_title)
    TextView tv_sub_title;
    @BindView(R.id.rl_booking_success)
    RelativeLayout rl_booking_success;
    @BindView(R.id.tv_title_share)
    TextView tv_title_share;
    @BindView(R.id.tv_visitor_phone)
    TextView tv_visitor_phone;
    @BindView(R.id.tv_visit_reason)
    TextView tv_visit_reason;
    @BindView(R.id.tv_title_visitor_name)
    TextView tv_title_visitor_name;
    @BindView(R.id.tv_title_visit_time)
    TextView tv_title_visit_time;
    @BindView(R.id.tv_title_visit_addr)
    TextView tv_title_visit_addr;
    @BindView(R.id.tv_title_visitor_phone)
    TextView tv_title_visitor_phone;
    @BindView(R.id.tv_title_visit_reason)
    TextView tv_title_visit_reason;
    @BindView(R.id.iv_status)
    ImageView iv_status;
    @BindView(R.id.tv_visit_time)
    TextView tv_visit_time;
    @BindView(R.id.tv_visit_addr)
    TextView tv_visit_addr;
    @BindView(R.id.btn_share_wechat)
    TextView btn_share_wechat;
    @BindView(R.id.btn_share_qq)
    TextView btn_share_qq;
    @BindView(R.id.btn_share_sms)
    TextView btn_share_sms;

    /**
     * Filled from the screen's extras. When it is null, onActivityCreated closes the activity
     * before any field is read.
     */
    @Extra
    private PassInfo model;
    /**
     * Null until loadSharePassInfo succeeds; share checks it before sharing.
     */
    private ShareObjModel shareObj;
    @Starter
    public static void startAct(Activity activity, @NonNull PassInfo model) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The return stops the rest of the method from dereferencing the missing model after
        // finish() has been requested.
        if (model == null) {
            To.showInfo("必要参数为空");
            getActivity().finish();
            return;
        }
        // The white back icon and the dark-title click selector fit the colored header that the
        // status branches below apply.
        titleView.setDarkTitle(false);
        titleView.backButton.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.ic_back_white));
        ViewUtils.setBackground(titleView.backButton, ResourceUtils.getDrawable(R.drawable.selector_click_dark_title));
        tv_visitor_name.setText(model.visitorName);
        // visitorTime is parsed as year-to-second time at the booking button, so cutting the last
        // three characters drops the seconds and their separator. The length check keeps the
        // substring end from going negative.
        if (!StringUtils.isBlank(model.visitorTime) && model.visitorTime.length() > 3) {
            tv_visit_time.setText(model.visitorTime.substring(0, model.visitorTime.length() - 3));
        }
        // The address is the unit name followed directly by the floor and the 层 suffix.
        tv_visit_addr.setText(model.unitName + model.floor + "层");
        tv_visitor_phone.setText(model.mobile);
        tv_visit_reason.setText(model.visitorReason);

        // A blank status keeps the layout's default colors and share buttons, and does not fetch
        // share info.
        if (StringUtils.isBlank(model.status)) {
            return;
        }
        // Any status other than "01", "02" or "03" falls through with the same result as a blank
        // one.
        switch (model.status) {
            case "01":
                // 状态栏处理
                StatusBarCompat.tintStatusBar(getActivity(), ResourceUtils.getColor(R.color.colorPrimary));
                titleView.titleLayout.setBackgroundColor(ResourceUtils.getColor(R.color.colorPrimary));
                // endEffectDate is trimmed the same way as visitorTime before being put into the
                // subtitle.
                if (!StringUtils.isBlank(model.endEffectDate) && model.endEffectDate.length() > 3) {
                    tv_sub_title.setText("访客码有效期至：" + model.endEffectDate.substring(0, model.endEffectDate.length() - 3));
                }
                // Only this branch fetches share info, so in every other state shareObj stays null
                // and a share tap only shows a notice.
                loadSharePassInfo();
                break;
            case "02":
            case "03":
                // Any status that is not "02" takes the expired text, icons and orange color,
                // which here means "03".
                boolean isUsed = "02".equals(model.status);
                tv_booking_success.setText(isUsed ? "已使用" : "已过期");
                ViewUtils.setCompoundDrawable(tv_booking_success, isUsed ? R.mipmap.ic_visitor_booking_success : R.mipmap.ic_visitor_pass_small, ViewUtils.Direction.LEFT);
                // One color is parsed once and then applied to the banner, the status bar and the
                // title bar, so the three always match.
                final int color = Color.parseColor(isUsed ? "#72839A" : "#FF9924");
                rl_booking_success.setBackgroundColor(color);
                StatusBarCompat.tintStatusBar(getActivity(), color);
                titleView.titleLayout.setBackgroundColor(color);
                iv_status.setVisibility(View.VISIBLE);
                iv_status.setImageResource(isUsed ? R.mipmap.ic_visitor_used : R.mipmap.ic_visitor_pass);
                tv_sub_title.setText(isUsed ? "通行码已被访客使用过了" : "通行码已失效，请重新预约访客");
                dimLabels();
                // INVISIBLE keeps the space of the share heading, while the buttons are GONE and
                // drop out of the layout.
                tv_title_share.setVisibility(View.INVISIBLE);
                btn_share_wechat.setVisibility(View.GONE);
                btn_share_qq.setVisibility(View.GONE);
                btn_share_sms.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shows the loading dialog and stores the server's share object. A failure keeps the base
     * error handling and adds its own toast, and onAfter closes the dialog in both cases.
     */
    public void loadSharePassInfo(){
        loadDialog.show();
        HttpApi.getSharePassInfo(this, model.passId, new ToErrorCallback<ShareObjResult>(){

            @Override
            public void onSuccess(@NonNull ShareObjResult shareObjResult) {
                // If the response carries no result, shareObj stays null and share keeps reporting
                // that the info is missing.
                shareObj = shareObjResult.getResult();
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                super.onError(call, e, id);
                To.showError("分享信息获取失败");
            }

            @Override
            public void onAfter(int id) {
                loadDialog.dismiss();
            }
        });
    }

    @OnClick({R.id.btn_booking_visitor, R.id.btn_share_wechat, R.id.btn_share_qq, R.id.btn_share_sms})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_booking_visitor:
                // The extra reuses the pass's unit, floor, visitor details and time. The time is
                // parsed with the year-to-second format, so visitorTime has to be in that form.
                UserHousesModel houses = new UserHousesModel(model.unitName, model.unitCode, model.floor);
                InviteVisitorExtra extra = new InviteVisitorExtra(model.visitorName, TimeUtils.parseTime(model.visitorTime, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM_SS), model.mobile, model.visitorReason, houses);
                InviteVisitorsActivity.startMe(getActivity(), extra);
                break;
            case R.id.btn_share_wechat:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.btn_share_qq:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.btn_share_sms:
                share(SHARE_MEDIA.SMS);
                break;
        }
    }

    /**
     * Returns with a notice while shareObj is null. This covers SMS too, even though the SMS path
     * does not read shareObj.
     */
    private void share(SHARE_MEDIA type) {
        if (shareObj == null) {
            To.showInfo("分享信息未获取");
        } else {
            // 分享类型
            switch (type) {
                // QQ and WeChat share the same web card: shareObj's url, its title passed through
                // StringUtils.truncate with 40, and its description.
                case QQ:
                case WEIXIN:
                    UMWeb web = new UMWeb(shareObj.getUrl());
                    web.setTitle(StringUtils.truncate(shareObj.getTitle(), 40));//标题
                    web.setDescription(shareObj.getDesc());//描述
                    // A thumbnail is attached only when the icon URL is not blank, so the card is
                    // shared without an image otherwise.
                    if (!StringUtils.isBlank(shareObj.getIcon())) {
                        UMImage thumb = new UMImage(getActivity(), shareObj.getIcon());
                         web.setThumb(thumb);  //缩略图
                    }
                    new ShareAction(getActivity()).withMedia(web).setPlatform(type).setCallback(new ShareListener()).share();
                    break;
                // This branch is reached only by SMS, the one other media passed in. When no
                // project is selected it does nothing and shows no message.
                default:
                    if (ProjectManager.getInstance().getSelectedProject() != null) {
                        loadDialog.show();
                        // The server sends the text message for this passId, so no local SMS app
                        // is opened. The loading dialog is closed in onAfter whatever the outcome.
                        HttpApi.visitorInfoSmsShare(this, model.passId, new ToErrorCallback<BaseResultModel>() {
                            @Override
                            public void onSuccess(@NonNull BaseResultModel resultModel) {
                                To.showSuccess("短信发送成功");
                            }

                            @Override
                            public void onAfter(int id) {
                                loadDialog.dismiss();
                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * Halves the opacity of every detail heading and value, so a used or expired pass reads as
     * inactive.
     */
    private void dimLabels() {
        tv_visitor_info_title.setAlpha(0.5f);
        tv_title_visitor_name.setAlpha(0.5f);
        tv_visitor_name.setAlpha(0.5f);
        tv_title_visit_time.setAlpha(0.5f);
        tv_visit_time.setAlpha(0.5f);
        tv_title_visit_addr.setAlpha(0.5f);
        tv_visit_addr.setAlpha(0.5f);
        tv_title_visitor_phone.setAlpha(0.5f);
        tv_visitor_phone.setAlpha(0.5f);
        tv_title_visit_reason.setAlpha(0.5f);
        tv_visit_reason.setAlpha(0.5f);

    }
}
