/*
 * A form for a paid request for extra hours: the user picks one of their companies, a floor, a
 * whole or part floor, a start time and an hour count, then confirms a priced summary before the
 * request is sent. Data loads through a chain of HTTP calls, each shown behind loadDialog:
 * companies when the fragment starts, floors on demand for the selected company, then the half and
 * whole hourly prices and remark text for the chosen floor. The fields companies, companyIndex,
 * floors, floorIndex and the two prices hold the selection, and changing an earlier choice resets
 * the later ones. A successful submission posts ACApplyCreateEvent and closes the hosting
 * activity.
 */
package com.velriria.horoyoffice.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.dialog.ACApplyConfirmDialog;
import com.velriria.horoyoffice.event.ACApplyCreateEvent;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.ACApplyExplainResp;
import com.velriria.horoyoffice.model.CompanyFloorResp;
import com.velriria.horoyoffice.model.CompanyInfoResp;
import com.velriria.horoyoffice.model.HomeProjectModel;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.dialog.AlertDialog;
import com.velriria.horoysdk.framework.dialog.DatePickDialog;
import com.velriria.horoysdk.framework.dialog.IOSBottomDialog;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;
import com.velriria.horoysdk.util.ViewUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Layout(R.layout.fragment_ac_apply)
@Title("空调加时申请")
public class ACApplyFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.layout_company)
    LinearLayout layout_company;
    @BindView(R.id.layout_floor_whole)
    FrameLayout layout_floor_whole;
    @BindView(R.id.layout_floor_half)
    FrameLayout layout_floor_half;

    @BindView(R.id.tv_project)
    TextView tv_project;
    @BindView(R.id.tv_company)
    TextView tv_company;
    @BindView(R.id.tv_contactor)
    TextView tv_contactor;
    @BindView(R.id.tv_floor)
    TextView tv_floor;
    @BindView(R.id.tv_house)
    TextView tv_house;
    @BindView(R.id.tv_floor_whole)
    TextView tv_floor_whole;
    @BindView(R.id.tv_floor_half)
    TextView tv_floor_half;
    @BindView(R.id.tv_time_start)
    TextView tv_time_start;
    @BindView(R.id.tv_remarks)
    TextView tv_remarks;

    @BindView(R.id.tv_title_project)
    TextView tv_title_project;
    @BindView(R.id.tv_title_company)
    TextView tv_title_company;
    @BindView(R.id.tv_title_contactor)
    TextView tv_title_contactor;
    @BindView(R.id.tv_title_house)
    TextView tv_title_house;
    @BindView(R.id.et_apply_hour)
    TextView et_apply_hour;
    @BindView(R.id.et_unit)
    EditText et_unit;
    @BindView(R.id.iv_company_more)
    ImageView iv_company_more;
    @BindView(R.id.bt_ok)
    ButtonBgUi bt_ok;

    /**
     * Companies whose contacts include the current user; null means no list has been fetched yet,
     * which pickCompany uses to decide whether to load before showing the picker.
     */
    List<CompanyInfoResp.Company> companies;
    /**
     * Floors of the company at companyIndex; reset to null whenever the company changes, so
     * pickFloor fetches them again.
     */
    List<CompanyFloorResp.Floor> floors;

    /**
     * Index into companies; every reload sets it back to 0, so the first matching company is
     * preselected.
     */
    int companyIndex = 0;

    /**
     * Chosen start in epoch milliseconds; 0 means not yet picked, in which case the date picker
     * opens at the current time.
     */
    long startTime;

    /**
     * Index into floors, or -1 when no floor is chosen; updateFloorText treats -1 as a signal to
     * clear the floor text, remarks and prices.
     */
    int floorIndex = -1;
    /**
     * True when only part of the floor is requested; this makes et_unit visible and required and
     * selects halfPrice over wholePrice.
     */
    boolean halfFloor;

    /**
     * Hourly prices for the chosen floor; 0 means not loaded yet, and confirmApply refuses to
     * continue while the price it needs is 0.
     */
    double halfPrice;
    double wholePrice;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        // Keeps the soft keyboard hidden when the form opens; companies are then fetched with
        // false so the picker does not open by itself.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        loadCompanies(false);
    }

    @OnClick({R.id.bt_ok, R.id.layout_company, R.id.tv_time_start, R.id.layout_floor_whole, R.id.layout_floor_half, R.id.layout_house, R.id.tv_floor})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                confirmApply();
                break;
            case R.id.layout_company:
                pickCompany();
                break;
            case R.id.tv_time_start:
                // A start can be chosen from now up to 60 days ahead; the picker opens at the
                // previous choice, or at now while startTime is still 0.
                new DatePickDialog(getActivity(), 3, System.currentTimeMillis(), System.currentTimeMillis() + TimeUtils.TimeType.DAY.getTime() * 60L, startTime == 0 ? System.currentTimeMillis() : startTime, new DatePickDialog.OnDatePickCallback() {
                    @Override
                    public void onDatePicked(long time) {
                        startTime = time;
                        tv_time_start.setText(TimeUtils.formatTime(startTime, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM));
                    }
                }).show();
                break;
            case R.id.tv_floor:
                pickFloor();
                break;
            case R.id.layout_floor_whole:
                // Whole floor: highlights this option, dims the other and hides the unit field,
                // since no specific room is needed.
                halfFloor = false;
                tv_floor_whole.setTextColor(ResourceUtils.getColor(R.color.text_black));
                ViewUtils.setCompoundDrawable(tv_floor_whole, R.mipmap.ic_ac_radio_check, ViewUtils.Direction.LEFT);
                tv_floor_half.setTextColor(ResourceUtils.getColor(R.color.text_gray));
                ViewUtils.setCompoundDrawable(tv_floor_half, R.mipmap.ic_ac_radio_uncheck, ViewUtils.Direction.LEFT);
                et_unit.setVisibility(View.GONE);
                break;
            case R.id.layout_floor_half:
                // Part of a floor: the unit field appears and becomes required in confirmApply.
                halfFloor = true;
                et_unit.setVisibility(View.VISIBLE);
                tv_floor_half.setTextColor(ResourceUtils.getColor(R.color.text_black));
                ViewUtils.setCompoundDrawable(tv_floor_half, R.mipmap.ic_ac_radio_check, ViewUtils.Direction.LEFT);
                tv_floor_whole.setTextColor(ResourceUtils.getColor(R.color.text_gray));
                ViewUtils.setCompoundDrawable(tv_floor_whole, R.mipmap.ic_ac_radio_uncheck, ViewUtils.Direction.LEFT);
                break;
            case R.id.layout_house:
                // Tapping the house row shows its full text in a dialog; nothing happens when the
                // text is blank.
                String pat = tv_house.getText().toString();
                if (!StringUtils.isBlank(pat)) {
                    new AlertDialog(getActivity()).setTitle("房号").setContent(pat).setDefineButton("好的", null).show();
                }
                break;
        }
    }

    /**
     * Validates the form in a fixed order and stops at the first gap with a message, then shows a
     * summary dialog; only that dialog's confirm button sends the request through requestApply.
     */
    private void confirmApply() {
        HomeProjectModel project = ProjectManager.getInstance().getSelectedProject();
        if (project == null) {
            To.showInfo("没有获取到项目信息，23237");
            return;
        }

        if (StringUtils.isBlank(tv_company.getText().toString())) {
            To.showInfo("请选择公司");
            return;
        }

        if (StringUtils.isBlank(tv_floor.getText().toString())) {
            To.showInfo("请选择楼层");
            return;
        }

        if (halfFloor && StringUtils.isBlank(et_unit.getText().toString())) {
            To.showInfo("请填写具体房号");
            return;
        }

        if (StringUtils.isBlank(tv_time_start.getText().toString())) {
            To.showInfo("请选择开始时间");
            return;
        }

        if (StringUtils.isBlank(et_apply_hour.getText().toString())) {
            To.showInfo("请填写加时时长");
            return;
        }

        // Prices are reset to 0 whenever a floor is picked and are filled only once
        // loadApplyExplain succeeds, so 0 here means that request has not finished or did not
        // succeed.
        double unitPrice = halfFloor ? halfPrice : wholePrice;
        if (unitPrice == 0) {
            To.showInfo("没有请求到单价");
            return;
        }
        int hours = Integer.parseInt(et_apply_hour.getText().toString());
        // End is start plus that many hours. For example, 3 hours from 09:00 shows "… 09:00 ~ …
        // 12:00".
        String timeInfo = String.format("%s ~ %s", TimeUtils.formatTime(startTime, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM), TimeUtils.formatTime(startTime + TimeUtils.TimeType.HOUR.getTime() * hours, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM));

        // Non-blank company and floor text imply both lists are loaded and floorIndex is not -1,
        // because updateFloorText clears the floor text whenever floorIndex is -1.
        CompanyInfoResp.Company company = companies.get(companyIndex);
        CompanyFloorResp.Floor floor = floors.get(floorIndex);

        // The total uses BigDecimal, so a unit price of 12.5 for 3 hours shows "¥ 37.5". The floor
        // line is unit name plus floor plus "层", with "/" and the unit text appended for a part
        // floor.
        new ACApplyConfirmDialog(getActivity(), project.name, tv_house.getText().toString(), company.companyName, AcM.getInstance().getUserName(), floor.unitName + floor.floor + "层" + (halfFloor ? "/" + et_unit.getText().toString() : ""), timeInfo,
                String.format("%s元/小时 * %s", unitPrice, hours), String.format("¥ %s", BigDecimal.valueOf(unitPrice).multiply(BigDecimal.valueOf(hours)).toPlainString()), new ACApplyConfirmDialog.ConfirmClickCallback() {
            @Override
            public void onConfirmClick() {
                requestApply();
            }
        }).show();
    }

    /**
     * Recomputes the hour count, end time and total from the current fields in the same way
     * confirmApply did for the summary dialog.
     */
    private void requestApply() {
        int hour = Integer.parseInt(et_apply_hour.getText().toString());
        // The end time is the start plus the hour count in HOUR units, so 2 hours adds two HOUR
        // units of milliseconds.
        long endTime = startTime + TimeUtils.TimeType.HOUR.getTime() * hour;

        HomeProjectModel model = ProjectManager.getInstance().getSelectedProject();
        CompanyInfoResp.Company company = companies.get(companyIndex);
        CompanyFloorResp.Floor floor = floors.get(floorIndex);

        if (model == null) {
            To.showInfo("没有获取到项目信息，23236");
            return;
        }

        double price = halfFloor ? halfPrice : wholePrice;
        String houseInfo = tv_house.getText().toString();

        loadDialog.show();
        // The part-floor flag is sent as "1" or "0", and the unit text is sent even for a whole
        // floor, where the field is hidden. The amount is price times hours as a plain decimal
        // string.
        HttpApi.ACApply(this, model.projectCode, model.name, company.buildingCode, company.buildingName, floor.unitCode, floor.unitName, floor.floor, houseInfo,
                halfFloor ? "1" : "0", et_unit.getText().toString(), company.companyNo, company.companyName, AcM.getInstance().getUserId(),
                AcM.getInstance().getUserName(), AcM.getInstance().getUserPhone(), startTime, endTime, hour + "", BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(hour)).toPlainString(), new ToErrorCallback<BaseResultModel>() {
                    @Override
                    public void onSuccess(@NonNull BaseResultModel resultModel) {
                        To.showInfo("申请成功，请耐心等待审核");
                        // Posts ACApplyCreateEvent on the default bus before finishing the hosting
                        // activity, so subscribers learn of the new application.
                        EventBus.getDefault().post(new ACApplyCreateEvent());
                        getActivity().finish();
                    }

                    @Override
                    public void onAfter(int returnCode) {
                        // Dismisses the loading dialog that was shown before the request.
                        loadDialog.dismiss();
                    }
                });
    }

    /**
     * Fetches companies on demand only if the start-up load has stored no list; passing true opens
     * the picker once the fetch succeeds.
     */
    private void pickCompany() {
        if (companies == null) {
            loadCompanies(true);
        } else {
            showCompanyPicker();
        }
    }

    /**
     * Lists every company with the current one in blue. Choosing a different company clears
     * floorIndex and floors, so the floor, remarks and prices must be picked again; choosing the
     * same one changes nothing.
     */
    private void showCompanyPicker() {
        if (companies == null || companies.size() == 0) {
            To.showInfo("没有获取到公司列表");
            return;
        }

        IOSBottomDialog dialog = new IOSBottomDialog(getActivity());
        IOSBottomDialog.OnDialogItemClickListener listener = new IOSBottomDialog.OnDialogItemClickListener() {
            @Override
            public void onItemClick(int index) {
                if (companyIndex != index) {
                    companyIndex = index;
                    floorIndex = -1;
                    floors = null;
                    showCompanyInfo();
                    updateFloorText();
                }
            }
        };

        for (int i = 0; i < companies.size(); i++) {
            dialog.addItem(companies.get(i).companyName, i == companyIndex ? IOSBottomDialog.TextColor.Blue : IOSBottomDialog.TextColor.GRAY, listener);
        }

        dialog.setTitle("请选择公司");
        dialog.show();
    }

    /**
     * Picking any floor, even the current one, zeroes both prices before loadApplyExplain fetches
     * them again, so confirmApply cannot use prices from another floor.
     */
    private void showFloorPicker() {
        if (floors == null || floors.size() == 0) {
            To.showInfo("没有获取到楼层列表");
            return;
        }

        IOSBottomDialog dialog = new IOSBottomDialog(getActivity());
        IOSBottomDialog.OnDialogItemClickListener listener = new IOSBottomDialog.OnDialogItemClickListener() {
            @Override
            public void onItemClick(int index) {
                floorIndex = index;
                halfPrice = 0;
                wholePrice = 0;
                updateFloorText();
                loadApplyExplain();
            }
        };

        for (int i = 0; i < floors.size(); i++) {
            CompanyFloorResp.Floor f = floors.get(i);
            dialog.addItem(f.unitName + f.floor + "层", i == floorIndex ? IOSBottomDialog.TextColor.Blue : IOSBottomDialog.TextColor.GRAY, listener);
        }

        dialog.setTitle("请选择楼层");
        dialog.show();
    }

    /**
     * Floors depend on the selected company, so a company list is required first; an empty or
     * absent floor list triggers a fetch that opens the picker on success.
     */
    private void pickFloor() {
        if (companies == null || companies.size() == 0) {
            To.showInfo("没有获取到公司列表");
            return;
        }
        if (floors == null || floors.size() == 0) {
            loadFloors();
        } else {
            showFloorPicker();
        }
    }

    private void loadFloors() {
        // Uses the company at companyIndex at call time; the result replaces floors and the picker
        // opens straight away, and an empty result is reported there instead.
        CompanyInfoResp.Company company = companies.get(companyIndex);
        loadDialog.show();
        HttpApi.getCompanyFloor(this, company.companyNo, new ToErrorCallback<CompanyFloorResp>() {
            @Override
            public void onSuccess(@NonNull CompanyFloorResp data) {
                floors = data.result;
                showFloorPicker();
            }

            @Override
            public void onAfter(int returnCode) {
                loadDialog.dismiss();
            }
        });
    }

    private void loadCompanies(final boolean showPickerAfter) {
        loadDialog.show();
        HttpApi.getCompanyInfo(this, AcM.getInstance().getUserId(), ProjectManager.getInstance().getSelectedProjectCode(), new ToErrorCallback<CompanyInfoResp>() {
            @Override
            public void onSuccess(@NonNull CompanyInfoResp data) {
                // Builds a new list on each success, so companies from an earlier load never
                // remain.
                companies = new ArrayList<>();

                // keep only companies that list the current user as a contact
                for (CompanyInfoResp.Company c : data.result) {
                    if (c.contacts != null) {
                        for (CompanyInfoResp.Contactor co : c.contacts) {
                            if (co.userId.equals(AcM.getInstance().getUserId())) {
                                companies.add(c);
                                break;
                            }
                        }
                    }
                }

                // Every reload resets the selection to the first company with no floor, and
                // updateFloorText then clears the floor text, remarks and prices.
                companyIndex = 0;
                floorIndex = -1;
                floors = null;
                showCompanyInfo();
                updateFloorText();

                if (showPickerAfter) {
                    showCompanyPicker();
                }
            }

            @Override
            public void onAfter(int returnCode) {
                loadDialog.dismiss();
            }
        });
    }

    private void loadApplyExplain() {
        // Fetches the remark text and both hourly prices for the chosen floor's unitCode; until
        // this succeeds the prices stay 0.
        CompanyFloorResp.Floor floor = floors.get(floorIndex);
        loadDialog.show();
        HttpApi.getACApplyExplain(this, floor.unitCode, new ToErrorCallback<ACApplyExplainResp>() {
            @Override
            public void onSuccess(@NonNull ACApplyExplainResp data) {
                tv_remarks.setText(data.result.explain);
                halfPrice = data.result.half;
                wholePrice = data.result.whole;
            }

            @Override
            public void onAfter(int returnCode) {
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Fills the project, company, house and contact rows from the company at companyIndex. House
     * and contact names are joined with "，" and the trailing separator is removed, so houses A and
     * B become "A，B". When companies is empty, get throws and the rows keep their previous text.
     */
    private void showCompanyInfo() {
        try {
            final CompanyInfoResp.Company c = companies.get(companyIndex);
            if (c.housies != null && c.housies.size() > 0) {
                StringBuilder houseBuilder = new StringBuilder();
                for (CompanyInfoResp.House h : c.housies) {
                    houseBuilder.append(h.houseName).append("，");
                }
                if (houseBuilder.length() > 0) {
                    houseBuilder.deleteCharAt(houseBuilder.length() - 1);
                }
                tv_house.setText(houseBuilder.toString());
            } else {
                tv_house.setText("");
            }
            tv_project.setText(c.projectName);
            tv_company.setText(c.companyName);

            StringBuilder contactorBuilder = new StringBuilder();
            // Every company in the filtered list names the current user as a contact, so the
            // builder is non-empty before its last character is removed.
            for (CompanyInfoResp.Contactor co : c.contacts) {
                contactorBuilder.append(co.userName).append("，");
            }
            tv_contactor.setText(contactorBuilder.deleteCharAt(contactorBuilder.length() - 1).toString());

        } catch (Exception e) {
            // 没有公司
        }
    }

    /**
     * Shows the selected floor as unit name plus floor number plus "层". If the entry cannot be
     * read, because floors is null or the index is out of range, the floor text is set empty.
     */
    private void updateFloorText() {
        if (floorIndex == -1) {
            tv_floor.setText("");
            tv_remarks.setText("");
            halfPrice = 0;
            wholePrice = 0;
        } else {
            String floorText;
            try {
                CompanyFloorResp.Floor f = floors.get(floorIndex);
                floorText = String.format("%s%s层", f.unitName, f.floor);
            } catch (Exception e) {
                floorText = "";
            }
            tv_floor.setText(floorText);
        }
    }
}
