/*
 * Collects a visitor invitation (time, visitor name, phone, reason and one of the user's houses),
 * submits it, and then shows the returned pass or shares an invite link. onInitData binds views
 * and prefills fields from the optional extra. onInitListener loads the house list asynchronously,
 * and updateAddressText selects the house matching the extra's address, or else the first one.
 * Clicks from both the manual listeners and the binding class reach onClick, which routes to
 * pickers, keyboard focus, sharing or validateAndSubmit. The submit button stays disabled from a
 * valid submission until a precondition fails in sendInvite or the request's onAfter runs.
 */
package com.velriria.horoyoffice.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.OnClick;

import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.event.InviteVisitorsEvent;
import com.velriria.horoyoffice.fragment.VisitorBookingInfoFragment;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.HomeProjectModel;
import com.velriria.horoyoffice.model.InviteVisitorExtra;
import com.velriria.horoyoffice.model.QRResult;
import com.velriria.horoyoffice.model.ShareInfoResp;
import com.velriria.horoyoffice.model.UserHousesModel;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoyoffice.util.UserHouseManager;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.aop.StarterAspect;
import com.velriria.horoysdk.framework.dialog.DatePickDialog;
import com.velriria.horoysdk.framework.dialog.SimpleWheelViewDialog;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.manager.ActivityManager;
import com.velriria.horoysdk.framework.util.ShareUtil;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.util.SoftkeyUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

/**
 * 预约访客门禁
 */
