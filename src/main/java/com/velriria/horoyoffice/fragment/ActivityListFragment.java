/*
 * Shows a paged list of activities for the currently selected project, either the user's collected
 * activities or the featured list, depending on isCollection. Each page load first asks
 * ProjectManager for the selected project and then requests that page from HttpApi with the
 * project code, current user id and the isCollection flag; results go to showData and any failure
 * goes to onLoadFailed. Two event-bus subscribers keep the list current: a collect event reloads
 * the whole list, while an enroll event patches the matching item in place.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.event.ActivityCollectEvent;
import com.velriria.horoyoffice.event.ActivityEnrollEvent;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.ActivityDetailModel;
import com.velriria.horoyoffice.model.FeaturedEventResult;
import com.velriria.horoyoffice.model.HomeProjectModel;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.util.MobClick;
import com.velriria.horoysdk.framework.view.DividerDecoration;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

@Title("精选活动")
@ItemLayout(R.layout.item_activity_home)
public class ActivityListFragment extends BaseListFragment<ActivityDetailModel> {
    /**
     * Defaults to true, the collection view. It also decides whether the title bar is shown and
     * whether the page-view event is recorded.
     */
    @Extra
    boolean isCollection = true;    //是否展示收藏数据

    @Starter
    public static void startAct(@NonNull Context from, boolean isCollection) {
        // StarterAspect opens the page around this call
    }

    @Override
    protected void init() {
        super.init();

        // The analytics page event is recorded only for the featured list, not for the collection
        // view.
        if (!isCollection) {
            MobClick.recordEvent("page_activitys");
        }

        // The title bar is hidden in collection mode.
        titleView.setVisibility(isCollection ? View.GONE : View.VISIBLE);

        recyclerView.addItemDecoration(new DividerDecoration(1, 0, 0, R.color.divider));

        // A 15dp strip in the default background colour, passed to adapter.addHeaderView so the first card
        // sits apart from the top edge.
        View v = new View(getActivity());
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(15)));
        v.setBackgroundColor(ResourceUtils.getColor(R.color.bg_default));
        adapter.addHeaderView(v);
    }

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, @NonNull ActivityDetailModel item) {
        // Only the activityId is handed to the detail page.
        ActivityDetailFragment.startAct(getActivity(), item.activityId);
    }

    @Override
    protected void convertItem(BaseViewHolder helper, ActivityDetailModel item) {
        ImageLoader.loadImage(this, item.imgUrl, helper.getView(R.id.iv_image));
        helper.setText(R.id.tv_title, item.title);
        // The subtitle is the formatted begin date, two spaces, the weekday, two spaces, then the
        // address. A blank address gives an empty tail, so the text ends in two spaces.
        helper.setText(R.id.tv_sub_title, TimeUtils.formatTime(item.beginDate, TimeUtils.TimeFormat.MM_DD2) + "  " + TimeUtils.getWeekday(item.beginDate) + "  " + (!StringUtils.isBlank(item.addr) ? item.addr : ""));
        // A category such as "Sports" becomes "#Sports"; a blank category shows an empty label
        // rather than a bare "#".
        helper.setText(R.id.tv_label, StringUtils.isBlank(item.categoryName) ? "" : ("#" + item.categoryName));
    }

    @Override
    protected void loadPage(final int page) {
        // The list request needs the project code, so it runs only inside the callback, after the
        // selected project has been resolved.
        ProjectManager.getInstance().requestSelectedProject(new ProjectManager.OnRequestSelectedProjectCallback(this) {
            @Override
            public void onResult(@Nullable HomeProjectModel selectedProject) {
                // With no selected project, the page is reported as failed and no list request is
                // sent.
                if(selectedProject == null) {
                            onLoadFailed();
                		} else
                {
                            // The paging values page and pageSize pass straight through; the user
                            // id and the isCollection flag decide whose and which activities the
                            // server returns.
                            HttpApi.getActivityList(ActivityListFragment.this, page, pageSize, selectedProject.projectCode, AcM.getInstance().getUserId(), isCollection, new GenCallback<FeaturedEventResult>() {
                                @Override
                                public void onResponse(FeaturedEventResult response, int id) throws Exception {
                                    showData(response.getResult());
                                }

                                @Override
                                public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                                    onLoadFailed();
                                }
                            });
                		}
            }

        });
    }

    @Subscribe
    public void onActivityCollectEvent(ActivityCollectEvent event) {
        // Collecting or uncollecting can add or remove rows, so the whole list is reloaded with
        // the spinner shown instead of patching one item.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Subscribe
    public void onActivityEnrollEvent(ActivityEnrollEvent event) {
        // data may still be null if no page has loaded yet.
        if(data != null)
        {
		         for (ActivityDetailModel detail : data)
		         {
		             // Only the first item with a matching activityId is changed. Its enrollUserId
		             // becomes the current user id when enrolled and an empty string otherwise.
		             if (detail.activityId.equals(event.activityId))
		             {
		                          detail.enrollUserId = event.enrolled ? AcM.getInstance().getUserId() : "";
		                          break;
		             }
		         }
        	}
    }
}
