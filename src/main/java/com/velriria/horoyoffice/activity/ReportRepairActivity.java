/*
 * Lets a logged-in user file a repair or incident report for the currently selected project.
 * onInitData requires a project and a user, then fetches the report service types and the user's
 * houses in the background; onInitListener fills in name and phone and tracks the description
 * length. Choosing a type or a house goes through bottom dialogs built from those fetched lists.
 * The title bar's submit button runs submitReport, which validates the form, uploads any picked
 * photos first, then posts the report and closes the screen on success.
 */
package com.velriria.horoyoffice.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.HomeProjectModel;
import com.velriria.horoyoffice.model.MineHouseListModel;
import com.velriria.horoyoffice.model.MineHouseListResult;
import com.velriria.horoyoffice.model.PersonalInformationResult;
import com.velriria.horoyoffice.model.ReportTypeResult;
import com.velriria.horoyoffice.model.ServiceTypeModel;
import com.velriria.horoyoffice.model.UserInfoModel;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.callback.TextWatcher;
import com.velriria.horoysdk.framework.config.BaseConfig;
import com.velriria.horoysdk.framework.dialog.IOSBottomDialog;
import com.velriria.horoysdk.framework.fragment.BaseWebFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.http.UploadFileCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.view.PickMultiPhotoView;
import com.velriria.horoysdk.util.CollectionUtil;
import com.velriria.horoysdk.util.NetworkUtils;
import com.velriria.horoysdk.util.SoftkeyUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

