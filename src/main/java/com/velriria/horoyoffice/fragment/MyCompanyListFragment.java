/*
 * Shows the user's companies as one unpaged list, fetched in a single request by loadPage and
 * bound row by row through bindCompanyItem. Tapping a row either shows a pending-review notice or
 * opens the staff search screen for that company, and the title bar's right icon opens the project
 * list. Two flags work together: loading is set when a request starts and cleared in the
 * callback's onAfter, and firstResume lets onResume skip the first resume, so each later return to
 * the screen re-fetches the list unless a request is already running.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.activity.SearchOfficeStaffActivity;
import com.velriria.horoyoffice.model.MineCompanyModel;
import com.velriria.horoyoffice.model.MineCompanyResult;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;

import okhttp3.Call;

@ItemLayout(R.layout.adapter_mine_company)
@Title("我的公司")
public class MyCompanyListFragment extends BaseListFragment {

    /**
     * Set in loadPage and cleared in the callback's onAfter; onResume reads it so it does not
     * start a refresh on top of a request still in flight.
     */
    private boolean loading = false;
    /**
     * Lets onResume skip the resume that follows first creation, so only later returns to the
     * screen trigger a refresh.
     */
    private boolean firstResume = true;

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, @NonNull Object item) {
        // Items come from showData in loadPage; the cast assumes each one is a MineCompanyModel.
        onCompanyClicked(adapter, view, (MineCompanyModel) item);
    }

    @Override
    protected void convertItem(BaseViewHolder baseViewHolder, Object item) {
        bindCompanyItem(baseViewHolder, (MineCompanyModel) item);
    }

    public static void startAct(@NonNull Context context) {
        // A null context returns without starting anything.
        if (context == null) {
            return;
        }
        OneFragmentActivity.startFragment(context, MyCompanyListFragment.class, null);
    }

    @Override
    protected void init() {
        super.init();
        // Pads the title bar 12 dp on both sides, converted to pixels for the device density.
        titleView.titleLayout.setPadding(DensityUtils.dpToPx(12.0F), 0, DensityUtils.dpToPx(12.0F), 0);
        // Registers this fragment as the right icon's listener, so taps on it reach onClick below.
        titleView.setRightIcon(R.mipmap.add_company_image).setRightClickListener(this);
    }

    // 不分页,一页加载全部数据
    @Override
    protected int getDefaultPageSize() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void onClick(View v) {
        // Calls super first so base-class click handling still runs; only the title-bar right icon
        // is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_right:
                ProjectListFragment.startFragment(getActivity(),false,false);
                break;
        }
    }

    protected void onCompanyClicked(BaseQuickAdapter adapter, View view, @NonNull final MineCompanyModel item) {
        // Status "01" marks a company still under review, per the toast; the blank check keeps a
        // null status from reaching equals. Example: status null or "02" opens the staff search,
        // while "01" only shows the notice.
        if (!StringUtils.isBlank(item.status) && item.getStatus().equals("01")) {
            To.showInfo("公司还在审核中,请耐心等待...");
        } else {
            Intent intent = new Intent(getActivity(), SearchOfficeStaffActivity.class);
            intent.putExtra("title", item.getHouseName());
            intent.putExtra("houseCode", item.getHouseCode());
            // The whole model goes along as an extra next to title and houseCode.
            intent.putExtra("mineCompanyModel", item);
            startActivity(intent);
        }
    }

    @Override
    protected void loadPage(int page) {
        // The page argument is not passed on; the request fetches the full list in one call.
        loading = true;
        HttpApi.getUserCompanyList(this, new GenCallback<MineCompanyResult>() {
            @Override
            public void onResponse(MineCompanyResult result, int curPage) throws Exception {
                showData(result.getResult());
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int curPage) {
                onLoadFailed();
            }

            @Override
            public void onAfter(int curPage) {
                loading = false;
            }
        });
    }

    protected void bindCompanyItem(BaseViewHolder holder, MineCompanyModel item) {
        holder.setText(R.id.tv_project_name, item.projectName);
        holder.setText(R.id.tv_company_name, item.houseName);
        // Uses the same "01" test as onCompanyClicked, so a row's look and its tap behavior stay
        // in step.
        boolean isApproval = !StringUtils.isBlank(item.status) && item.status.equals("01");
        // BaseViewHolder.setGone shows the status view when true and removes it otherwise; the
        // arrow becomes INVISIBLE rather than GONE, so it still takes up its space.
        holder.setGone(R.id.mine_company_status, isApproval);
        holder.getView(R.id.iv_arrow_right).setVisibility(isApproval ? View.INVISIBLE : View.VISIBLE);
        View approvalStatus = holder.getView(R.id.mine_company_status);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) approvalStatus.getLayoutParams();
        // The margin is 0 for rows under review and 20 dp otherwise; since rows are recycled, both
        // branches must set it so an old margin is not carried over.
        layoutParams.rightMargin = (isApproval ? 0 : DensityUtils.dpToPx(20.0F));
        approvalStatus.setLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            // 不从第一次创建时走下面逻辑
            if (rootView != null && !loading) {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        }
    }
}
