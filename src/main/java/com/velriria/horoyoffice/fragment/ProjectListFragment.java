/*
 * Lists every project the user can choose for identity authentication in one page, and filters
 * that list locally as the user types in a search header. loadPage fetches the full set (page size
 * Integer.MAX_VALUE), keeps a copy in allProjects and hands the response list to showData. The
 * TextWatcher then rebuilds the shown data from allProjects with no further requests. Launch
 * arguments decide whether the title shows the back button and the skip button. Picking a project
 * opens the company authentication screen with that model.
 */
package com.velriria.horoyoffice.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.activity.AuthenticationCompanyActivity$Starter;
import com.velriria.horoyoffice.model.AuthenticationProjectModel;
import com.velriria.horoyoffice.model.AuthenticationResult;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.view.CleanEditText;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

@ItemLayout(R.layout.adapter_authentication)
@Title(value = "身份认证")
public class ProjectListFragment extends BaseListFragment {

    /**
     * When true, init hides the back button.
     */
    private boolean isLogin = false;
    /**
     * When true, init shows the skip text in the title bar.
     */
    private boolean isJumpOver = false;

    /**
     * Found in the inflated search header during init.
     */
    CleanEditText searchEditText;

    /**
     * The full, unfiltered list; data holds only what the current keyword matches.
     */
    private List<AuthenticationProjectModel> allProjects = new ArrayList<>();

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, @NonNull Object item) {
        onItemClickModel(adapter, view, ((AuthenticationProjectModel) item));
    }

    @Override
    protected void convertItem(BaseViewHolder helper, Object item) {
        fillItemView(helper, ((AuthenticationProjectModel) item));
    }

    /**
     * Stores both flags under the keys init reads back. A null activity starts nothing.
     */
    public static void startFragment(@NonNull Activity activity,@NonNull boolean isLogin,boolean isJumpOver) {
        if (activity != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("EXTRA_IS_LOGIN",isLogin);
            bundle.putBoolean("EXTRA_IS_JUMP_OVER",isJumpOver);
            OneFragmentActivity.startFragment(activity, ProjectListFragment.class, bundle);
        }
    }

    @Override
    protected void init() {
        super.init();
        // With ADJUST_NOTHING the window is neither resized nor panned when the keyboard opens for
        // the search field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Skip closes the host activity; it is hidden unless isJumpOver is true.
        titleView.setRightText("跳过")
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().finish();
                    }
                });
        // The search box goes into headerScrollLayout, which is made visible here.
        LayoutInflater.from(getActivity()).inflate(R.layout.header_search, headerScrollLayout, true);
        headerScrollLayout.setVisibility(View.VISIBLE);

        searchEditText = headerScrollLayout.findViewById(R.id.et_search);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs only after a load has filled allProjects; typing before that
                // changes nothing.
                if(allProjects != null && allProjects.size() > 0){
                    data.clear();
                    String keywords = s.toString();
                    // The empty-state title changes: one message for a blank keyword and another
                    // when a search finds nothing.
                    loadStatusView.setNoDataTitle(StringUtils.isBlank(keywords) ? "这里空空如也" : "没有搜索到相关数据");
                    if(!StringUtils.isBlank(keywords)){
                        for(AuthenticationProjectModel model : allProjects){
                            // Case-sensitive substring match: "Park" keeps "Central Park" but not
                            // "parking lot".
                            if(model.getName().contains(keywords)){
                                data.add(model);
                            }
                        }
                    }else {
                        // A blank keyword restores the whole list.
                        data.addAll(allProjects);
                    }
                    adapter.notifyDataSetChanged();
                    // The status view is chosen from the rebuilt data, so an empty match shows the
                    // no-data state over the list.
                    if(data != null && data.size() > 0){
                        loadStatusView.hide();
                    }else {
                        loadStatusView.showNoData();
                    }
                }
            }
        });

        // With no arguments both flags keep their default of false, which shows the back button
        // and hides skip.
        if(getArguments() != null){
            isLogin = getArguments().getBoolean("EXTRA_IS_LOGIN",false);
        }

        if(getArguments() != null){
            isJumpOver = getArguments().getBoolean("EXTRA_IS_JUMP_OVER",false);
        }

        titleView.backButton.setVisibility(isLogin ? View.GONE : View.VISIBLE);

        titleView.rightText.setVisibility(isJumpOver ? View.VISIBLE : View.GONE);

        // loadStatusView is sized from half the screen height.
        ViewUtils.setSize(loadStatusView, null, DeviceUtils.getScreenHeight()/2);
    }

    @Override
    protected int getDefaultPageSize() {
        // The whole list comes in one page, so the local filter always works on the complete set.
        return Integer.MAX_VALUE;
    }

    protected void onItemClickModel(BaseQuickAdapter adapter, View view, @NonNull AuthenticationProjectModel model) {
        AuthenticationCompanyActivity$Starter.startMe(getActivity(), model);
    }

    @Override
    protected void loadPage(int page) {
        // The page number is not used; each load fetches all projects again.
        HttpApi.getChooseProject(this, null, new ToErrorCallback<AuthenticationResult>() {
            @Override
            public void onSuccess(@NonNull AuthenticationResult response) {
                // Clearing first makes a reload replace the list instead of adding duplicates.
                allProjects.clear();
                if(response.getResult() != null){
                    allProjects.addAll(response.getResult());
                }
                // allProjects got its own copy of the elements above, so later changes to data by
                // the filter leave the full list intact.
                showData(response.getResult());
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                super.onError(call, e, id);
                // onLoadFailed runs after the base callback's own error handling.
                onLoadFailed();
            }
        });
    }

    protected void fillItemView(BaseViewHolder holder, AuthenticationProjectModel model) {
        holder.setText(R.id.authentication_item_tv, model.getName());
    }
}
