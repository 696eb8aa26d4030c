/*
 * Lists the current user's air-conditioning overtime applications as a paged list and decides
 * whether the user may reach that list. startIfCompanyVerified fetches the user's certified
 * companies for the selected project. It opens this list if the user is a contact of one of them,
 * and otherwise opens the no-contact page with the fetched data. Once the list is open, the base
 * list class calls loadPage for each page and convertItem for each row. A footer button starts a
 * new application, and an ACApplyCreateEvent on the EventBus reloads the list.
 */
package com.velriria.horoyoffice.fragment;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.event.ACApplyCreateEvent;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.ACApplyListResp;
import com.velriria.horoyoffice.model.CompanyInfoResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;
import com.velriria.horoysdk.util.ViewUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述 空调加时申请列表
 */
@ItemLayout(R.layout.item_ac_apply)
@Title("空调加时申请")
public class ACApplyListFragment extends BaseListFragment {
    /**
     * Status badge colours: orange for pending and rejected, green for approved.
     */
    private static final int orangeTextColor = Color.parseColor("#E29504");
    private static final int orangeBgColor = Color.parseColor("#FEEAC3");
    private static final int greenTextColor = Color.parseColor("#11A875");
    private static final int greenBgColor = Color.parseColor("#C2F9E7");
    
    //****************************** 提供入口启动 ******************************//
    public static void startIfCompanyVerified(final BaseActivity activity) {
        // The loading dialog is shown before the request and dismissed in the callback's onAfter
        // hook rather than in onSuccess.
        activity.loadDialog.show();
        HttpApi.getCompanyInfo(activity, AcM.getInstance().getUserId(),
                ProjectManager.getInstance().getSelectedProjectCode(), new ToErrorCallback<CompanyInfoResp>() {
                    @Override
                    public void onSuccess(@NonNull CompanyInfoResp data) {
                        // A null or empty company list means the user has no certified company for
                        // this project; only a toast is shown and no page opens.
                        if (data.result != null && data.result.size() != 0) {
                            if (isCurrentUserContactor(data.result)) {
                                ACApplyListFragment$Starter.startAct(activity);
                            } else {
                                // The fetched response is passed on so the next page can show the
                                // companies and their contacts without a second request.
                                ACApplyNoContactorFragment$Starter.startAct(activity,data);
                            }
                        } else {
                            To.showInfo("未获取到认证公司");
                        }
                    }
    
                    @Override
                    public void onAfter(int type) {
                        activity.loadDialog.dismiss();
                    }
                });
    }
    
    /**
     * Returns true as soon as any contact of any company has the current user's id, and skips
     * companies whose contact list is null. For example, with company A (contacts u1, u2), company
     * B (null) and current user u2, the loop returns true on A's second contact.
     */
    private static boolean isCurrentUserContactor(List<CompanyInfoResp.Company> result) {
        for (CompanyInfoResp.Company cpy : result) {
            if (cpy.contacts == null)
                continue;
            for (CompanyInfoResp.Contactor cct : cpy.contacts) {
                if (AcM.getInstance().getUserId().equals(cct.userId))
                    return true;
            }
        }
        return false;
    }
    
