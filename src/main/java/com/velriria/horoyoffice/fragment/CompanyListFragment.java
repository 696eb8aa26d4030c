/*
 * Shows the companies of one project as an alphabetised, searchable list and hands the tapped
 * company back to the calling activity. The project arrives as a fragment argument. The first
 * unfiltered load fetches the companies in a single request and caches them in companies; once the
 * cache is filled, unfiltered loads reuse it and searches filter it locally. showData sorts every
 * list so that names whose sname starts with A–Z come first. It also feeds the distinct initials
 * to the side bar and rebuilds the sticky group headers, and the side bar's letter callback
 * scrolls to the first row of the chosen group.
 */
package com.velriria.horoyoffice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.model.AuthenticationProjectModel;
import com.velriria.horoyoffice.model.CompanyResult;
import com.velriria.horoyoffice.model.CompanyResult.Company;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoyoffice.view.AZWaveSideBarView;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.callback.TextWatcher;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.view.CleanEditText;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.ViewUtils;
import com.gavin.com.library.StickyDecoration;
import com.gavin.com.library.listener.GroupListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;

/**
 * 选择公司列表
 */
@ItemLayout(R.layout.adapter_authentication)
@Title("选择公司")
@Deprecated
public class CompanyListFragment extends BaseListFragment {

    CleanEditText searchEditText;
    AZWaveSideBarView sideBar;
    /**
     * The sticky header decoration currently attached to recyclerView, kept so that showData can
     * remove it before it adds a fresh one.
     */
    RecyclerView.ItemDecoration stickyDecoration;
    private AuthenticationProjectModel project;
    /**
     * The current search text, where blank means the unfiltered list; it starts empty so that the
     * first loadPage takes the network path.
     */
    private String searchKeyword = "";
    /**
     * Cache of the first non-empty fetch; it is null until then, and every search filters this
     * list rather than asking the server.
     */
    List<Company> companies;

