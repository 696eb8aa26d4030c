/*
 * Registers a vehicle plate against a parking lot in two steps. First the province, plate and
 * selected park are sent to request a verification code; then that code, the returned phone number
 * and the park are submitted to add the car. The shared codeSent flag switches the commit button
 * between these steps and locks the park, province and plate once a code is out. The park list
 * loads when the fragment is created and its first entry is preselected. A 60-second countdown,
 * driven by handler message 88 once per second, re-enables the resend button; a successful add
 * posts AddCarEvent and closes the activity.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.dialog.CarProvinceDialog;
import com.velriria.horoyoffice.event.AddCarEvent;
import com.velriria.horoyoffice.model.CarValidCodeResp;
import com.velriria.horoyoffice.model.ParkListResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.callback.TextWatcher;
import com.velriria.horoysdk.framework.dialog.SimpleWheelViewDialog;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.util.UpperCaseTransformationMethod;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.SoftkeyUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;
import com.velriria.horoysdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

@Title("添加车辆")
@Layout(R.layout.fragment_add_car)
public class AddCarFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.layout_projects)
    RelativeLayout layout_projects;
    @BindView(R.id.tv_park)
    TextView tv_park;
    @BindView(R.id.et_car_number)
    EditText et_car_number;
    @BindView(R.id.bt_province)
    TextView bt_province;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.et_verify_code)
    EditText et_verify_code;
    @BindView(R.id.bt_send_verify_code)
    TextView bt_send_verify_code;
    @BindView(R.id.layout_verification_code)
    LinearLayout layout_verification_code;
    @BindView(R.id.bt_commit)
    ButtonBgUi bt_commit;

    /**
     * Never null: it is cleared and refilled on each park-list load and backs the park wheel
     * dialog.
     */
    private List<ParkListResp.Park> parkList = new ArrayList<>();
    /**
     * Stays null until a park list with entries arrives or the user picks a park. Both sending and
     * submitting refuse to proceed while it is null.
     */
    private ParkListResp.Park selectedPark;
    /**
     * Seconds left before the resend button is enabled again.
     */
    private int countdownSeconds;
    private boolean codeSent = false;//是否已经发出验证码
    /**
     * The plate without its province prefix, upper-cased when a code is requested. submitCar reads
     * this value, not the edit field.
     */
    private String carNo;

    @Starter
    public static void startAct(Context from) {
        // StarterAspect opens the page around this call
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The reload button of the status view routes to onClick, whose bt_reload case reloads the
        // park list.
        loadStatusView.setReloadListener(this);

        // The transformation only changes how the text is displayed; the stored text keeps the
        // user's case, which is why sendVerifyCode upper-cases carNo itself.
        et_car_number.setTransformationMethod(new UpperCaseTransformationMethod());

        // One watcher serves both fields, so the button colour reflects only the field edited
        // last: empty turns it grey, otherwise the primary colour. Only the colour changes; the
        // button stays clickable.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                bt_commit.defaultColor = ResourceUtils.getColor(StringUtils.isEmpty(editable) ? R.color.text_sub_gray : R.color.colorPrimary);
                bt_commit.refreshBackground();
            }
        };

        et_car_number.addTextChangedListener(textWatcher);
        et_verify_code.addTextChangedListener(textWatcher);

        loadParkList();
    }

    @OnClick({R.id.layout_projects, R.id.bt_province, R.id.bt_send_verify_code, R.id.bt_commit})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_projects:
                if(!codeSent){//已发验证码不能改
                    showParkDialog();
                }
                break;
            case R.id.bt_province:
                if(!codeSent) {//已发送验证码不能改车牌
                    SoftkeyUtils.hideSoftKeyboard(getActivity());
                    showProvinceDialog();
                    bt_province.setSelected(true);
                    ViewUtils.setCompoundDrawable(bt_province, R.mipmap.arrow_province_up, ViewUtils.Direction.RIGHT);
                }
                break;
            case R.id.bt_send_verify_code://重新发送验证码
                sendVerifyCode();
                break;
            case R.id.bt_commit:
                if (codeSent) {
                    //提交车辆
                    submitCar();
                } else {
                    //发送验证码
                    sendVerifyCode();
                }
                break;
            // bt_reload is not in the @OnClick list; it arrives here through the status view's
            // reload listener.
            case R.id.bt_reload:
                loadParkList();
                break;
        }
    }

    private void submitCar() {
        String code = et_verify_code.getText().toString();
        // This checks the carNo saved when the code was requested, not the now-disabled plate
        // field.
        if (StringUtils.isBlank(carNo)) {
            To.showWarning("请输入车牌号");
        } else if (selectedPark == null) {
            To.showWarning("请选择所在项目");
        } else if (StringUtils.isBlank(code)) {
            To.showWarning("请输入验证码");
        } else {
            loadDialog.show();
            //调用提交车辆接口
            HttpApi.addCar(this, bt_province.getText().toString() + carNo, tv_phone.getText().toString(), selectedPark.parkCode, selectedPark.parkName, code, new ToErrorCallback<BaseResultModel>() {
                @Override
                public void onSuccess(@NonNull BaseResultModel result) {
                    To.showSuccess("添加车辆成功");
                    EventBus.getDefault().post(new AddCarEvent());
                    getActivity().finish();
                }

                @Override
                public void onAfter(int id) {
                    // Runs after success or failure, so the dialog is always dismissed.
                    loadDialog.dismiss();
                }
            });
        }
    }

    private void sendVerifyCode() {
        // carNo is assigned before validation, so a failed attempt still overwrites the earlier
        // value. Once a code was sent the field shows province + plate, so a resend keeps carNo.
        carNo = codeSent ? carNo : et_car_number.getText().toString().trim();
        // The province is read now and kept final so the success callback rebuilds the same plate
        // text.
        final String province = bt_province.getText().toString();
        if (StringUtils.isBlank(carNo)) {
            To.showWarning("请输入车牌号");
        } else if (selectedPark == null) {
            To.showWarning("请选择所在项目");
        } else {
            carNo = carNo.toUpperCase();//改为大写
            //调用发送验证码接口
            bt_commit.setClickable(false);
            loadDialog.show();
            HttpApi.sendCarValidCode(this, province + carNo, selectedPark.parkCode, new ToErrorCallback<CarValidCodeResp>() {
                @Override
                public void onSuccess(@NonNull CarValidCodeResp result) {
                    To.showSuccess("验证码发送成功");
                    // From now on, commit clicks go to submitCar instead of sending another code.
                    bt_commit.setText("保存");
                    codeSent = true;
                    bt_province.setVisibility(View.INVISIBLE);
                    // The plate field now shows province plus plate and is locked, matching the
                    // hidden province button.
                    et_car_number.setText(province + carNo);
                    tv_phone.setText(result.result);
                    ViewUtils.setCompoundDrawable(tv_park, -1, ViewUtils.Direction.RIGHT);//停车场右侧箭头消失
                    layout_verification_code.setVisibility(View.VISIBLE);//验证码和电话显示
                    et_car_number.setEnabled(false);
                    // Grey, because the verification code field is still empty at this point.
                    bt_commit.defaultColor = ResourceUtils.getColor(R.color.text_sub_gray);
                    bt_commit.refreshBackground();
                    startCountdown();
                }

                @Override
                public void onAfter(int id) {
                    loadDialog.dismiss();
                    bt_commit.setClickable(true);
                }
            });
        }
    }

    private void startCountdown() {
        // startCountdown shows "60s", but tickCountdown runs at once and shows "59s"; after "0s"
        // has shown for one second, the next tick switches to resend.
        countdownSeconds = 60;
        ViewUtils.setBackground(bt_send_verify_code, ResourceUtils.getDrawable(R.drawable.login_button_background));
        bt_send_verify_code.setClickable(false);
        bt_send_verify_code.setText(countdownSeconds + "s");
        tickCountdown();
    }

    /**
     * 一秒减一
     */
    private void tickCountdown() {
        if(countdownSeconds <= 0){//重新发送
            bt_send_verify_code.setText("重新发送");
            bt_send_verify_code.setClickable(true);
            ViewUtils.setBackground(bt_send_verify_code, ResourceUtils.getDrawable(R.drawable.send_button_background_true));
            // This reset is not needed by the next send, since startCountdown sets 60 again
            // anyway.
            countdownSeconds = 60;//重置
        }else{
            countdownSeconds -= 1;
            ViewUtils.setBackground(bt_send_verify_code, ResourceUtils.getDrawable(R.drawable.login_button_background));
            bt_send_verify_code.setText(countdownSeconds + "s");
            // Message id 88 is the one handleMessage maps back to tickCountdown, giving one
            // decrement per second.
            handler.sendEmptyMessageDelayed(88, 1000);//每次延迟一秒
        }
    }
    /**
     * 使用handler处理message
     *
     * @param msg
     */
    @Override
    protected void handleMessage(Message msg) {
        // Only message 88 is handled; any other id is ignored.
        switch (msg.what) {
            case 88:
                tickCountdown();
                break;
        }
    }

    //选择省弹窗
    public void showProvinceDialog() {
        // Selecting a province only sets the button text. Dismissing the dialog undoes the
        // selected state and the up arrow that onClick set before opening it.
        new CarProvinceDialog(getActivity(), new CarProvinceDialog.Callback() {
            @Override
            public void onProvinceSelected(String province) {
                bt_province.setText(province);
            }

            @Override
            public void onDismiss() {
                bt_province.setSelected(false);
                ViewUtils.setCompoundDrawable(bt_province, R.mipmap.arrow_province_down, ViewUtils.Direction.RIGHT);
            }
        }).show();
    }

    /**
     * 接口加载所在停车场
     */
    private void loadParkList() {
        loadDialog.show();

        HttpApi.getParkList(this, new ToErrorCallback<ParkListResp>() {
            @Override
            public void onSuccess(@NonNull ParkListResp result) {
                loadStatusView.hide();

                // The list is cleared first so a reload after a network error does not duplicate
                // parks.
                parkList.clear();
                if(result.result != null) {
                    parkList.addAll(result.result);
                }
                // The first park is auto-selected only when the list has entries; with an empty
                // result, selectedPark keeps its previous value.
                if (!parkList.isEmpty()) {
                    selectedPark = parkList.get(0);
                    tv_park.setText(selectedPark.parkName);
                }
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                // After the callback's default error handling, the page switches to the
                // network-break view, whose reload button leads back here.
                super.onError(call, e, id);
                loadStatusView.showNetBreak();
            }

            @Override
            public void onAfter(int id) {
                loadDialog.dismiss();
            }
        });
    }

    //停车场
    private void showParkDialog() {
        // With no parks loaded, only an info toast is shown.
        if (parkList == null || parkList.size() == 0) {
            To.showInfo("暂无停车场可选!");
        } else {
            // The wheel opens on the current park's index, or on 0 when none is selected.
            new SimpleWheelViewDialog<ParkListResp.Park>(getActivity(), parkList, selectedPark == null ? 0 : parkList.indexOf(selectedPark), new SimpleWheelViewDialog.OnOkClickListener() {
                @Override
                public void onItemConfirmed(int position) {
                    selectedPark = parkList.get(position);
                    tv_park.setText(selectedPark.parkName);
                }
            }) {
                @Override
                public String getItemText(ParkListResp.Park item) {
                    // Each wheel row shows the park name.
                    return item.parkName;
                }
            }.showAtBottom();
        }
    }
}
