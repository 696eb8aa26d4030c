/*
 * Lists the staff of the house given by houseCode and filters them by the keyword in the search
 * box. onInitData builds the adapter over staffList and makes emptyView its empty view;
 * onInitListener adds the text watcher and runs the first search. Every text change, the first
 * load and the reload button call searchStaff. On success it replaces staffList only if the box
 * still holds the keyword that was sent, and emptyView switches between no-data, network-break and
 * hidden states depending on the result.
 */
package com.velriria.horoyoffice.activity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.model.MineCompanyModel;
import com.velriria.horoyoffice.model.SearchOfficeModel;
import com.velriria.horoyoffice.model.SearchOfficeResult;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.callback.TextWatcher;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.view.CleanEditText;
import com.velriria.horoysdk.framework.view.LoadStatusView;
import com.velriria.horoysdk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Staff of one of the user's companies (a house), searchable by name or phone. Started by
 * MyCompanyListFragment with the extras "title" (the house name), "houseCode" and
 * "mineCompanyModel".
 */
@Layout(R.layout.activity_search_office_staff)
public class SearchOfficeStaffActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page title, set on titleView in onInitData.
     */
    @Extra
    String title;
    /**
     * Sent with every search, so the results are limited to this house.
     */
    @Extra
    String houseCode;
    /**
     * Used only for the project name line; when it is null that line is left as the layout has it.
     */
    @Extra
    MineCompanyModel mineCompanyModel;

    private CleanEditText searchEditText;
    private RecyclerView staffRecyclerView;
    private LoadStatusView emptyView;

    /**
     * Shared with the adapter, so searchStaff clears and refills it in place and then notifies.
     */
    private List<SearchOfficeModel> staffList = new ArrayList<>();
    private BaseQuickAdapter<SearchOfficeModel, BaseViewHolder> staffAdapter;

    @Override
    public void onInitData() {
        titleView.setTitle(title);
        searchEditText = findViewById(R.id.et_search);
        staffRecyclerView = findViewById(R.id.rcv_staff);
        if (mineCompanyModel != null) {
            ((TextView) findViewById(R.id.tv_project_name)).setText(mineCompanyModel.getProjectName());
        }

        staffAdapter = new BaseQuickAdapter<SearchOfficeModel, BaseViewHolder>(R.layout.item_office_staff, staffList) {
            @Override
            protected void convert(BaseViewHolder helper, SearchOfficeModel item) {
                helper.setText(R.id.tv_staff_name, item.getUserName());
                helper.setText(R.id.tv_staff_mobile, item.getMobile());
            }
        };
        // Full-size view that the adapter shows while staffList is empty.
        emptyView = new LoadStatusView(this);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        staffAdapter.setEmptyView(emptyView);
        staffRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        staffRecyclerView.setAdapter(staffAdapter);
    }

    @Override
    public void onInitListener() {
        searchEditText.setHint("输入姓名或手机号搜索");
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit sends its own request, so several can be in flight, and the keyword
                // check in onSuccess decides which answer is shown.
                searchStaff();
            }
        });
        // First load, sent with whatever the box holds, normally nothing, which lists all staff.
        searchStaff();
    }

    @Override
    public void onClick(View v) {
        // The reload button of the network-break view.
        searchStaff();
    }

    /**
     * Asks for the staff matching the current keyword; a blank keyword lists them all.
     */
    private void searchStaff() {
        // Kept final for the callback to compare with the box later: typing "li" then "lin" sends
        // two requests, and if the "li" answer comes back last it is dropped.
        final String keyword = searchEditText.getText().toString().trim();
        HttpApi.searchOfficeStaff(this, houseCode, keyword, new ToErrorCallback<SearchOfficeResult>() {
            @Override
            public void onSuccess(@NonNull SearchOfficeResult result) {
                // An answer to an older keyword is dropped.
                if (!keyword.equals(searchEditText.getText().toString().trim())) {
                    return;
                }
                staffList.clear();
                if (result.getResult() != null) {
                    staffList.addAll(result.getResult());
                }
                // The empty message depends on whether a keyword was given.
                emptyView.setNoDataTitle(StringUtils.isBlank(keyword) ? "这里空空如也" : "没有搜索到相关数据");
                if (staffList.size() == 0) {
                    emptyView.showNoData();
                } else {
                    emptyView.hide();
                }
                staffAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                super.onError(call, e, id);
                // Rows already on screen stay after an error; only an empty list switches to the
                // network-break view.
                if (staffList.size() == 0) {
                    // The activity is passed here, and its onClick runs the search again.
                    emptyView.showNetBreak(SearchOfficeStaffActivity.this);
                    staffAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
