/*
 * Shows the selected project's display items five per page below a banner image, and opens each
 * item's link in a web fragment. Every loadPage first calls loadBanner. Until a banner URL is
 * known, it uses a per-project cache entry less than a day old, or else asks the display-list
 * endpoint with the flag true and shows and caches the first item's bannerImg. The list request
 * itself waits for ProjectManager to resolve the selected project and for a logged-in user.
 * Without either, the load fails.
 */
package com.velriria.horoyoffice.fragment;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.HomeProjectModel;
import com.velriria.horoyoffice.model.ProjectDisplayModel;
import com.velriria.horoyoffice.model.ProjectDisplayResult;
import com.velriria.horoyoffice.model.UserInfoModel;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.config.BaseConfig;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.fragment.BaseWebFragment;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.GsonUtils;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.SpUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;

import okhttp3.Call;

@ItemLayout(R.layout.item_project_display)
@Title("项目展示")
public class ProjectDisplayListFragment extends BaseListFragment {

    /**
     * The cache record stored as JSON: the time the URL was fetched, in milliseconds, and the
     * banner URL.
     */
    public static class BannerImage {
        public BannerImage(long date, String bannerUrl) {
            this.date = date;
            this.bannerUrl = bannerUrl;
        }

        public long date;
        public String bannerUrl = "";
    }

    ImageView bannerView;

    /**
     * init appends the selected project code to this base key, so each project keeps its own
     * cached banner.
     */
    private String bannerCacheKey = "SPKEY_PROJECT_LIST_BANNER_IMAGE";
    /**
     * Stays empty until a banner is found; once it is set, loadBanner does nothing on later pages
     * or refreshes.
     */
    private String bannerUrl = "";

    public static void startAct(@NonNull Activity activity) {
        if (activity != null) {
            OneFragmentActivity.startFragment(activity, ProjectDisplayListFragment.class, null);
        }
    }

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, @NonNull Object item) {
        onItemClickModel(adapter, view, ((ProjectDisplayModel) item));
    }

    @Override
    protected void convertItem(BaseViewHolder helper, Object item) {
        fillItemView(helper, ((ProjectDisplayModel) item));
    }

    @Override
    protected int getDefaultPageSize() {
        return 5;
    }

    @Override
    protected void init() {
        super.init();
        titleView.setLineVisible(false);
        bannerCacheKey = bannerCacheKey + ProjectManager.getInstance().getSelectedProjectCode();

        bannerView = new ImageView(getActivity());
        // Full width and 200dp tall; FIT_XY stretches the image to those bounds whatever its
        // aspect ratio.
        bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(200)));
        bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
        bannerView.setBackgroundColor(ResourceUtils.getColor(R.color.white));
        // Added as an adapter header, so the banner scrolls with the list and sits above the first
        // item.
        adapter.addHeaderView(bannerView);
    }

    protected void onItemClickModel(BaseQuickAdapter adapter, View view, @NonNull ProjectDisplayModel model) {
        // linkAddr is joined to BaseConfig.baseUrl, so it is used as a path relative to that base.
        BaseWebFragment.launch(getActivity(), BaseConfig.baseUrl + model.linkAddr, model.getTitle());
    }

    @Override
    protected void loadPage(int page) {
        // The banner is handled apart from the list request below; a banner failure does not fail
        // the page.
        loadBanner(page);
        ProjectManager.getInstance().requestSelectedProject(new ProjectManager.OnRequestSelectedProjectCallback(this) {
            @Override
            public void onResult(@Nullable HomeProjectModel model) {
                UserInfoModel userInfo = AcM.getInstance().getUserInfo();

                // The user is only checked for presence; with no user or no project, the page load
                // fails at once.
                if (model == null || userInfo == null) {
                    onLoadFailed();
                    return;
                }

                // Same endpoint as the banner request in loadBanner, but with the flag false, and
                // it uses the project code just resolved.
                HttpApi.getProjectDisplayList(ProjectDisplayListFragment.this, page, pageSize, model.projectCode, false, new GenCallback<ProjectDisplayResult>() {
                    @Override
                    public void onResponse(ProjectDisplayResult response, int id) throws Exception {
                        handleResult(response, id);
                    }

                    @Override
                    public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                        onLoadFailed();
                    }

                    public void handleResult(ProjectDisplayResult response, int id) throws Exception {
                        // A missing result is passed to showData as null.
                        showData(response.getResult() == null ? null : response.getResult().getList());
                    }
                });
            }
        });
    }

    protected void fillItemView(BaseViewHolder holder, ProjectDisplayModel model) {
        holder.setText(R.id.display_item_title, model.title);
        holder.setText(R.id.display_item_des, model.subTitle);
        // default_image is the placeholder for the item picture.
        ImageLoader.loadImage(this, model.bannerImg, holder.getView(R.id.display_item_image), R.drawable.default_image);
    }

    private void loadBanner(int page) {
        if (StringUtils.isBlank(bannerUrl)) {
            BannerImage bannerImage = SpUtils.getObject("", bannerCacheKey, BannerImage.class);
            // A cached entry counts only if less than one DAY.getTime() old: one saved 23 hours
            // ago is used, one saved 25 hours ago leads to a new request.
            if (bannerImage != null && System.currentTimeMillis() - bannerImage.date < TimeUtils.TimeType.DAY.getTime()) {
                bannerUrl = bannerImage.bannerUrl;
                ImageLoader.loadImage(ProjectDisplayListFragment.this, bannerUrl, bannerView);
            } else {
                // Reuses the list's current page and pageSize, and reads the selected project code
                // straight from ProjectManager instead of waiting for requestSelectedProject.
                HttpApi.getProjectDisplayList(ProjectDisplayListFragment.this, page, pageSize, ProjectManager.getInstance().getSelectedProjectCode(), true, new GenCallback<ProjectDisplayResult>() {
                    @Override
                    public void onResponse(ProjectDisplayResult response, int id) throws Exception {
                        handleResult(response, id);
                    }

                    // Errors are ignored; bannerUrl stays blank, so the next loadPage tries again.
                    @Override
                    public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                    }

                    public void handleResult(ProjectDisplayResult response, int id) throws Exception {
                        // Only the first item's bannerImg is used; with an empty list or a blank
                        // image nothing is shown or cached, and a later load retries.
                        if (response.getResult() != null && response.getResult().getList() != null && response.getResult().getList().size() > 0) {
                            ProjectDisplayModel displayModel = response.getResult().getList().get(0);
                            if (!StringUtils.isBlank(displayModel.bannerImg)) {
                                bannerUrl = displayModel.bannerImg;
                                ImageLoader.loadImage(ProjectDisplayListFragment.this, bannerUrl, bannerView);

                                // The timestamp is taken when the banner is stored, so the one-day
                                // window counts from this fetch.
                                BannerImage bannerImage = new BannerImage(System.currentTimeMillis(), bannerUrl);
                                SpUtils.putString(bannerCacheKey, GsonUtils.toJson(bannerImage));
                            }
                        }
                    }
                });
            }
        }
    }
}
