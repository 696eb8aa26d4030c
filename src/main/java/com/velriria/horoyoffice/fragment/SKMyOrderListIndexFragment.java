/*
 * Hosts five SKMyOrderListFragment pages, one per listType code ("1", "21", "31", "23" and the
 * empty code), paged by a ViewPager and labelled by a CaterpillarIndicator. The indicator titles
 * are added in the same order as the fragments, so tab i and page i match. The page in view
 * reloads whenever it is selected and whenever this fragment resumes. A title-bar icon opens a
 * menu whose single entry leads to the comment list.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.adapter.RetainFragmentAdapter;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.callback.OnPageChangeListener;
import com.velriria.horoysdk.framework.dialog.TitleMenuDialog;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.util.MobClick;
import com.velriria.horoysdk.framework.view.CaterpillarIndicator;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.fragment_my_meeting_room_index)
@Title("我的订单")
public class SKMyOrderListIndexFragment extends BaseFragment implements View.OnClickListener {
	@BindView(R.id.indicator)
	CaterpillarIndicator indicator;
	@BindView(R.id.viewpager)
	ViewPager viewpager;

	/**
	 * Filled in onActivityCreated; onResume and the page listener index into it by pager position.
	 */
	private List<BaseListFragment> pageFragments = new ArrayList<>();

	public static void startAct(@NonNull Context context) {
		// A null context starts nothing.
		if (context != null) {
			OneFragmentActivity.startFragment(context, SKMyOrderListIndexFragment.class, null);
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MobClick.recordEvent("page_my_seckill_order_list");
		// Adds 11dp of horizontal padding around the right title icon; taps on it come to onClick.
		titleView.rightIcon.setPadding(DensityUtils.dpToPx(11.0F), 0, DensityUtils.dpToPx(11.0F), 0);
		titleView.setRightIcon(R.mipmap.mine_more_image).setRightClickListener(this);

		pageFragments.add(SKMyOrderListFragment.getInstance("1"));
		pageFragments.add(SKMyOrderListFragment.getInstance("21"));
		pageFragments.add(SKMyOrderListFragment.getInstance("31"));
		pageFragments.add(SKMyOrderListFragment.getInstance("23"));
		pageFragments.add(SKMyOrderListFragment.getInstance(""));

		viewpager.setAdapter(new RetainFragmentAdapter(getChildFragmentManager(), pageFragments));
		viewpager.addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Each page reloads when selected, so switching tabs shows current data.
				pageFragments.get(position).refresh();
			}
		});

		List<CaterpillarIndicator.TitleInfo> items = new ArrayList<>();
		items.add(new CaterpillarIndicator.TitleInfo("待付款", 0, false));     //"1"
		items.add(new CaterpillarIndicator.TitleInfo("待发货", 0, false));     //"21"
		items.add(new CaterpillarIndicator.TitleInfo("待收货", 0, false));      //"31"
		items.add(new CaterpillarIndicator.TitleInfo("待核销", 0, false));    //"23"
		items.add(new CaterpillarIndicator.TitleInfo("全部", 0, false));

		indicator.setItemLineWidth(10);
		indicator.setTextColorNormal(ResourceUtils.getColor(R.color.text_sub_black));
		indicator.setTextColorSelected(ResourceUtils.getColor(R.color.colorPrimary));
		indicator.setTextSizeNormal(16);
		indicator.setTextSizeSelected(16);
		// Starts the indicator at tab 0 and ties it to the pager.
		indicator.init(0, items, viewpager);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the page currently in view each time this fragment resumes, for example after
		// returning from an order screen.
		pageFragments.get(viewpager.getCurrentItem()).refresh();
	}

	@OnClick({})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Opens a drop-down menu under the right icon with one item; choosing position 0 opens
			// the comment list with an empty argument.
			case R.id.iv_title_right:
				List<TitleMenuDialog.Item> items = new ArrayList<>();
				items.add(new TitleMenuDialog.Item("", "我的评价", ""));
				new TitleMenuDialog(getActivity(), items, new OnItemClickListener() {
					@Override
					public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
						switch (position) {
							case 0:
								SKCommentListFragment.startAct(getActivity(), "");
								break;
						}
					}
				}).showAsDropDown(titleView.rightIcon);
				break;
		}
	}
}
