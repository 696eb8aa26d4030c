/*
 * Builds the user's profile page. It shows the avatar, nickname and current project name, an
 * unread-message badge, a report badge and a pending-review label, plus entries that open other
 * screens. When the activity is created it sizes the status-bar spacer and fills the avatar and
 * name from the user cached in AcM, and an enabled MineEvent repeats that fill. Each onResume,
 * once the view exists, fires two requests. The message-count request updates the three counters.
 * The user-info request writes the fresh name and avatar back into AcM's cache and sets the
 * company line. Clicks on the bound views arrive in onClick, which opens the matching screen.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.activity.FeedbackActivity;
import com.velriria.horoyoffice.activity.MineReportActivity;
import com.velriria.horoyoffice.activity.PersonalInformationActivity;
import com.velriria.horoyoffice.activity.SettingsActivity;
import com.velriria.horoyoffice.event.MineEvent;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.model.MessageNumberResult;
import com.velriria.horoyoffice.model.PersonalInformation;
import com.velriria.horoyoffice.model.PersonalInformationResult;
import com.velriria.horoyoffice.model.UserInfoModel;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.view.CircleImageView;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.ViewUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Layout(R.layout.fragment_mine)
public class MineFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.home_message_num)
    TextView home_message_num;//消息数量
    @BindView(R.id.mine_message_center)
    ImageView mine_message_center;//消息中心
    @BindView(R.id.mine_setting)
    ImageView mine_setting;//设置
    /**
     * Spacer whose height adjustStatusBar sets to the status bar height.
     */
    @BindView(R.id.view_status_bar_bg)
    View view_status_bar_bg;
    @BindView(R.id.iv_avatar)
    CircleImageView iv_avatar;//头像
    @BindView(R.id.tv_name)
    TextView tv_name;//用户名
    @BindView(R.id.tv_company)
    TextView tv_company;//用户公司名
    @BindView(R.id.layout_user_data)
    RelativeLayout layout_user_data;//我的资料
    @BindView(R.id.mine_company)
    TextView mine_company;//我的公司
    @BindView(R.id.tv_my_coupon)
    TextView tv_my_coupon;//我的优惠券数量
    @BindView(R.id.tv_my_coupon_comment)
    TextView tv_my_coupon_comment;//多少条待评价
    @BindView(R.id.layout_my_coupon)
    RelativeLayout layout_my_coupon;//优惠券
    @BindView(R.id.mine_comment)
    TextView mine_comment;//我的点评
    @BindView(R.id.mine_release)
    TextView mine_release;//我的发布
    @BindView(R.id.mine_report)
    TextView mine_report;//我要报事
    @BindView(R.id.mine_collection)
    TextView mine_collection;//我的收藏
    @BindView(R.id.mine_sign_up)
    TextView mine_sign_up;//我的报名
    @BindView(R.id.mine_meeting_room)
    TextView mine_meeting_room;//我预定的会议室
    @BindView(R.id.mine_feedback)
    TextView mine_feedback;//意见反馈
    /**
     * Badge for workOrderChargeCount from loadMessageCount, hidden when that count is zero.
     */
    @BindView(R.id.tv_bubble_report)
    TextView tv_bubble_report;
    /**
     * On KitKat and later the spacer takes the device status bar height, with null passed for the
     * width; on older versions it keeps the height from the layout.
     */
    private void adjustStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewUtils.setSize(view_status_bar_bg, null, DeviceUtils.getStatusBarHeight());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both steps touch bound views, which exist by this point; the name and avatar come from
        // cache only, and fresh server data arrives later through onResume.
        adjustStatusBar();
        refreshUserInfo();
    }

    /**
     * Does nothing when AcM reports no login, so the views keep whatever they showed before;
     * otherwise default_head_image is the placeholder while the avatar URL loads.
     */
    public void refreshUserInfo() {
        if(AcM.getInstance().isLogin()) {
            UserInfoModel userInfoModel = AcM.getInstance().getUserInfo();
            ImageLoader.loadImage(this,userInfoModel.getHeadImgUrl(),iv_avatar,R.mipmap.default_head_image);
            tv_name.setText(userInfoModel.getNickName());
        }
    }

    /**
     * Runs on the main thread because refreshUserInfo writes to views; events whose enabled flag
     * is false are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMineEvent(MineEvent event) {
        if(event.getEnabled()) {
            refreshUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(rootView!=null) {//判断视图是否已创建
            //更新未读消息数量
            loadMessageCount();
            // Both requests fire on every resume, so returning from any child screen refreshes the
            // counters and the company line.
            loadUserInfo();
        }
    }

    public void loadMessageCount() {
        HttpApi.getMessageCount(this, "3", new GenCallback<MessageNumberResult>() {
            // On failure nothing is changed, so badges keep their last state.
            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {

            }

            @Override
            public void onResponse(MessageNumberResult response, int id) throws Exception {
                // A response with a null result leaves all three counters untouched.
                if (response.result != null) {
                    if (response.result.msgCount == 0) {
                        home_message_num.setVisibility(View.GONE);
                    } else {
                        // Counts above 99 are capped in the text: 150 shows "99+", 7 shows "7".
                        home_message_num.setText(response.result.msgCount > 99 ? "99+" : response.result.msgCount + "");
                        home_message_num.setVisibility(View.VISIBLE);
                    }
                    if (response.result.workOrderChargeCount == 0) {
                        tv_bubble_report.setVisibility(View.GONE);
                    } else {
                        // Unlike the message badge this one is not capped: 150 shows "150".
                        tv_bubble_report.setText(response.result.workOrderChargeCount + "");
                        tv_bubble_report.setVisibility(View.VISIBLE);
                    }
                    // Zero clears the label; for example 3 becomes "待评价(3)".
                    tv_my_coupon_comment.setText(response.result.nocommentCount == 0 ? "" : "待评价(" + response.result.nocommentCount + ")");
                }
            }
        });
    }
    /**
     * Only onSuccess is overridden, so failures are handled wholly by ToErrorCallback.
     */
    private void loadUserInfo() {
        HttpApi.getUserInfo(this, new ToErrorCallback<PersonalInformationResult>() {
            @Override
            public void onSuccess(@NonNull PersonalInformationResult result) {
                UserInfoModel userInfoModel = AcM.getInstance().getUserInfo();
                // Only userName, nickName and headImgUrl are merged into the cached model before
                // it is saved, and the avatar and name views are not redrawn here; they show these
                // values the next time refreshUserInfo runs.
                if(userInfoModel!=null && result.getResult()!=null){//更新用户信息
                    userInfoModel.userName = result.getResult().getUserName();
                    userInfoModel.nickName = result.getResult().getNickName();
                    userInfoModel.headImgUrl = result.getResult().getHeadImgUrl();
                    AcM.getInstance().saveUserInfo(userInfoModel);
                }
                String projectName = "";
                // Takes the house name of the first project whose status is exactly "02", skipping
                // blank statuses; with no match, or no project list, the company line is set to
                // empty.
                if(result.getResult()!=null && result.getResult().getProject()!=null){//更新用户项目
                    for (PersonalInformation personalInformation : result.getResult().getProject()) {
                        if (!StringUtils.isBlank(personalInformation.getStatus()) && personalInformation.getStatus().equals("02")) {
                            projectName = personalInformation.getHouseName();
                            break;
                        }
                    }
                }else{
                    projectName = "";
                }
                tv_company.setText(projectName);
            }
        });
    }

    /**
     * Each ID here receives a click listener from MineFragment_ViewBinding; mine_order has no
     * field and is bound only for clicks.
     */
    @OnClick({R.id.mine_message_center, R.id.mine_setting, R.id.layout_user_data, R.id.mine_report, R.id.mine_sign_up, R.id.mine_company, R.id.layout_my_coupon, R.id.mine_comment, R.id.mine_release, R.id.mine_collection, R.id.mine_feedback, R.id.mine_meeting_room,R.id.mine_order})
    @Override
    public void onClick(View view){
        // Dispatches on the clicked view's ID; views not listed fall to the default and do
        // nothing.
        switch (view.getId()) {
            case R.id.mine_message_center://消息中心
                MessageListFragment.startAct(getActivity());
                break;
            case R.id.mine_setting:
                startActivity(new Intent(getContext(), SettingsActivity.class));
                break;
            case R.id.layout_user_data:
                startActivity(new Intent(getContext(), PersonalInformationActivity.class));
                break;
            case R.id.mine_report://我要报事
                // The report and sign-up entries open the same activity, with true selecting
                // report mode and false sign-up mode.
                MineReportActivity.startMe(getActivity(),true);
                break;
            case R.id.mine_sign_up://我的报名
                MineReportActivity.startMe(getActivity(),false);

                break;
            case R.id.mine_company://我的公司
                MyCompanyListFragment.startAct(getActivity());
                break;
            case R.id.layout_my_coupon://我的优惠券
                MyCouponListFragment.startAct(getActivity());
                break;
            case R.id.mine_comment://我的点评
                QualityLifeCommentListFragment.startAct(getActivity(),0);
                break;
            case R.id.mine_release://我的发布
                MyPublishIndexFragment.startAct(getActivity());
                break;
            case R.id.mine_collection://我的收藏
                MyCollectionIndexFragment.startAct(getActivity());
                break;
            case R.id.mine_feedback:
                startActivity(new Intent(getContext(), FeedbackActivity.class));
                break;
            case R.id.mine_meeting_room://预订的会议室
                MyMeetingRoomIndexFragment.startAct(getActivity());
                break;
            case R.id.mine_order://我的订单
                SKMyOrderListIndexFragment.startAct(getActivity());
                break;
            default:
                break;
        }
    }

}
