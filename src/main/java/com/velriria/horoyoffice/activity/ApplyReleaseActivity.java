/*
 * Runs the screen where a user applies for a release pass by giving a date, one of their houses, a
 * list of release items and at least one photo. onInitData checks that a selected project and a
 * logged-in user exist, then starts two independent network loads: loadUserHouses fills houseList
 * and preselects a house, and loadCategories fills the category lists the adapter reads. On
 * submit, onClick validates the form, uploadPhotosAndSubmit uploads the photos and joins their
 * URLs, and submitRelease posts everything, then broadcasts a ReleaseEvent and finishes. The
 * fields selectedHouse, releaseModels and the two category lists are shared between these
 * callbacks and the adapter.
 */
package com.velriria.horoyoffice.activity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.adapter.ApplyReleaseAdapter;
import com.velriria.horoyoffice.event.ReleaseEvent;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.ApplyReleaseModel;
import com.velriria.horoyoffice.model.CategoryListResult;
import com.velriria.horoyoffice.model.HomeProjectModel;
import com.velriria.horoyoffice.model.MineHouseListModel;
import com.velriria.horoyoffice.model.MineHouseListResult;
import com.velriria.horoyoffice.model.UserInfoModel;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoyoffice.view.SelfAdaptionListView;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.dialog.DatePickDialog;
import com.velriria.horoysdk.framework.dialog.SimpleWheelViewDialog;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.http.UploadFileCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.view.PickMultiPhotoView;
import com.velriria.horoysdk.util.SoftkeyUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

