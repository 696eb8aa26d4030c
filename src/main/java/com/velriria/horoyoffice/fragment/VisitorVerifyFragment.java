/*
 * Lets a host approve or reject a visitor pass identified by passId. When the activity is created
 * it fetches the pass, stores the pass and the agreement link, and fills the form. For some
 * statuses it instead opens the booking-info screen and closes its own activity. Approving first
 * loads the user's houses: with one house the request goes out at once, and with several a wheel
 * picker sets selectedFloorIndex before submitting. Rejecting asks for confirmation and then sends
 * an empty house. A successful submit posts VisitorVerifyEvent and finishes the activity. startAct
 * is routed through StarterAspect instead of launching directly.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.event.VisitorVerifyEvent;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.HomeProjectModel;
import com.velriria.horoyoffice.model.PassInfo;
import com.velriria.horoyoffice.model.UserHousesModel;
import com.velriria.horoyoffice.model.VisitorVerifyResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoyoffice.util.UserHouseManager;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.aop.StarterAspect;
import com.velriria.horoysdk.framework.dialog.AlertDialog;
import com.velriria.horoysdk.framework.dialog.SimpleWheelViewDialog;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.fragment.BaseWebFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;

import java.util.List;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

@Title("拜访申请")
@Layout(R.layout.fragment_visitor_verify)
public class VisitorVerifyFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Built once in the static initializer and reused for every startAct call.
     */
    private static JoinPoint.StaticPart startActStaticPart;

    /**
     * Sent unchanged to both the load request and the verify request.
     */
    @Extra
    String passId;

    @BindView(R.id.tv_name)
    TextView tv_name;                       //姓名

    @BindView(R.id.tv_phone)
    TextView tv_phone;                      //手机号

    @BindView(R.id.tv_id_num)
    TextView tv_id_num;                     //身份证号

    @BindView(R.id.tv_visit_time)
    TextView tv_visit_time;                 //来访时间

    @BindView(R.id.tv_visit_reason)
    TextView tv_visit_reason;               //来访事由

    @BindView(R.id.bt_reject)
    ButtonBgUi bt_reject;                         //拒绝按钮

    @BindView(R.id.bt_ok)
    ButtonBgUi bt_ok;

    @BindView(R.id.bt_agreement)
    TextView bt_agreement;                      //访客审核协议

    @BindView(R.id.layout_bts)
    ViewGroup layout_bts;                 //两个按钮的布局

    /**
     * Null until a load succeeds. The approve button does nothing while it is null.
     */
    PassInfo model;
    /**
     * Replaced by the agreementUrl from the load response. The agreement click and fillPassInfo
     * both test it with isBlank before using it.
     */
    String agreementUrl = "";
    /**
     * Position in userHouses of the house sent on approval. The default 0 is what the single-house
     * path relies on.
     */
    int selectedFloorIndex = 0;
    /**
     * Null until the houses callback delivers a non-null list. submitVerify refuses to approve
     * while it is null or empty.
     */
    List<UserHousesModel> userHouses = null;

    static {
        initJoinPoints();
    }

    /**
     * Describes startAct's signature for the join point that StarterAspect receives.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("VisitorVerifyFragment.java", VisitorVerifyFragment.class);
        startActStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "startAct", "com.velriria.horoyoffice.fragment.VisitorVerifyFragment",
                "android.content.Context:java.lang.String", "from:passId", "", "void"), 84);
    }

    // startAct's own body, run through the aspect's closure; the launch itself is done by StarterAspect
    static final void startActBody(Context context, String passId, JoinPoint joinPoint) {}

    /**
     * Wraps the context, passId and join point in a closure and hands it to
     * StarterAspect.launchStarter. Any Throwable from the aspect is rethrown unchanged through
     * sneakyThrow, so callers do not have to catch checked exceptions.
     */
    @Starter
    public static void startAct(Context context, String passId) {
        try {
            JoinPoint joinPoint = Factory.makeJP(startActStaticPart, null, null, context, passId);
            StarterAspect.aspectOf().launchStarter(new VisitorVerifyFragment$AjcClosure1(new Object[]{context, passId, joinPoint}).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The load runs again whenever the activity is recreated, which refreshes model and
        // agreementUrl.
        loadVerifyInfo();
    }


    @Override
    @OnClick({R.id.bt_reject, R.id.bt_ok, R.id.bt_agreement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_reject:
                // A rejection is sent only after the dialog is confirmed. Cancelling closes the
                // dialog without sending anything.
                new AlertDialog(getActivity())
                        .setTitle("确定拒绝访客吗？")
                        .setDefineButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                submitVerify(false);
                            }
                        })
                        .setCancelButton("取消", null)
                        .show();
                break;
            case R.id.bt_ok:
                if(model!=null){
                    //多房产用户，需要弹窗给用户选择来访房产，单房产用户直接请求
                    UserHouseManager.loadUserHouses(this, new UserHouseManager.Callback() {
                        @Override
                        public void onHousesLoaded(@Nullable List<UserHousesModel> houses) {
                            // A null houses list ends the approval silently, with no message and
                            // no request.
                            if(houses!=null){
                                userHouses = houses;
                                if(userHouses.size() == 1){
                                    //单房产用户，直接发起请求（默认传到第一个房产）
                                    submitVerify(true);
                                }else{
                                    //多房产用户，弹窗给用户选择来访房产
                                    showFloorPicker();
                                }
                            }
                        }
                    });
                }
                break;
            // bt_reload is not among the ids in @OnClick. This branch runs only when this fragment
            // is set as the listener of a view with that id, and it repeats the full load.
            case R.id.bt_reload:
                loadVerifyInfo();
                break;
            case R.id.bt_agreement:
                if(StringUtils.isBlank(agreementUrl)){
                    To.showInfo("协议地址为空");
                }else {
                    BaseWebFragment.launch(getActivity(), agreementUrl, "访客审核协议");
                }
                break;
        }
    }

    private void showFloorPicker() {
        if(userHouses != null){
            // The picker opens on row 0. Confirming a row stores its index and then submits the
            // approval, so the chosen house is the one sent.
            new SimpleWheelViewDialog(getActivity(), userHouses, 0, new SimpleWheelViewDialog.OnOkClickListener() {
                @Override
                public void onItemConfirmed(int index) {
                    //选择完成后发起请求，用户选择的房产GO
                    selectedFloorIndex = index;
                    submitVerify(true);
                }
            }) {
                @Override
                public String getItemText(Object item) {
                    return formatFloor((UserHousesModel) item);
                }

                public String formatFloor(UserHousesModel userHousesModel) {
                    // The row text is the unit name, the floor and "层" joined directly: unitName
                    // "A" with floor 12 shows as "A12层".
                    return userHousesModel.unitName + userHousesModel.floor + "层";
                }
            }.setTitle("请选择来访楼层").showAtBottom();
        }
    }

    private void loadVerifyInfo() {
        loadDialog.show();
        // The loading dialog opened above is dismissed in onAfter.
        HttpApi.getVisitorVerify(this, passId, new ToErrorCallback<VisitorVerifyResp>() {
            @Override
            public void onSuccess(@NonNull VisitorVerifyResp resultModel) {
                // A response without result or passInfo is treated as a failure by throwing before
                // any assignment, so model and agreementUrl keep their earlier values.
                if(resultModel.result==null || resultModel.result.passInfo == null){
                    throw new RuntimeException("数据为空");
                }
                model = resultModel.result.passInfo;
                agreementUrl = resultModel.result.agreementUrl;
                loadStatusView.hide();
                fillPassInfo();
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                // Keeps the base callback's error handling, then switches the page to its
                // network-failure state, passing this fragment.
                super.onError(call, e, id);
                loadStatusView.showNetBreak(VisitorVerifyFragment.this);
            }

            @Override
            public void onAfter(int id) {
                loadDialog.dismiss();
            }
        });
    }

    private void fillPassInfo() {
        if (model != null) {
            // Status "04" shows the approve/reject buttons and "05" hides them. Any other value
            // leaves their visibility unchanged.
            switch (model.status) {
                case "04":
                    layout_bts.setVisibility(View.VISIBLE);
                    break;
                case "05":
                    layout_bts.setVisibility(View.GONE);
                    break;
                case "01":
                case "02":
                case "03":
                    // Statuses "01" to "03" hand the pass to the booking-info screen and close
                    // this activity. The text fields below are still filled in these cases.
                    VisitorBookingInfoFragment.startAct(getActivity(), model);
                    getActivity().finish();
                    break;
                default:
                    break;
            }
            tv_name.setText(model.visitorName);
            tv_phone.setText(model.mobile);
            tv_id_num.setText(model.certificateId);
            // The timestamp is shown in the YYYY_MM_DD_HH_MM2 format from TimeUtils.
            tv_visit_time.setText(TimeUtils.formatTime(model.visitorTimeStamp, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM2));
            tv_visit_reason.setText(model.visitorReason);
            // INVISIBLE hides the link but keeps its space, so the layout does not shift when no
            // agreement is available.
            bt_agreement.setVisibility(StringUtils.isBlank(agreementUrl)?View.INVISIBLE:View.VISIBLE);
        }
    }

    private void submitVerify(boolean isPass) {
        //通过时需要有房产信息，拒绝时房产信息传空
        if(isPass && (userHouses == null || userHouses.size()==0)){
            return;
        }
        loadDialog.show();
        HomeProjectModel projectModel = ProjectManager.getInstance().getSelectedProject();
        // A rejection sends a placeholder house made of empty strings and 0 instead of a real
        // house, so it needs no house list.
        UserHousesModel usingHouse = isPass ? userHouses.get(selectedFloorIndex) : new UserHousesModel("", "", 0);
        // The request is sent only when a project is selected.
        if(projectModel != null){
            //通过：传0，拒绝：传1
            HttpApi.doVisitorVerify(this, passId, projectModel.projectCode, projectModel.name, usingHouse.unitCode, usingHouse.unitName, usingHouse.houseCode, usingHouse.floor + "", isPass ? "0" : "1", new ToErrorCallback<BaseResultModel>() {
                @Override
                public void onSuccess(@NonNull BaseResultModel resultModel) {
                    To.showInfo("操作成功");
                    // Lets any EventBus subscriber to VisitorVerifyEvent react before this
                    // activity closes.
                    EventBus.getDefault().post(new VisitorVerifyEvent());
                    getActivity().finish();
                }

                @Override
                public void onAfter(int id) {
                    loadDialog.dismiss();
                }
            });
        }
    }

    /**
     * The unchecked cast to T is erased at runtime, so the original Throwable, including a checked
     * one, is thrown as is without being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