    @Override
    protected void init() {
        super.init();
        // Adjust-nothing stops the window from resizing when the keyboard opens over the search
        // box.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Pull-to-refresh starts off, and the search watcher turns it on only while the search
        // text is blank.
        swipeRefreshLayout.setEnabled(false);
        project = getArguments() == null ? null : (AuthenticationProjectModel) getArguments().getSerializable("EXTRA_DATA");
        // finish() only schedules the activity to close, so the rest of init still runs with
        // project null.
        if (project == null) {
            getActivity().finish();
        }

        // The search box goes into the list header, and loadPage makes that header visible after
        // the first successful fetch.
        LayoutInflater.from(getActivity()).inflate(R.layout.header_search, headerLayout, true);
        searchEditText = headerLayout.findViewById(R.id.et_search);
        searchEditText.setHint("按公司名称或首字母搜索，例：星河，xh");
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-runs loadPage through onRefresh; once the cache is filled this is a
                // local filter, not a request.
                searchKeyword = searchEditText.getText().toString();
                loadStatusView.setNoDataTitle(StringUtils.isBlank(searchKeyword) ? "这里空空如也" : "没有搜索到相关数据");
                swipeRefreshLayout.setEnabled(StringUtils.isBlank(searchKeyword));
                onRefresh();
            }
        });

        // AZWaveSideBarView
        sideBar = new AZWaveSideBarView(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        sideBar.setLayoutParams(params);
        sideBar.setPadding(0, DensityUtils.dpToPx(30.0F), 0, DensityUtils.dpToPx(30.0F));

        RelativeLayout containerListView = rootView.findViewById(R.id.rl_list_container);
        containerListView.addView(sideBar);
        sideBar.setOnLetterChangeListener(new AZWaveSideBarView.OnLetterChangeListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Scans the adapter rows in order and scrolls to the first row in the tapped
                // group; because showData sorted the rows, that row is the top of the group.
                List dataArrays = adapter.getData();
                for (int index = 0; index < dataArrays.size(); index++) {
                    Company company = (Company) dataArrays.get(index);
                    // '#' gathers rows whose sname is blank or starts with anything outside A–Z,
                    // the same rule that showData and the sticky headers apply.
                    if (letter.equals("#")) {
                        if (StringUtils.isBlank(company.sname)) {
                            scrollToPosition(index);
                            break;
                        } else {
                            char postFix = company.sname.toUpperCase().charAt(0);
                            if (postFix < 'A' || postFix > 'Z') {
                                scrollToPosition(index);
                                break;
                            }
                        }
                    } else {
                        if (StringUtils.isBlank(company.sname)) {
                            continue;
                        }
                        if (company.sname.startsWith(letter)) {
                            scrollToPosition(index);
                            break;
                        }
                    }

                }
            }
        });
    }

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, @NonNull Object item) {
        onCompanyClicked(adapter, view, (Company) item);
    }

    /**
     * Returns the tapped company with RESULT_OK under the same EXTRA_DATA key the project arrived
     * under, then closes the screen.
     */
    protected void onCompanyClicked(BaseQuickAdapter adapter, View view, @NonNull Company item) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_DATA", item);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    protected void convertItem(BaseViewHolder helper, Object item) {
        bindCompanyItem(helper, (Company) item);
    }

    protected void bindCompanyItem(BaseViewHolder helper, Company item) {
        helper.setText(R.id.authentication_item_tv, item.getName());
    }

    /**
     * The cache and the side-bar letters rely on the single request in loadPage bringing back the
     * whole list.
     */
    @Override
    protected int getDefaultPageSize() {
        // 返回所有数据，不分页
        return Integer.MAX_VALUE;
    }

    @Override
    protected void loadPage(final int page) {

        // There are three cases: a blank search shows the cache or fetches it, a search filters
        // the cache, and a search before any data exists shows the empty view.
        if (StringUtils.isBlank(searchKeyword)) {
            if (companies != null && companies.size() > 0) {
                showData(companies);
            } else {
                HttpApi.getChooseCompany(this, project.getProjectCode(), "", getPageSize(), page,
                        new ToErrorCallback<CompanyResult>() {
                            @Override
                            public void onSuccess(@NonNull CompanyResult result) {

                                if (result.getResult() != null && result.getResult().size() > 0) {
                                    // Only a non-empty reply is cached; an empty one leaves
                                    // companies null, so the next unfiltered load asks the server
                                    // again.
                                    companies = result.getResult();

                                    ViewUtils.setSize(loadStatusView, null, DeviceUtils.getScreenHeight() / 2);
                                    headerLayout.setVisibility(View.VISIBLE);

                                    showData(result.getResult());
                                } else {
                                    showData(null);
                                }
                            }

                            @Override
                            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                                super.onError(call, e, id);
                                // companies stays null after a failure, so the next refresh
                                // repeats the request.
                                onLoadFailed();
                            }
                        });
            }
        } else if (companies != null) {
            List<Company> searchCompanies = new ArrayList<>();
            for (Company company : companies) {
                // Each company is checked twice: its sname against the upper-cased keyword, and
                // its name against the keyword as typed. For example, "xh" becomes "XH" and
                // matches an sname that contains "XH", while "星河" matches through name.
                if ((!StringUtils.isBlank(company.sname) && company.sname.contains(searchKeyword.toUpperCase()))
                        || (!StringUtils.isBlank(company.name) && company.name.contains(searchKeyword))) {
                    searchCompanies.add(company);
                }
            }
            showData(searchCompanies);
        } else {
            // Nothing has loaded yet to filter, so the empty view shows, using the search no-data
            // title set by the watcher.
            showData(null);
        }
    }

    @Override
    protected void showData(@Nullable List newData) {
        // Collections.sort works in place, so when newData is the cache itself the cache ends up
        // sorted too. A null list leaves the side bar with its previous letters.
        if (newData != null) {
            // 排序：字母开头的在前，按首字母排列
            Collections.sort(newData, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareCompanies((Company) o1, (Company) o2);
                }

                // Traced cases: 'C' against 'A' gives 2, so A comes first; a letter against a
                // digit gives -1; a digit against a letter keeps the starting 1; two non-letters
                // or two blanks give 0; a non-blank sname against a blank one gives -1. The result
                // is letters in A–Z order, then non-letter snames, then blank ones.
                public int compareCompanies(Company c1, Company c2) {
                    int result = StringUtils.isBlank(c2.sname) ? 0 : 1;
                    if (!StringUtils.isBlank(c1.sname)) {
                        if (StringUtils.isBlank(c2.sname)) {
                            result = -1;
                        } else {
                            char letter1 = c1.sname.toUpperCase().charAt(0);
                            char letter2 = c2.sname.toUpperCase().charAt(0);
                            if (letter1 >= 'A' && letter1 <= 'Z' && letter2 >= 'A' && letter2 <= 'Z') {
                                result = letter1 - letter2;
                            } else if (letter1 >= 'A' && letter1 <= 'Z') {
                                result = -1;
                            } else if (letter2 < 'A' || letter2 > 'Z') {
                                result = 0;
                            }
                        }
                    }
                    return result;
                }
            });
            // 生成公司首字母列表
            List<String> letterList = new ArrayList<>();
            // Walks the already sorted rows, so initials are added in A–Z order with '#' after
            // them, and each one is added only once.
            for (Company company : (List<Company>) newData) {
                if (!StringUtils.isBlank(company.sname)) {
                    char letter = company.sname.toUpperCase().charAt(0);
                    if (letter >= 'A' && letter <= 'Z') {
                        if (!letterList.contains("" + letter)) {
                            letterList.add("" + letter);
                        }
                    } else {
                        if (!letterList.contains("#")) {
                            letterList.add("#");
                        }
                    }
                } else {
                    if (!letterList.contains("#")) {
                        letterList.add("#");
                    }
                }
            }
            // 给侧边栏设置字母
            sideBar.setLetterList(letterList);
        }

        // Trace of two quick calls: A posts P1, and B posts P2 before P1 runs. P1 adds D1, then P2
        // removes D1 and adds D2. The extra remove inside the posted task is what keeps a single
        // decoration attached.
        if (stickyDecoration != null) {
            recyclerView.removeItemDecoration(stickyDecoration);
        }
        super.showData(newData);
        // post defers adding the decoration until the RecyclerView has taken the new data from
        // super.showData.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (stickyDecoration != null) {
                    recyclerView.removeItemDecoration(stickyDecoration);
                }
                recyclerView.addItemDecoration(createStickyDecoration());
            }
        });
    }

    private RecyclerView.ItemDecoration createStickyDecoration() {
        // Group names are read from the fragment's data list, using the same letter-or-'#' rule; a
        // position past its end gets null.
        stickyDecoration = StickyDecoration.Builder.init(new GroupListener() {
            @Override
            public String getGroupName(int position) {
                String groupId = null;
                if (data != null && data.size() > position) {
                    Company contact = (Company) data.get(position);
                    if (!StringUtils.isBlank(contact.sname)) {
                        char postFix = contact.sname.toUpperCase().charAt(0);
                        if (postFix >= 'A' && postFix <= 'Z') {
                            groupId = "" + postFix;
                        } else {
                            groupId = "#";
                        }
                    } else {
                        groupId = "#";
                    }
                }
                return groupId;
            }
        }).setGroupBackground(ResourceUtils.getColor(R.color.bg_default))
                .setGroupHeight(40)
                .setGroupTextColor(ResourceUtils.getColor(R.color.text_gray))
                .setGroupTextSize(DensityUtils.dpToPx(15.0F))
                .build();
        return stickyDecoration;
    }

    /**
     * scrollToPositionWithOffset with 0 puts the row at the top edge, whereas scrollToPosition
     * alone only brings it into view. The cast requires the list to use a LinearLayoutManager.
     */
    private void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        mLayoutManager.scrollToPositionWithOffset(position, 0);
    }
}