@Layout(R.layout.activity_apply_release)
@Title("申请放行条")
public class ApplyReleaseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Found by id in onInitData, which also registers this activity as their click listener.
     */
    private SelfAdaptionListView releaseListView;
    private TextView addReleaseView;
    private TextView timeView;
    private TextView addressView;
    private ApplyReleaseAdapter releaseAdapter;
    private Button submitButton;

    /**
     * Bound by ApplyReleaseActivity_ViewBinding rather than in onInitData.
     */
    @BindView(R.id.pick_photo_view)
    PickMultiPhotoView pick_photo_view;

    /**
     * Passed to the adapter in onInitListener; the add button appends rows to this same list and
     * then notifies the adapter.
     */
    private List<ApplyReleaseModel> releaseModels = new ArrayList<>();
    /**
     * Filled in loadCategories and handed to the adapter by reference, so entries added later are
     * seen by it. Index i of categoryNames pairs with index i of categoryItems.
     */
    private ArrayList<String> categoryNames = new ArrayList<>();
    private ArrayList<ArrayList<String>> categoryItems = new ArrayList<>();

    /**
     * Stays null until loadUserHouses succeeds; the address picker treats null or empty as nothing
     * to choose.
     */
    private List<MineHouseListModel> houseList;

    /**
     * Defaults to the first loaded house and changes through the address picker. Submitting
     * requires it to be non-null, and its code and name are sent in submitRelease.
     */
    private MineHouseListModel selectedHouse;
    private HomeProjectModel project;
    private UserInfoModel userInfo;


    /**
     * Each of the later loads runs only when both project and userInfo are present. userInfo is
     * null when the user is not logged in, which leads to a warning and finish().
     */
    @Override
    public void onInitData() {
        releaseListView = findViewById(R.id.apply_release_list);
        addReleaseView = findViewById(R.id.apply_release_add);
        timeView = findViewById(R.id.apply_release_time);
        addressView = findViewById(R.id.apply_address);
        submitButton = findViewById(R.id.apply_button);
        submitButton.setOnClickListener(this);
        addReleaseView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        addressView.setOnClickListener(this);

        submitButton.setVisibility(View.VISIBLE);
        project = ProjectManager.getInstance().getSelectedProject();
        userInfo = AcM.getInstance().isLogin() ? AcM.getInstance().getUserInfo() : null;


        if (project == null) {
            To.showWarning("没有获取到项目数据");
            finish();
        } else if (userInfo == null) {
            To.showWarning("没有获取到用户数据");
            finish();
        } else {
            loadUserHouses();
            loadCategories();
        }
    }


    /**
     * Sets the address text to the project's company name; loadUserHouses replaces it with a house
     * name if its callback runs after this point.
     */
    @Override
    public void onInitListener() {
        addressView.setText(project.getCompanyName());
        releaseAdapter = new ApplyReleaseAdapter(this, releaseModels, categoryItems, categoryNames);
        releaseListView.setAdapter(releaseAdapter);

    }

    /**
     * Reached through the listeners set in onInitData and through the binding class for ll_address
     * and ll_time, so each id has its own case.
     */
    @Override
    @OnClick({R.id.ll_address, R.id.ll_time})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_release_add:
                // A new row is added only when the list is empty or the last row has a goods name.
                // With rows named "a" and "", a tap is refused until the second row is filled in.
                if (releaseModels.size() > 0 && TextUtils.isEmpty(releaseModels.get(releaseModels.size() - 1).getPassGoodsName())) {
                    //如果上一个类型没有选择的话，需要先将上个类型选择后才能添加
                    To.showInfo("请先输入当前放行类型");
                    break;
                }
                // The new row starts with an empty goods name, which makes the check above block
                // another add until it is filled.
                releaseModels.add(new ApplyReleaseModel("", 1));
                releaseAdapter.notifyDataSetChanged();
                pick_photo_view.getAdapter().notifyDataSetChanged();
                break;
            case R.id.ll_address:
            case R.id.apply_address:
                SoftkeyUtils.hideSoftKeyboard(this);
                final List<String> address = new ArrayList<>();
                if (houseList == null || houseList.size() == 0) {
                    To.showInfo("没有更多地址可以选择");
                } else {
                    // The wheel opens at the index of the current selectedHouse, or at 0 when none
                    // is selected yet.
                    new SimpleWheelViewDialog(this, houseList, (selectedHouse == null) ? 0 : houseList.indexOf(selectedHouse), new SimpleWheelViewDialog.OnOkClickListener() {
                        @Override
                        public void onItemConfirmed(int position) {
                            selectedHouse = houseList.get(position);
                            addressView.setText(selectedHouse.getHouseName());
                        }
                    }) {
                        @Override
                        public String getItemText(@NonNull Object item) {
                            // Each wheel entry is shown as its house name.
                            return getAddressText((MineHouseListModel) item);
                        }

                        public String getAddressText(@NonNull MineHouseListModel item) {
                            return item.getHouseName();
                        }
                    }.showAtBottom();
                }
                break;
            case R.id.ll_time:
            case R.id.apply_release_time:
                showDatePicker();
                break;
            case R.id.apply_button:
                // Checks run in this order: time, then house and address, then every item name.
                // The first failure shows a message and nothing is submitted.
                if (TextUtils.isEmpty(timeView.getText().toString())) {
                    To.showInfo("请选择时间!");
                    break;
                }
                if (selectedHouse == null || TextUtils.isEmpty(addressView.getText().toString())) {
                    To.showInfo("请选择公司地址");
                    break;
                }

                for (ApplyReleaseModel releaseModel : releaseAdapter.getItems()) {
                    if (TextUtils.isEmpty(releaseModel.getPassGoodsName())) {
                        To.showInfo("放行物品名字不能为空");
                        return;
                    }
                }

                // The rule that at least one photo is needed is enforced inside
                // uploadPhotosAndSubmit.
                uploadPhotosAndSubmit();

                break;
            default:
                break;
        }
    }

    /**
     * Dates from now to 365 days ahead can be picked. The dialog opens at the date already in
     * timeView, parsed as YYYY_MM_DD, or at now when the text is blank.
     */
    public void showDatePicker() {
        long currentTime = System.currentTimeMillis();
        String selected = timeView.getText().toString();
        long selectedTime = StringUtils.isBlank(selected) ? currentTime : TimeUtils.parseTime(selected, TimeUtils.TimeFormat.YYYY_MM_DD);
        long maxTime = currentTime + TimeUtils.TimeType.DAY.getTime() * 365l;

        new DatePickDialog(this, 1, currentTime, maxTime, selectedTime
                , new DatePickDialog.OnDatePickCallback() {
            @Override
            public void onDatePicked(long time) {
                // A picked time for which compareDay returns a positive value is rejected, and
                // timeView keeps its earlier text.
                if (TimeUtils.compareDay(time) > 0) {
                    To.showInfo("不能选择今天之前的时间,请重新选择");
                } else {
                    timeView.setText(TimeUtils.formatTime(time, TimeUtils.TimeFormat.YYYY_MM_DD));
                }

            }
        }).show();
    }


    /**
     * Results are appended without clearing the lists first, so a second successful call would add
     * every category again. A null or empty result only shows a message.
     */
    public void loadCategories() {
        HttpApi.getArticleReleaseCategorys(this, new ToErrorCallback<CategoryListResult>() {
            @Override
            public void onSuccess(@NonNull CategoryListResult result) {
                if (result.getResult() == null || result.getResult().size() == 0) {
                    To.showInfo("获取放行类型数据为空");
                } else {

                    for (int i = 0; i < result.getResult().size(); i++) {
                        CategoryListResult.CategoryList list = result.getResult().get(i);
                        categoryNames.add(list.getCategory());
                        categoryItems.add(list.getItems());
                    }

                }
            }
        });
    }


    /**
     * filterUrls is the comma-joined URL string built in uploadPhotosAndSubmit. The item count and
     * user id are sent as strings, and the constants "05" and "" are passed as they stand.
     */
    public void submitRelease(String filterUrls) {
        loadDialog.show();
        HttpApi.createArticleRelease(this, timeView.getText().toString(),
                filterUrls,
                releaseAdapter.getItems().size() + "",
                userInfo.getUserId() + "",
                userInfo.userName,
                userInfo.getMobile(),
                selectedHouse.getHouseCode(),
                selectedHouse.getHouseName(),
                "05",
                "",
                project.getProjectCode(),
                releaseAdapter.getItems(), new ToErrorCallback<BaseResultModel>() {
                    @Override
                    public void onSuccess(@NonNull BaseResultModel baseResultModel) {
                        To.showSuccess("申请成功！");
                        // Other screens subscribed to ReleaseEvent are told that an application
                        // was created before this screen closes.
                        EventBus.getDefault().post(new ReleaseEvent(true));
                        finish();
                    }

                    @Override
                    public void onAfter(int code) {
                        submitButton.setEnabled(true);
                        loadDialog.dismiss();
                    }
                });
    }

    //查询出当前用户所有名下房屋
    public void loadUserHouses() {
        // The constant "02" is passed as it stands. When the result is empty or null,
        // selectedHouse stays null, so submitting asks the user to choose an address.
        HttpApi.getUserHouseList(this, "02", new ToErrorCallback<MineHouseListResult>() {
            @Override
            public void onSuccess(@NonNull MineHouseListResult mineHouseListResult) {
                houseList = mineHouseListResult.getResult();
                if (houseList != null && houseList.size() > 0) {
                    selectedHouse = houseList.get(0);
                    addressView.setText(houseList.get(0).getHouseName());
                }
            }
        });
    }

    /**
     * The button is disabled while the upload runs so a second tap cannot start another
     * submission; every failure path below enables it again.
     */
    public void uploadPhotosAndSubmit() {
        if (!pick_photo_view.hasPhotos()) {
            To.showInfo("至少上传一张放行物品图片,请选择图片");
        } else {
            submitButton.setEnabled(false);
            loadDialog.show();
            pick_photo_view.uploadPhotos(new UploadFileCallback() {
                @Override
                public void onFilesReady(@NonNull List<String> uploadedFiles) {
                    // Non-blank URLs are joined, each followed by a comma, and the last comma is
                    // then cut off. For "a", "" and "b" the builder holds "a,b," and "a,b" is
                    // submitted.
                    StringBuilder alterBuild = new StringBuilder();
                    for (String url : uploadedFiles) {
                        if (!StringUtils.isBlank(url)) {
                            alterBuild.append(url + ",");
                        }
                    }

                    if (!StringUtils.isBlank(alterBuild.toString())) {
                        String newStr = alterBuild.substring(0, alterBuild.length() - 1);
                        submitRelease(newStr);
                    } else {
                        // When every returned URL is blank, nothing is submitted and the dialog
                        // and button are restored here.
                        To.showError("图片上传失败");
                        loadDialog.dismiss();
                        submitButton.setEnabled(true);
                    }
                }

                @Override
                public void onError(@Nullable Call call, @Nullable Exception e, int code) {
                    // On upload failure, the dialog is dismissed and the submit button is enabled
                    // again.
                    super.onError(call, e, code);
                    To.showError("图片上传失败");
                    loadDialog.dismiss();
                    submitButton.setEnabled(true);
                }
            });
        }
    }

}