    @Override
    protected void init() {
        super.init();
        // The add button is built in code and given R.id.bt so that onClick can recognise it. It
        // is placed in the base class's footer, which is made visible here.
        ButtonBgUi bt = new ButtonBgUi(getActivity());
        bt.setId(R.id.bt);
        bt.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bt.defaultColor = ResourceUtils.getColor(R.color.colorPrimary);
        bt.setTextColor(Color.WHITE);
        bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        bt.setPadding(0, DensityUtils.dpToPx(15f), 0, DensityUtils.dpToPx(15f));
        bt.setText("新增空调加时申请");
        bt.setOnClickListener(this);
        footerLayout.addView(bt);
        footerLayout.setVisibility(View.VISIBLE);
        
        // The empty-state text says there are no records yet and that each company's contact files
        // the applications. The two lines are centred with 1.5 line spacing.
        loadStatusView.setNoDataTitle("暂未有申请记录\n" + "空调加时由每个公司对应的联系人统一发起申请");
        loadStatusView.titleText.setGravity(Gravity.CENTER);
        loadStatusView.titleText.setLineSpacing(0, 1.5f);
    }
    
    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; only the footer button is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt:
                ACApplyFragment$Starter.startAct(getActivity());
                break;
        }
    }
    
    @Override
    protected void loadPage(int pageNo) {
        // pageSize comes from the base list, and the page's results go to showData. On error, the
        // base callback's handling runs first, then onLoadFailed tells the list that the page
        // failed.
        HttpApi.getACApplyList(this, pageSize, pageNo, new ToErrorCallback<ACApplyListResp>() {
            @Override
            public void onSuccess(@NonNull ACApplyListResp data) {
                showData(data.result);
            }
            
            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int tag) {
                super.onError(call, e, tag);
                onLoadFailed();
            }
        });
    }
    
    @Override
    protected void convertItem(BaseViewHolder helper, Object data) {
        bindApplyItem(helper, (ACApplyListResp.Model) data);
    }
    
    protected void bindApplyItem(BaseViewHolder helper, ACApplyListResp.Model data) {
        // The first row gets a 10dp top margin and later rows get -5dp, so each row slightly
        // overlaps the one above.
        ViewUtils.setMargins(helper.getConvertView(), 0, DensityUtils.dpToPx(helper.getLayoutPosition() == 0 ? 10f : -5f), 0, 0);
        helper.setText(R.id.tv_create_time, TimeUtils.formatTime(data.createTime, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM));
        // The location reads unit name, floor, the floor suffix, and '/space' only when space is
        // not blank. For example, unit A, floor 12 and space 1201 give 'A12层/1201'.
        helper.setText(R.id.tv_floor, data.unitName + data.floor + "层" + (StringUtils.isBlank(data.space) ? "" : "/" + data.space));
        helper.setText(R.id.tv_apply_time, TimeUtils.formatTime(data.startTime, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM) + " ~ " + TimeUtils.formatTime(data.endTime, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM));
        // The rate line shows price per hour times length, with both values printed as they come.
        helper.setText(R.id.tv_rate, String.format("%s元/小时 * %s", data.price, data.length));
        helper.setText(R.id.tv_total, String.format("¥  %s", data.amount));
    
        ButtonBgUi btnStatus = helper.getView(R.id.tv_status);
        btnStatus.pressedColor = 0;
        btnStatus.pressedTextColor = 0;
        // Statuses '0' and '1' show pending, '3' shows approved and '2' shows rejected. Only the
        // rejected case shows the rejection title and the audit opinion; the other cases hide
        // both, because rows are recycled.
        switch (data.status) {
            case "0":
            case "1":
                btnStatus.setText("待审批");
                btnStatus.setTextColor(orangeTextColor);
                btnStatus.defaultColor = orangeBgColor;
                helper.setGone(R.id.tv_reject, false);
                helper.setGone(R.id.tv_title_reject, false);
                break;
            case "3":
                btnStatus.setText("已审批");
                btnStatus.setTextColor(greenTextColor);
                btnStatus.defaultColor = greenBgColor;
                helper.setGone(R.id.tv_reject, false);
                helper.setGone(R.id.tv_title_reject, false);
                break;
            case "2":
                btnStatus.setText("被驳回");
                btnStatus.setTextColor(orangeTextColor);
                btnStatus.defaultColor = orangeBgColor;
                helper.setGone(R.id.tv_title_reject, true);
                helper.setGone(R.id.tv_reject, true);
                helper.setText(R.id.tv_reject, data.auditOpinion);
                break;
        }
        // The badge colours are assigned as fields, so the background is redrawn explicitly after
        // the switch.
        btnStatus.refreshBackground();
    }
    
    
    /**
     * Runs on the main thread when an application is created elsewhere, reloading the list so the
     * new record appears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onACApplyCreateEvent(ACApplyCreateEvent event) {
        refresh();
    }
}
