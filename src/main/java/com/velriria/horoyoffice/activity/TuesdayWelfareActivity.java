/*
 * Hosts a three-tab welfare screen made of three parts: a pager of three fragments with a
 * caterpillar indicator, a collapsing app bar whose sub title fades the toolbar title in, and a
 * right title action that opens rightUrl as a web page. onCreate builds the pages and their titles
 * in matching order. It then calls setSubTitle, which shifts the indicator so its first tab lines
 * up with the left edge. The static rightUrl is read only when the right title is tapped.
 */
package com.velriria.horoyoffice.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.fragment.WelfareListFragment;
import com.velriria.horoyoffice.fragment.WelfareNextFragment;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.adapter.RetainFragmentAdapter;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.fragment.BaseWebFragment;
import com.velriria.horoysdk.framework.view.CaterpillarIndicator;
import com.velriria.horoysdk.framework.view.YdjyViewPager;
import com.velriria.horoysdk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

@Title("周二福利")
@Layout(R.layout.activity_tuesday_welfare)
public class TuesdayWelfareActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Shared by every instance and empty by default, so tapping the right title does nothing until
	 * some code assigns a non-blank URL.
	 */
	public static String rightUrl = "";

	/**
	 * Positions here must match the titleInfos built in onCreate, because the indicator maps title
	 * i to pager page i.
	 */
	private List<Fragment> fragments = new ArrayList<>();
	@BindView(R.id.app_bar_layout)
	AppBarLayout app_bar_layout;
	@BindView(R.id.tv_sub_title)
	public TextView tv_sub_title;

	@BindView(R.id.indicator)
	public CaterpillarIndicator indicator;

	@BindView(R.id.viewpager)
	YdjyViewPager viewpager;

	@BindView(R.id.coordinator)
	CoordinatorLayout coordinator;

	/**
	 * Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK, so the flag
	 * is added only in that case; an Activity context starts the screen in its own task.
	 */
	public static void startMe(@NonNull Context context) {
		if (context != null) {
			Intent intent = new Intent(context, TuesdayWelfareActivity.class);
			if (context instanceof Application) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setRightText("领劵中心").setRightClickListener(this).setRightIconVisible(false);
		titleView.bottomLine.setVisibility(View.GONE);

		// Index 0 is the list created with false, 1 is the next-week fragment and 2 is the list
		// created with true; reordering these without the titles below mislabels the tabs.
		fragments.add(WelfareListFragment.newInstance(false));
		fragments.add(new WelfareNextFragment());
		fragments.add(WelfareListFragment.newInstance(true));

		RetainFragmentAdapter adapter = new RetainFragmentAdapter(getSupportFragmentManager(), fragments);
		viewpager.setAdapter(adapter);
		List<CaterpillarIndicator.TitleInfo> titleInfos = new ArrayList<>();
		titleInfos.add(new CaterpillarIndicator.TitleInfo("本周二10点", 0, false));
		titleInfos.add(new CaterpillarIndicator.TitleInfo("下周预告", 0, false));
		titleInfos.add(new CaterpillarIndicator.TitleInfo("往期福利", 0, false));

		indicator.init(0, titleInfos, viewpager);

		// A blank string keeps the first tab's existing text and only triggers the alignment
		// shift.
		setSubTitle("");

		// Fade the title in as the app bar collapses over the sub title
		app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// verticalOffset is 0 when the bar is fully expanded and grows negative as it
				// collapses. Dividing by the sub title's full vertical space gives alpha 0 at rest
				// and 1 once the sub title has scrolled away. For example, height 60 with margins
				// 10 and 10 and offset -40 gives 40/80 = 0.5.
				AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) tv_sub_title.getLayoutParams();

				titleView.titleText.setAlpha(1f * -verticalOffset /
						(tv_sub_title.getHeight() + params.topMargin + params.bottomMargin));

			}
		});
	}

	/**
	 * 设置子标题
	 *
	 * @param subTitle
	 */
	public void setSubTitle(String subTitle) {
		// Does nothing if the indicator has not created its title views yet.
		if (indicator.titleTextViews != null && indicator.titleTextViews.length != 0) {
			if (!StringUtils.isBlank(subTitle)) {
				indicator.titleTextViews[0].setText(subTitle);
			}
			// Posted so it runs after layout, when getLeft returns the first title's real
			// position; translating by its negative moves that title to the indicator's left edge.
			indicator.post(new Runnable() {
				@Override
				public void run() {
					indicator.setTranslationX(-indicator.titleTextViews[0].getLeft());
				}
			});
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_title_right:
				// A blank URL means the tap opens nothing.
				if (!StringUtils.isBlank(rightUrl)) {
					BaseWebFragment.launch(this, rightUrl, "领劵中心");
				}
				break;
		}

	}
}