@Layout(R.layout.activity_invite_visitors)
@Title("预约访客门禁")
public class InviteVisitorsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built once in the static initializer and reused by every startMe call to create that call's
     * join point, so it must be set before startMe runs.
     */
    private static JoinPoint.StaticPart startMeJoinPoint;
    @Extra
    InviteVisitorExtra extra;
    private List<UserHousesModel> houseList;
    private UserHousesModel selectedHouse;
    private EditText reasonInput;
    private EditText nameInput;
    private EditText phoneInput;

    private TextView timeView;
    private TextView addressView;
    private ButtonBgUi submitButton;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("InviteVisitorsActivity.java", InviteVisitorsActivity.class);
        startMeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "startMe", "com.velriria.horoyoffice.activity.InviteVisitorsActivity",
                "android.content.Context:com.velriria.horoyoffice.model.InviteVisitorExtra", "from:extra", "", "void"),
                66);
    }

    /**
     * startMe 的原方法体
     */
    static final void startMeBody(Context from, InviteVisitorExtra extra, JoinPoint point) {
    }

    @Starter
    public static void startMe(Context from, @Nullable InviteVisitorExtra extra) {
        try {
            // The args array order (from, extra, point) must match the casts in
            // StartMeClosure.run, which reads state[0], state[1] and state[2] in that order.
            JoinPoint point = Factory.makeJP(startMeJoinPoint, null, null, from, extra);
            StarterAspect aspect = StarterAspect.aspectOf();
            Object[] args = {from, extra, point};
            aspect.aroundStarter(new StartMeClosure(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            // Passes any Throwable from the aspect through unchanged, including checked ones,
            // without declaring them on startMe.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onInitData() {
        // This icon is the share button; its click arrives as iv_title_right through the binding
        // class and leads to shareInvite.
        titleView.setRightIcon(R.mipmap.share_image);
        addressView = findViewById(R.id.invite_visitors_address);
        timeView = findViewById(R.id.invite_visitors_time);
        nameInput = findViewById(R.id.invite_visitors_name);
        phoneInput = findViewById(R.id.invite_visitors_phone);
        reasonInput = findViewById(R.id.invite_visitors_cause);

        // Date, address and submit rows use this activity as a plain listener, while the name,
        // phone, reason and title-icon rows are wired through the @OnClick binding; both paths end
        // in the same switch.
        findViewById(R.id.ll_date).setOnClickListener(this);
        findViewById(R.id.ll_addr).setOnClickListener(this);
        submitButton = findViewById(R.id.invite_visitors_button);
        submitButton.setOnClickListener(this);

        // Without an extra every field stays empty; with one, a time already in the past is shown
        // blank, so validateAndSubmit will demand a new pick.
        if (extra != null) {
            timeView.setText(extra.time < System.currentTimeMillis() ? "" : TimeUtils.formatTime(extra.time, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM2));
            nameInput.setText(extra.name);
            phoneInput.setText(extra.phone);
            reasonInput.setText(extra.reason);
        }
    }

    @Override
    public void onInitListener() {
        //加载地址列表
        UserHouseManager.loadUserHouses(this, new UserHouseManager.Callback() {
            @Override
            public void onHousesLoaded(@Nullable List<UserHousesModel> houses) {
                // A null result leaves houseList null, so showHousePicker reports no addresses and
                // sendInvite reports that the list is missing.
                if (houses != null) {
                    houseList = houses;
                    updateAddressText();
                }
            }
        });
    }

    /**
     * 恢复上次使用的地址,若不存在,则使用第一个地址
     */
    private void updateAddressText() {
        if (houseList != null && houseList.size() > 0) {
            // Defaults to the first house, so a non-empty list always yields a selection even when
            // no stored address matches.
            selectedHouse = houseList.get(0);

            //恢复地址选择
            if (extra != null && extra.addr != null) {
                try {
                    for (int i = 0; i < houseList.size(); i++) {
                        UserHousesModel model = houseList.get(i);
                        // A house matches only when both floor and unitName are equal to the
                        // extra's address; if a comparison throws, the catch keeps the first-house
                        // default.
                        if (model.floor == extra.addr.floor && model.unitName.equals(extra.addr.unitName)) {
                            selectedHouse = houseList.get(i);
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        //显示
        if (selectedHouse != null) {
            // The label is unitName followed by floor and 层; for example, unit "Tower A" and floor
            // 12 give "Tower A12层", the same format the picker uses.
            addressView.setText(selectedHouse.unitName + selectedHouse.floor + "层");
        }
    }

    @OnClick({R.id.ll_name, R.id.ll_phone, R.id.ll_reason, R.id.iv_title_right})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_date:
                // 日期选择
                SoftkeyUtils.hideSoftKeyboard(this);
                showDatePicker();
                break;

            case R.id.ll_addr:
                // 地址选择
                SoftkeyUtils.hideSoftKeyboard(this);
                showHousePicker();
                break;

            case R.id.ll_name:
                //获取焦点
                SoftkeyUtils.showSoftKeyboard(this, nameInput);
                break;
            case R.id.ll_phone:
                //获取焦点
                SoftkeyUtils.showSoftKeyboard(this, phoneInput);
                break;
            case R.id.ll_reason:
                //获取焦点
                SoftkeyUtils.showSoftKeyboard(this, reasonInput);
                break;
            case R.id.invite_visitors_button:
                //表单验证,预约
                validateAndSubmit();
                break;
            case R.id.iv_title_right:
                //分享邀请
                shareInvite();
                break;
        }
    }

    private void shareInvite() {
        // The loading dialog is dismissed in onAfter, not in onSuccess, so it also closes when the
        // request fails.
        loadDialog.show();

        HttpApi.getShareInfo(this, "", "hryofficeSelfserviceVisit", ProjectManager.getInstance().getSelectedProjectCode(), new ToErrorCallback<ShareInfoResp>() {
            @Override
            public void onSuccess(@NonNull ShareInfoResp resp) {
                // A missing result raises an exception instead of opening the share panel with
                // null values.
                if (resp.result == null) {
                    throw new RuntimeException("获取分享参数失败");
                }
                shareResult(resp.result);
            }

            @Override
            public void onAfter(int id) {
                loadDialog.dismiss();
            }
        });
    }

    private void shareResult(ShareInfoResp.Result resp) {
        ShareUtil.share(this, resp.url, resp.title, resp.desc, resp.icon, new ShareUtil.Callback() {
            @Override
            public void onMediaSelected(SHARE_MEDIA media) {
                // A share record is saved once the user picks a target, with no callback, so its
                // outcome is not checked.
                HttpApi.saveShareRecord(InviteVisitorsActivity.this, "", "hryofficeSelfserviceVisit", null);
            }
        });
    }

    /**
     * 时间
     */
    public void showDatePicker() {
        long min = System.currentTimeMillis();
        String oldVal = timeView.getText().toString();
        // The picker opens at the currently shown time if there is one, otherwise at now; the
        // allowed range runs from now to 365 days ahead.
        long defVal = StringUtils.isBlank(oldVal) ? min : TimeUtils.parseTime(oldVal, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM2);

        new DatePickDialog(this, 3, min, min + TimeUtils.TimeType.DAY.getTime() * 365L, defVal, new DatePickDialog.OnDatePickCallback() {
            @Override
            public void onDatePicked(long time) {
                // A time not strictly later than now is rejected and the previous text is kept; an
                // equal millisecond also counts as too early.
                if (System.currentTimeMillis() >= time) {
                    To.showInfo("预约时间不能早于当前时间,请重新选择");
                } else {
                    timeView.setText(TimeUtils.formatTime(time, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM2));
                }
            }
        }).show();
    }

    /**
     * 表单验证,提交表单
     */
    public void validateAndSubmit() {
        //验证表单
        if (TextUtils.isEmpty(timeView.getText().toString())){
            // Checks run in order and stop at the first failure; the phone must be non-empty and
            // then pass StringUtils.isPhoneNumber.
            To.showInfo("请选择时间");
        }else if (TextUtils.isEmpty(nameInput.getText().toString())){
            To.showInfo("请输入名字");
        }else if (TextUtils.isEmpty(phoneInput.getText().toString())){
            To.showInfo("请输入手机号码");
        }else if (!StringUtils.isPhoneNumber(phoneInput.getText().toString())){
            To.showInfo("手机号码输入错误");
        }else {
            //发送
            submitButton.setEnabled(false);
            sendInvite();
        }
    }


    /**
     * 地址选择
     */
    public void showHousePicker() {
        // With no houses loaded or an empty list, only a message is shown and no dialog opens.
        if (houseList == null || houseList.size() == 0) {
            To.showInfo("当前没有地址可选！");
            return;
        }

        // The wheel starts at the current selection, found with indexOf, or at 0 when nothing is
        // selected yet.
        new SimpleWheelViewDialog<UserHousesModel>(this, houseList, selectedHouse == null ? 0 : houseList.indexOf(selectedHouse), new SimpleWheelViewDialog.OnOkClickListener() {
            @Override
            public void onItemConfirmed(int index) {
                // The confirmed index updates both the stored selection used by sendInvite and the
                // address label.
                selectedHouse = houseList.get(index);
                addressView.setText(selectedHouse.unitName + selectedHouse.floor + "层");
            }
        }) {
            @Override
            public String getItemText(UserHousesModel item) {
                return formatHouse(item);
            }

            public String formatHouse(UserHousesModel model) {
                return model.unitName + model.floor + "层";
            }
        } .showAtBottom();
    }

    /**
     * 发送邀请
     */
    public void sendInvite() {
        HomeProjectModel project = ProjectManager.getInstance().getSelectedProject();
        // Returns before any request if there is no selected project or house, re-enabling the
        // button that validateAndSubmit disabled.
        if (project == null) {
            To.showError("必要参数未获取");
            submitButton.setEnabled(true);
            return;
        } else if (selectedHouse == null) {
            // A non-empty list without a selection asks the user to pick; a null or empty list
            // means loading failed and suggests reopening the screen.
            if (houseList != null && houseList.size() > 0) {
                To.showError("请选择地址");
            } else {
                To.showError("房屋列表未获取，请尝试重新进入该页面");
            }
            submitButton.setEnabled(true);
            return;
        }

        loadDialog.show();
        // The time text holds only hours and minutes, so ":00" adds seconds; for example, a
        // displayed time ending in 14:30 is sent as 14:30:00. The floor is sent as a string.
        HttpApi.getInviteInfo(this, project.projectCode, project.name, selectedHouse.unitCode,
                selectedHouse.unitName, "" + selectedHouse.floor,
                nameInput.getText().toString(),
                phoneInput.getText().toString(),
                timeView.getText().toString() + ":00",
                reasonInput.getText().toString(),
                new ToErrorCallback<QRResult>() {
                    @Override
                    public void onSuccess(@NonNull QRResult resp) {
                        To.showSuccess("预约访客门禁成功！");
                        // The success event is posted for any success, but navigation happens only
                        // when the response carries a result.
                        EventBus.getDefault().post(new InviteVisitorsEvent(true));
                        if (resp.getResult() != null) {
                            // Closes existing booking-info screens first so that only the new pass
                            // screen remains, then opens it and finishes this activity.
                            ActivityManager.getInstance().finishFragmentsOfClass(VisitorBookingInfoFragment.class);
                            VisitorBookingInfoFragment.startAct(InviteVisitorsActivity.this, resp.getResult().getVisitorPassInfo());
                            finish();
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        loadDialog.dismiss();
                        // Runs after the request ends, so the button is re-enabled on failure as
                        // well as on success.
                        submitButton.setEnabled(true);
                    }
                });
    }

    /**
     * The unchecked cast to T lets a checked Throwable escape undeclared; the RuntimeException
     * return type only lets callers write "throw rethrow(...)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
