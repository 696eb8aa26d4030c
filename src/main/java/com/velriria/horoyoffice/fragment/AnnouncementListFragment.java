/*
 * Shows a paged list of announcements for the currently selected project, hosted in a generic
 * single-fragment activity. loadPage first asks ProjectManager for the selected project, then
 * requests that page of announcements by project code and hands the rows to showData. A missing
 * project or a failed request ends in onLoadFailed instead. Each row shows the title, the
 * plain-text body and the publish date cut down to the day. Tapping a row opens the announcement's
 * page in a web fragment and records a click event.
 */
package com.velriria.horoyoffice.fragment;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.AnnouncementCenterModel;
import com.velriria.horoyoffice.model.AnnouncementCenterResult;
import com.velriria.horoyoffice.model.HomeProjectModel;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.config.BaseConfig;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.fragment.BaseWebFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.util.MobClick;
import com.velriria.horoysdk.framework.view.DividerDecoration;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;

import okhttp3.Call;

@Title("公告列表")
@ItemLayout(R.layout.adapter_announcement_center)
public class AnnouncementListFragment extends BaseListFragment<AnnouncementCenterModel> {
    /**
     * Delegates to fillItem, which is protected, so a subclass can change how a row is bound
     * without touching the list plumbing.
     */
    @Override
    protected void convertItem(BaseViewHolder helper, AnnouncementCenterModel item) {
        fillItem(helper, item);
    }

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, @NonNull AnnouncementCenterModel item) {
        openAnnouncement(adapter, view, item);
    }

    public static void startAct(@NonNull Activity from) {
        // @NonNull is not enforced at runtime, so a null activity is ignored here rather than
        // passed on. The fragment is started with no arguments.
        if (from != null) {
            OneFragmentActivity.startFragment(from, AnnouncementListFragment.class, null);
        }
    }

    @Override
    protected void init() {
        super.init();
        // Added after super.init() so the list set up by the base class gets a divider between
        // rows. A page-view event is recorded once per init.
        recyclerView.addItemDecoration(new DividerDecoration(1, DensityUtils.dpToPx(15), 0, R.color.divider));
        MobClick.recordEvent("page_annos");
    }

    protected void openAnnouncement(BaseQuickAdapter adapter, View view, @NonNull AnnouncementCenterModel item) {
        // annoUrl is appended to BaseConfig.baseUrl with no separator, so it must be a path
        // relative to that base.
        BaseWebFragment.launch(getActivity(), BaseConfig.baseUrl + item.annoUrl, "公告详情");
        // The announcement id is part of the event name, so clicks are counted separately for each
        // announcement.
        MobClick.recordEvent("click_anno_" + item.annoId);
    }

    protected void fillItem(BaseViewHolder helper, AnnouncementCenterModel item) {
        helper.setText(R.id.announcement_center_title, item.title)
                .setText(R.id.announcement_center_des, item.textContentNoHtml)
                .setText(R.id.announcement_center_time, StringUtils.isBlank(item.publishDate) ? "" : TimeUtils.formatTime(TimeUtils.parseTime(item.publishDate, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM_SS), TimeUtils.TimeFormat.YYYY_MM_DD));
    }

    @Override
    protected void loadPage(final int page) {
        // The project is resolved first because the announcement request needs its projectCode.
        // page is final so the nested callbacks can read it.
        ProjectManager.getInstance().requestSelectedProject(new ProjectManager.OnRequestSelectedProjectCallback(this) {
            @Override
            public void onResult(@Nullable HomeProjectModel project) {
                if (project != null) {
                    HttpApi.getAnnouncementList(AnnouncementListFragment.this, project.projectCode, page, new ToErrorCallback<AnnouncementCenterResult>() {
                        @Override
                        public void onSuccess(@NonNull AnnouncementCenterResult model) {
                            // A response with no result wrapper is passed to showData as null.
                            showData(model.getResult() == null ? null : model.getResult().getResults());
                        }

                        @Override
                        public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                            // The base callback's error handling runs first, then onLoadFailed
                            // reports the failed page to the list.
                            super.onError(call, e, id);
                            onLoadFailed();
                        }
                    });
                } else {
                    // Without a selected project no request is sent; the user sees an error and
                    // the page load is marked failed.
                    To.showError("获取项目失败");
                    onLoadFailed();
                }
            }
        });
    }
}
