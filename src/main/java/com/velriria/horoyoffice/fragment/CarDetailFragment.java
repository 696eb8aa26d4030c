/*
 * Shows one car, identified by carId, with an option to delete it or open recharge.
 * onActivityCreated adds a delete button to the title bar, routes reload taps to onClick and
 * starts loadCarInfo. A successful load stores the car in carModel and fills the four text views;
 * a null result or a failed request shows the network-error view. Deleting asks for confirmation,
 * then calls HttpApi.deleteCar, posts a CarDeleteEvent and closes the activity. startAct hands its
 * arguments to StarterAspect through a closure, with carId boxed.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.event.CarDeleteEvent;
import com.velriria.horoyoffice.model.CarDetailResp;
import com.velriria.horoyoffice.model.CarResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.aop.StarterAspect;
import com.velriria.horoysdk.framework.dialog.AlertDialog;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

@Layout(R.layout.fragment_car_detail)

@Title("车辆详情")
public class CarDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Filled by the static initializer before any startAct call; each join point is built from it.
     */
    private static JoinPoint.StaticPart starter$tjp_0 = null;

    @BindView(R.id.tv_car_number)
    TextView tv_car_number;
    @BindView(R.id.tv_project_name)
    TextView tv_project_name;
    @BindView(R.id.tv_term_of_validity)
    TextView tv_term_of_validity;
    @BindView(R.id.tv_status)
    TextView tv_status;

    @Extra
    int carId;
    /**
     * Null until a load returns a non-null result; the recharge case checks it so recharge never
     * opens without car data.
     */
    CarResp.Car carModel;

    static {
        starter$preClinit();
    }

    private static void starter$preClinit() {
        Factory factory = new Factory("CarDetailFragment.java", CarDetailFragment.class);
        // Records startAct's parameters as Context and int, named from and carId, matching the
        // values startAct passes to makeJP.
        starter$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "startAct", "com.velriria.horoyoffice.fragment.CarDetailFragment",
                        "android.content.Context:int", "from:carId", "", "void"), 57);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleView.setRightText("删除").setRightClickListener(this).setRightIconVisible(false);
        // The reload button then reaches onClick's bt_reload case, which calls loadCarInfo again.
        loadStatusView.setReloadListener(this);
        loadCarInfo();
    }

    @OnClick(R.id.bt_recharge)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_reload:
                loadCarInfo();
                break;
            case R.id.tv_title_right:
                confirmDelete();
                break;
            case R.id.bt_recharge:
                if (carModel != null)
                    CarRechargeFragment.startAct(getActivity(), carModel);
                break;
        }
    }

    private void loadCarInfo() {
        loadDialog.show();
        HttpApi.getCarInfo(this, carId, new ToErrorCallback<CarDetailResp>() {
            @Override
            public void onSuccess(@NonNull CarDetailResp model) {
                // A reply with no car is treated like a network failure, so the screen never shows
                // empty fields as if they were data.
                if (model.result == null)
                    loadStatusView.showNetBreak();
                else {
                    loadStatusView.hide();
                    carModel = model.result;
                    showCarInfo(model.result);
                }
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                // super.onError keeps the callback's own error handling before the error view
                // replaces the content.
                super.onError(call, e, id);
                loadStatusView.showNetBreak();
            }

            // Dismisses the loading dialog opened at the start of loadCarInfo, in both the success
            // and the error callback.
            @Override
            public void onAfter(int id) {
                loadDialog.dismiss();
            }
        });
    }

    private void showCarInfo(CarResp.Car model) {
        // Skips the update if the fragment's view is gone by the time the reply arrives.
        if (model != null && rootView != null) {
            tv_car_number.setText(model.carNo);
            tv_project_name.setText(model.parkName);
            tv_term_of_validity.setText(TimeUtils.formatTime(model.endTimeStamp, TimeUtils.TimeFormat.YYYY_MM_DD));
            // isOverdue picks both the label and its color: an overdue car shows "已过期" in red, any
            // other shows "正常" in black.
            tv_status.setText(model.isOverdue() ? "已过期" : "正常");
            tv_status.setTextColor(ResourceUtils.getColor(model.isOverdue() ? R.color.text_red : R.color.text_black));
        }
    }

    private void confirmDelete() {
        new AlertDialog(getActivity())
                .setContent("确定删除车辆吗？")
                .setDefineButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // deleteCar runs only from the confirm button, so the delete request is
                        // never sent without the user confirming.
                        deleteCar();
                    }
                })
                .setCancelButton("取消", null)
                .show();
    }

    private void deleteCar() {
        loadDialog.show();
        HttpApi.deleteCar(this, carId, new ToErrorCallback<BaseResultModel>() {
            @Override
            public void onSuccess(@NonNull BaseResultModel model) {
                To.showInfo("车辆删除成功");
                // The event lets other subscribers react to the deletion before this screen
                // closes.
                EventBus.getDefault().post(new CarDeleteEvent());
                getActivity().finish();
            }

            @Override
            public void onAfter(int id) {
                loadDialog.dismiss();
            }
        });
    }

    // Body of startAct run by the closure; the start itself is handled by StarterAspect
    static final void startActBody(Context from, int carId, JoinPoint joinPoint) {
    }

    @Starter
    public static void startAct(Context from, int carId) {
        try {
            // carId is boxed because join point arguments are Objects; the closure unboxes it
            // again with Conversions.intValue.
            JoinPoint joinPoint = Factory.makeJP(starter$tjp_0, null, null, from, Conversions.intObject(carId));
            StarterAspect aspect = StarterAspect.aspectOf();
            Object[] args = {from, Conversions.intObject(carId), joinPoint};
            aspect.aroundStarterMethod(new CarDetailFragment$AjcClosure1(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable undeclared$) {
            // Passes any Throwable from the aspect, checked ones included, to the caller
            // unchanged.
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