@Layout(R.layout.activity_report_repair)
@Title("报事报修")
public class ReportRepairActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.report_name) EditText report_name;
    @BindView(R.id.report_phone) EditText report_phone;
    @BindView(R.id.report_address) EditText report_address;
    @BindView(R.id.report_repair_et) EditText report_repair_et;
    @BindView(R.id.tv_type) TextView tv_type;
    @BindView(R.id.et_count) TextView et_count;
    @BindView(R.id.selsect_address) ImageView selsect_address;
    @BindView(R.id.pick_photo_view) PickMultiPhotoView pick_photo_view;
    @BindView(R.id.layout_type) LinearLayout layout_type;


    /**
     * Selected project, read once in onInitData; its code is used for the service-type and submit
     * requests.
     */
    HomeProjectModel project;
    UserInfoModel userInfo;
    /**
     * Currently chosen house; null until the house list loads or the user picks one, and while
     * null the report is sent with an empty house code.
     */
    MineHouseListModel houseModel;

    /**
     * Null until loadHouseList succeeds and replaced wholesale on each load, so the dialog's
     * identity check highlights houseModel only if it came from the current list.
     */
    List<MineHouseListModel> houseList;
    /**
     * Chosen report type; submitReport refuses to send while it is null.
     */
    ServiceTypeModel serviceType;

    /**
     * Never reassigned; loadServiceTypes clears and refills this same list.
     */
    List<ServiceTypeModel> serviceTypeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onInitData() {
        // Submit is a title-bar action rather than a layout view, so its click reaches onClick
        // through this listener.
        titleView.setRightText("提交").setRightClickListener(this);


        project = ProjectManager.getInstance().getSelectedProject();
        // A user is taken only when logged in; otherwise userInfo stays null and the screen closes
        // below.
        userInfo = AcM.getInstance().isLogin() ? AcM.getInstance().getUserInfo() : null;
        if (project == null) {
            To.showError("没有获取到项目数据");
            finish();
            return;
        }
        if (userInfo == null) {
            To.showError("没有获取到用户数据");
            finish();
            return;
        }
        // Both loads start only after the checks above, since loadServiceTypes reads the project's
        // code; they run independently, and each dialog retries its load if its list is still
        // empty.
        loadServiceTypes();
        loadHouseList();
    }

    @Override
    public void onInitListener() {
        // Cached name and phone are used only if both are non-blank; if either is missing, both
        // are fetched from the server, and the loading dialog is closed in onAfter.
        if (!StringUtils.isBlank(userInfo.getUserName()) && !StringUtils.isBlank(userInfo.getMobile())) {
            report_name.setText(userInfo.getUserName());
            report_phone.setText(userInfo.getMobile());
        } else {
            loadDialog.show();
            HttpApi.getUserInfo(this,new ToErrorCallback<PersonalInformationResult>() {
                @Override
                public void onSuccess(@NonNull PersonalInformationResult personalInformationResult) {
                    report_name.setText(personalInformationResult.getResult().getUserName());
                    report_phone.setText(personalInformationResult.getResult().getMobile());
                }

                @Override
                public void onAfter(int code) {
                    loadDialog.dismiss();
                }
            });
        }

        report_repair_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length. The notice only warns and does not cut the
                // text: it shows on every change that leaves 120 or more characters, for example
                // on typing the 120th.
                et_count.setText(""+s.length());
                if(s.length() >= 120){
                    To.showInfo("最多只能输入120个字符!");
                }
            }
        });

    }


    @OnClick({R.id.rl_pick_addr, R.id.ll_name, R.id.ll_phone, R.id.bt_charge_info, R.id.layout_type})
    @Override
    public void onClick(View v) {
        // The name and phone rows just focus their fields and open the keyboard; the pickers hide
        // the keyboard first.
        switch (v.getId()) {
            case R.id.bt_charge_info:
                // The charge-item page opens only when the network is up, and its URL carries the
                // project code that ProjectManager reports at tap time.
                if (NetworkUtils.isNetworkBroken()) {
                    To.showInfoRes(R.string.network_break);
                    return;
                }
                BaseWebFragment.launch(this, BaseConfig.baseUrl +
                        "hryoffice/report/chargeItem.do?shareType=horoy_share&projectCode=" + ProjectManager.getInstance().getSelectedProjectCode(), "收费项目公示");
                break;
            case R.id.layout_type:
                showServiceTypeDialog();
                break;
            case R.id.rl_pick_addr:
                showHouseDialog();
                break;
            case R.id.ll_name:
                SoftkeyUtils.showSoftKeyboard(this, report_name);
                break;
            case R.id.ll_phone:
                SoftkeyUtils.showSoftKeyboard(this, report_phone);
                break;
            // Not in the @OnClick list; this case is reached through the title-bar listener set in
            // onInitData.
            case R.id.tv_title_right:
                submitReport();
                break;
        }
    }


    private void showServiceTypeDialog() {
        SoftkeyUtils.hideSoftKeyboard(this);
        // An empty list means the fetch has not succeeded yet, so the user is told and the fetch
        // is retried instead of showing an empty dialog.
        if (CollectionUtil.isEmpty(serviceTypeList)) {
            Toast.makeText(this, "获取报事类型失败", Toast.LENGTH_SHORT).show();
            loadServiceTypes();
        } else {
            IOSBottomDialog.OnDialogItemClickListener itemListener = new IOSBottomDialog.OnDialogItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    // index follows the order in which items are added below, which is
                    // serviceTypeList order.
                    serviceType = serviceTypeList.get(index);
                    tv_type.setText(serviceType.getName());
                }
            };

            IOSBottomDialog dialog = new IOSBottomDialog(this).setCancelable(true).setCanceledOnTouchOutside(true);

            for (ServiceTypeModel houseSectionModel : serviceTypeList) {
                // == compares references, so only the exact object already chosen is drawn blue.
                dialog.addItem(houseSectionModel.getName(), houseSectionModel == serviceType ? IOSBottomDialog.TextColor.Blue : IOSBottomDialog.TextColor.GRAY, itemListener);
            }
            dialog.show();
        }
    }

    private void showHouseDialog() {
        SoftkeyUtils.hideSoftKeyboard(this);
        // houseList is null before a successful load and empty if the server returned no houses;
        // in both cases the load is retried.
        if (CollectionUtil.isEmpty(houseList)) {
            To.showError("获取房屋失败");
            loadHouseList();
        } else {
            IOSBottomDialog.OnDialogItemClickListener itemListener = new IOSBottomDialog.OnDialogItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    houseModel = houseList.get(index);
                    report_address.setText(houseModel.getHouseName());
                }
            };

            IOSBottomDialog dialog = new IOSBottomDialog(this).setCancelable(true).setCanceledOnTouchOutside(true);

            for (MineHouseListModel houseSectionModel : houseList) {
                dialog.addItem(houseSectionModel.getHouseName(), houseSectionModel == houseModel ? IOSBottomDialog.TextColor.Blue : IOSBottomDialog.TextColor.GRAY, itemListener);
            }
            dialog.show();
        }
    }


    private void loadHouseList() {
        // On success the first house becomes the default selection and fills the address; an empty
        // or null result leaves any earlier selection in place.
        HttpApi.getUserHouseList(this, "02", new ToErrorCallback<MineHouseListResult>() {
            @Override
            public void onSuccess(@NonNull MineHouseListResult houseListResult) {
                houseList = houseListResult.getResult();
                if (houseList != null && houseList.size() > 0) {
                    houseModel = houseList.get(0);
                    report_address.setText(houseModel.getHouseName());
                }
            }
        });
    }

    private void submitReport() {
        // Checks run top to bottom and stop at the first failure: name, phone presence, phone
        // format, address, type, then content.
        if (TextUtils.isEmpty(report_name.getText().toString())) {
            To.showWarning("姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(report_phone.getText().toString())) {
            To.showWarning("手机不能为空");
            return;
        }
        if (!StringUtils.isPhoneNumber(report_phone.getText().toString())) {
            To.showWarning("手机号码输入错误");
            return;
        }

        // Only the address text is required, and it may be typed by hand, so houseModel can still
        // be null here.
        if (TextUtils.isEmpty(report_address.getText().toString())) {
            To.showWarning("请填写报事地址");
            return;
        }

        if (serviceType == null) {
            To.showWarning("请选择报事类型");
            return;
        }

        if (TextUtils.isEmpty(report_repair_et.getText().toString())) {
            To.showWarning("请填写报事内容");
            return;
        }

        SoftkeyUtils.hideSoftKeyboard(this);

        // With photos, the report is posted only after the upload returns their URLs; without
        // photos, urls is null.
        if (pick_photo_view.hasPhotos()) {
            uploadPhotosAndSubmit(serviceType);
        } else {
            postReport(serviceType, null);
        }
    }

    private void uploadPhotosAndSubmit(final ServiceTypeModel selectedType) {
        // The dialog stays up from the upload into postReport, whose onAfter closes it; if the
        // upload fails it is closed here and nothing is posted.
        loadDialog.show();
        pick_photo_view.uploadPhotos(new UploadFileCallback() {
            @Override
            public void onFilesReady(@NonNull List<String> urls) {
                postReport(selectedType, (ArrayList<String>) urls);
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                super.onError(call, e, id);
                To.showError("图片上传失败");
                loadDialog.dismiss();
            }
        });
    }

    /**
     * The serviceType parameter shadows the field; callers pass the selection that submitReport
     * has already validated.
     */
    public void postReport(ServiceTypeModel serviceType, ArrayList<String> urls) {
        loadDialog.show();
        // A missing house sends an empty house code; address, name, phone and content are read
        // from the fields at send time.
        HttpApi.postReportRepair(this, project.getProjectCode(), project.name,
                houseModel == null ? "" : houseModel.getHouseCode(),
                report_repair_et.getText().toString(),
                urls, serviceType.getCode(), serviceType.getName(),
                report_address.getText().toString(),
                report_name.getText().toString(), report_phone.getText().toString(),
                new ToErrorCallback<BaseResultModel>() {
                    @Override
                    public void onSuccess(@NonNull BaseResultModel baseResultModel) {
                        // Only success closes the screen; on failure the form stays filled for
                        // another try.
                        To.showSuccess("报事成功，正在火速安排人员处理!");
                        finish();
                    }

                    @Override
                    public void onAfter(int code) {
                        loadDialog.dismiss();
                    }
                });
    }

    public void loadServiceTypes() {
        HttpApi.getReportServices(this, project.getProjectCode(),
                new ToErrorCallback<ReportTypeResult>() {
                    @Override
                    public void onSuccess(@NonNull ReportTypeResult reportTypeResult) {
                        // A null result keeps the previous entries; otherwise the list is refilled
                        // in place, so the dialog sees the new types.
                        if (reportTypeResult.getResult() != null) {
                            serviceTypeList.clear();
                            serviceTypeList.addAll(reportTypeResult.getResult());
                        }
                    }
                });
    }
}
