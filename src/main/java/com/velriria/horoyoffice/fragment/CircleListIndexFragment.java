/*
 * Shows circles in three tabs, CircleListFragment instances of types 1, 2 and 3, titled followed,
 * hot and newest circles, paged by a ViewPager under a CaterpillarIndicator. Each change to the
 * search box is passed as the keyword to every tab, and each tab reloads itself. The title's right
 * button opens CreateCircleFragment once AcM's auth check passes.
 */
package com.velriria.horoyoffice.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.adapter.RetainFragmentAdapter;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.view.CaterpillarIndicator;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容 - 搜索圈子
 */
@Layout(R.layout.fragment_circle_list_index)
@Title("圈子列表")
public class CircleListIndexFragment extends BaseFragment implements View.OnClickListener {

    public static void startAct(@NonNull Activity act) {
        if (act != null) OneFragmentActivity.startFragment(act, CircleListIndexFragment.class, null);
    }

    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.btn_clean)
    View btn_clean;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.indicator)
    CaterpillarIndicator indicator;

    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the soft keyboard hidden on entry even though the search box is on screen.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        titleView.setRightText("创建圈子").setRightClickListener(this);
        // Clearing first means a second run on the same instance does not leave six pages.
        fragments.clear();
        fragments.add(CircleListFragment.newInstance(1));
        fragments.add(CircleListFragment.newInstance(2));
        fragments.add(CircleListFragment.newInstance(3));
        viewpager.setAdapter(new RetainFragmentAdapter(getChildFragmentManager(), fragments));
        // A limit of 5 is above the 3 pages, so every tab stays alive. A tab whose view is not
        // created yet still takes the keyword, because setSearchKeyword stores it until the view
        // exists.
        viewpager.setOffscreenPageLimit(5);

        List<CaterpillarIndicator.TitleInfo> titleInfoList = new ArrayList<>();
        // Titles must follow the order of fragments, so index 0 is the type 1 tab.
        titleInfoList.add(new CaterpillarIndicator.TitleInfo("关注的圈子", 0, false));
        titleInfoList.add(new CaterpillarIndicator.TitleInfo("热门圈子", 0, false));
        titleInfoList.add(new CaterpillarIndicator.TitleInfo("最新圈子", 0, false));
        indicator.setItemLineWidth(10);
        indicator.setTextColorNormal(ResourceUtils.getColor(R.color.text_sub_black));
        indicator.setTextColorSelected(ResourceUtils.getColor(R.color.look_all_color));
        indicator.setTextSizeNormal(14);
        indicator.setTextSizeSelected(14);
        // Starts on the first tab.
        indicator.init(0, titleInfoList, viewpager);

        // 监听输入框文字
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every tab gets the raw text, spaces included. Blank text only hides the clear
                // button, and for type 1 it lets loadPage show recommendations again.
                String alartText = s.toString();
                boolean isBlankText = StringUtils.isBlank(alartText);

                btn_clean.setVisibility(isBlankText ? View.INVISIBLE : View.VISIBLE);

                for (Fragment fragment : fragments) {
                    if (fragment instanceof CircleListFragment) {
                        CircleListFragment circleListFragment = (CircleListFragment) fragment;
                        circleListFragment.setSearchKeyword(alartText);
                    }
                }
            }
        });
    }

    /**
     * ButterKnife binds only btn_clean; the title button reaches this method through
     * setRightClickListener and arrives with the id tv_title_right.
     */
    @OnClick(R.id.btn_clean)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clean:
                // Setting empty text fires afterTextChanged, which also clears the keyword in
                // every tab.
                et_search.setText("");
                break;

            case R.id.tv_title_right:
                AcM.getInstance().checkAuth(getActivity(), this, "", new AcM.CheckAuthCallback() {
                    @Override
                    public void onResult(boolean isAuthed) {
                        if (isAuthed) CreateCircleFragment.startAct(getActivity());
                    }
                });
                break;
        }
    }
}
