/*
 * Shows a tabbed pager of goods categories, with one SKGoodsListFragment page per category, and
 * can open on a given classifyCode. onActivityCreated wires the adapter and tab strip to the
 * shared classifyList, then sends two independent requests. One sets the title from the config
 * entry with code "1"; the other refills classifyList, refreshes the pager and tabs, and jumps to
 * the requested category. A failed category load shows the network-error view, whose reload button
 * repeats the request.
 */
package com.velriria.horoyoffice.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.model.SKCouponTitleResp;
import com.velriria.horoyoffice.model.SKGoodClassifyResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.view.HoroyPagerSlidingTabStrip;
import com.velriria.horoysdk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

@Layout(R.layout.fragment_sk_good_index)
public class SKGoodIndexFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tabs)
    HoroyPagerSlidingTabStrip tabs;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    PageAdapter pageAdapter;

    @Extra
    String classifyCode;

    /**
     * Shared by reference with PageAdapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    List<SKGoodClassifyResp.Model> classifyList = new ArrayList<>();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pageAdapter = new PageAdapter(getChildFragmentManager(), classifyList);
        view_pager.setAdapter(pageAdapter);
        tabs.setViewPager(view_pager);
        loadTitles();
        loadClassify();
    }

    private void loadTitles(){
        HttpApi.getSKCouponTitle(this, new ToErrorCallback<SKCouponTitleResp>() {
            @Override
            public void onSuccess(@NonNull SKCouponTitleResp resp) {
                if(resp.result != null) {
                    for (SKCouponTitleResp.Model model : resp.result) {
                        if ("1".equals(model.configCode)) {
                            // Every entry with code "1" sets the title, so the last match wins.
                            titleView.setTitle(model.configName);
                        }
                    }
                }
            }
        });
    }

    private void loadClassify() {
        HttpApi.getGoodClassify(this, new ToErrorCallback<SKGoodClassifyResp>() {
            @Override
            public void onSuccess(@NonNull SKGoodClassifyResp resp) {
                classifyList.clear();
                if (resp.result != null) {
                    classifyList.addAll(resp.result);
                }
                // Both the pager and the tab strip must be notified, or the tabs keep the old
                // titles and count.
                pageAdapter.notifyDataSetChanged();
                tabs.notifyDataSetChanged();
                loadStatusView.hide();
                // Runs after the pager knows the new count, since setCurrentItem needs the target
                // page to exist.
                scrollToClassify();
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                super.onError(call, e, id);
                loadStatusView.showNetBreak();
            }
        });
    }

    @OnClick({R.id.bt_reload})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_reload:
                loadClassify();
                break;
        }
    }

    private void scrollToClassify(){
        if(StringUtils.isBlank(classifyCode))
            return;
        // The first category whose code matches wins; if none matches, the pager stays on its
        // current page.
        for(int i = 0; i < classifyList.size(); i++){
            if(classifyCode.equals(classifyList.get(i).classifyCode)){
                view_pager.setCurrentItem(i);
                return;
            }
        }
    }

    public static class PageAdapter extends FragmentPagerAdapter {

        List<SKGoodClassifyResp.Model> classifyList;

        public PageAdapter(FragmentManager fm, @NonNull List<SKGoodClassifyResp.Model> list) {
            super(fm);
            this.classifyList = list;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return classifyList.get(position).classifyName;
        }

        @Override
        public int getCount() {
            return classifyList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a goods list for the category id; FragmentPagerAdapter calls this only
            // when it holds no fragment for that position.
            return SKGoodsListFragment$Starter.getInstance(classifyList.get(position).id);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // super is not called, so pages are kept.
        }
    }
}
