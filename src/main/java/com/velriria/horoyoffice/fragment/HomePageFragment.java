/*
 * Drives the home screen. On creation it sets up the banner, the function grid, the notice ticker
 * and the two item lists, then requests home data for the selected project. A successful home
 * response refills the shared lists in place, rebuilds the banner and then starts a second request
 * for the function icons, so the grid is refreshed only after a successful home response.
 * Pull-to-refresh and picking another project in the bottom dialog both rerun the same load.
 * Event-bus events for enrolment and favourites patch matching activity items in place.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.activity.QualityLifeDetailActivity;
import com.velriria.horoyoffice.adapter.FunctionalIconsAdapter;
import com.velriria.horoyoffice.event.ActivityCollectEvent;
import com.velriria.horoyoffice.event.ActivityEnrollEvent;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.ActivityDetailModel;
import com.velriria.horoyoffice.model.BannersModel;
import com.velriria.horoyoffice.model.FuncModel;
import com.velriria.horoyoffice.model.FunctionalIconsResult;
import com.velriria.horoyoffice.model.HomeProjectModel;
import com.velriria.horoyoffice.model.HomeResult;
import com.velriria.horoyoffice.model.NotifyProject;
import com.velriria.horoyoffice.model.QualityLifeModel;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoyoffice.util.SelectFunctionUtil;
import com.velriria.horoyoffice.util.UserHouseManager;
import com.velriria.horoyoffice.view.CommunityGridView;
import com.velriria.horoyoffice.view.NotifyTextView;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.config.BaseConfig;
import com.velriria.horoysdk.framework.dialog.IOSBottomDialog;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.fragment.BaseWebFragment;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HandleHttpErrorUtil;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.util.MobClick;
import com.velriria.horoysdk.framework.view.BannerView;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.framework.view.DividerDecoration;
import com.velriria.horoysdk.framework.view.HomeBannerSwipeRefreshLayout;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;
import com.velriria.horoysdk.util.ViewUtils;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * 首页
 */
@Layout(R.layout.fragment_home_page)
public class HomePageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{
    @BindView(R.id.refreshLayout)
    HomeBannerSwipeRefreshLayout refreshLayout;
    @BindView(R.id.banner)
    BannerView bannerView;
    @BindView(R.id.gv_home_func)
    CommunityGridView gv_home_func;
    @BindView(R.id.cv_func)
    View cv_func;
    @BindView(R.id.tv_home_notify)
    NotifyTextView tv_home_notify;
    @BindView(R.id.layout_quality_life)
    ViewGroup layout_quality_life;
    @BindView(R.id.rcv_quality_life)
    RecyclerView rcv_quality_life;
    @BindView(R.id.layout_activity)
    ViewGroup layout_activity;
    @BindView(R.id.rcv_activitys)
    RecyclerView rcv_activitys;
    @BindView(R.id.tv_park)
    ButtonBgUi tv_project;

    /**
     * These lists are handed to the adapters and views in initViews, and the result handlers only
     * clear and refill them. Reassigning a field would leave an adapter showing the old instance,
     * and notifyDataSetChanged would then have no effect.
     */
    private List<BannersModel> bannerList = new ArrayList<>();
    private List<FuncModel> funcList = new ArrayList<>();
    private List<NotifyProject> annos = new ArrayList<>();
    /**
     * Stays null until initViews runs, so loadFunctionList must not complete before then.
     */
    private FunctionalIconsAdapter iconsAdapter;
    private List<ActivityDetailModel> activityList = new ArrayList<>();
    private List<QualityLifeModel> qualityLifeList = new ArrayList<>();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views and adapters must exist before loading, because handleHomeResult calls
        // getAdapter().notifyDataSetChanged() on both RecyclerViews and would fail on a missing
        // adapter.
        initViews();
        loadHomeData();
    }

    @SuppressWarnings("unchecked")
    public void initViews() {

        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(this);
        // The banner height below uses the same 0.6 factor. On a 1080 px wide screen the banner is
        // 648 px tall.
        refreshLayout.setAspectRatio(0.6f);

        //banner
        ViewUtils.setSize(bannerView, ViewGroup.LayoutParams.MATCH_PARENT, (int) (DeviceUtils.getScreenWidth() * 0.6f));

        //功能模块
        iconsAdapter = new FunctionalIconsAdapter(getActivity(), funcList);
        gv_home_func.setAdapter(iconsAdapter);
        gv_home_func.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes straight into funcList, which iconsAdapter renders,
                // so the two stay aligned as long as the list is only changed in place.
                SelectFunctionUtil.jumpToFunction((BaseActivity) getActivity(), HomePageFragment.this, funcList.get(position).getFunIdentity());
            }
        });

        //质量生活
        rcv_quality_life.setNestedScrollingEnabled(false);
        rcv_quality_life.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rcv_quality_life.setAdapter(new BaseQuickAdapter<QualityLifeModel, BaseViewHolder>(R.layout.item_quality_life_home, qualityLifeList) {
            @Override
            protected void convert(BaseViewHolder helper, QualityLifeModel item) {
                //图片处理
                ImageView iv_image = helper.getView(R.id.iv_image);
                ImageLoader.loadImage(HomePageFragment.this, item.merchantsLogo, iv_image);
                // Fits three images across the screen after subtracting 68 dp of margins and gaps.
                // For example, at 3 px per dp on a 1080 px screen, 68 dp is 204 px, so each image
                // is (1080 - 204) / 3 = 292 px square.
                int imgSize = (DeviceUtils.getScreenWidth() - DensityUtils.dpToPx(17 * 2 + 17 * 2)) / 3;
                ViewUtils.setSize(iv_image, imgSize, imgSize);

                //标签
                helper.setText(R.id.tv_label, StringUtils.isBlank(item.getLabel()) ? "" : "#" + item.getLabel().replace(",", "  #"));

                //槽之间的间隙
                helper.getConvertView().setPadding(0, 0, helper.getLayoutPosition() == qualityLifeList.size() - 1 ? 0 : DensityUtils.dpToPx(17), 0);
            }
        });
        rcv_quality_life.addOnItemTouchListener(new OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (qualityLifeList != null) {
                    // The position indexes into qualityLifeList, which is the list backing this
                    // adapter.
                    QualityLifeDetailActivity.startMe(getActivity(), qualityLifeList.get(position).id);
                }
            }
        });


        //活动
        rcv_activitys.setNestedScrollingEnabled(false);
        rcv_activitys.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rcv_activitys.addItemDecoration(new DividerDecoration(LinearLayoutManager.VERTICAL, 0, 0, R.color.divider));
        rcv_activitys.setAdapter(new BaseQuickAdapter<ActivityDetailModel, BaseViewHolder>(R.layout.item_activity_home, activityList) {
            @Override
            protected void convert(BaseViewHolder helper, ActivityDetailModel item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder holder, ActivityDetailModel item) {
                ImageLoader.loadImage(HomePageFragment.this, item.imgUrl, holder.getView(R.id.iv_image));
                holder.setText(R.id.tv_title, item.title);
                // The subtitle is the start date in MM_DD2 format, two spaces, the weekday of that
                // date, two spaces, then the address, or nothing if the address is blank.
                holder.setText(R.id.tv_sub_title, TimeUtils.formatTime(item.beginDate, TimeUtils.TimeFormat.MM_DD2) + "  " + TimeUtils.getWeekday(item.beginDate) + "  " + (!StringUtils.isBlank(item.addr) ? item.addr : ""));
                holder.setText(R.id.tv_label, StringUtils.isBlank(item.categoryName) ? "" : "#" + item.categoryName);
            }
        });
        rcv_activitys.addOnItemTouchListener(new OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (activityList != null) {
                    ActivityDetailFragment.startAct(getActivity(), activityList.get(position).activityId);
                }
            }
        });

    }

    public void loadHomeData() {
        // The project code is read when the request is sent. A project switch must therefore store
        // the new selection before calling this method.
        HttpApi.requestHomeData(this, ProjectManager.getInstance().getSelectedProjectCode(), new ToErrorCallback<HomeResult>() {
            @Override
            public void onSuccess(@NonNull HomeResult res) {
                onHomeResult(res);
            }

            public void onHomeResult(@NonNull HomeResult result) {
                handleHomeResult(result);

                // Records are uploaded only after the screen has been updated from a successful
                // callback.
                MobClick.uploadRecords();
            }

            @Override
            public void onAfter(int id) {
                // Clears the pull-to-refresh spinner once the request finishes, whether it
                // succeeded or failed.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public void handleHomeResult(HomeResult result) {
        // Only code 10000 updates the screen. Every other code goes to the shared error handler,
        // and the lists keep their previous contents.
        if (result.getCode() == 10000) {
            // The project list is stored before reading the selected project, so the label
            // reflects the freshly saved list.
            ProjectManager.getInstance().saveProjects(result.getResult().getOfficeProjects());
            HomeProjectModel project = ProjectManager.getInstance().getSelectedProject();
            tv_project.setText(project == null ? "" : project.getName());

            //公告
            this.annos.clear();
            if (result.getResult() != null && result.getResult().getAnnos() != null && result.getResult().getAnnos().size() > 0) {
                this.annos.addAll(result.getResult().getAnnos());
            }
            tv_home_notify.setNotifyData(this.annos);

            //banner
            this.bannerList.clear();
            if (result.getResult() != null && result.getResult().getBanners() != null && result.getResult().getBanners().size() > 0) {
                this.bannerList.addAll(result.getResult().getBanners());
            }
            // With no banners the list gets one empty model, so the banner still has a single page
            // to show.
            if (bannerList.size() == 0) {
                bannerList.add(new BannersModel());
            }
            setupBanner();

            //活动
            activityList.clear();
            // Any non-null activity list shows the section, including an empty one. Only a missing
            // list hides it.
            if (result.getResult() != null && result.getResult().getActivity() != null) {
                this.activityList.addAll(result.getResult().getActivity());
                layout_activity.setVisibility(View.VISIBLE);
                rcv_activitys.setVisibility(View.VISIBLE);
            } else {
                layout_activity.setVisibility(View.GONE);
                rcv_activitys.setVisibility(View.GONE);
            }
            // A notify is still sent when the section is hidden, because the list was cleared
            // above either way.
            rcv_activitys.getAdapter().notifyDataSetChanged();

            //质量生活
            qualityLifeList.clear();
            if (result.getResult() != null && result.getResult().getOptimized() != null) {
                this.qualityLifeList.addAll(result.getResult().getOptimized());
                layout_quality_life.setVisibility(View.VISIBLE);
                rcv_quality_life.setVisibility(View.VISIBLE);
            } else {
                layout_quality_life.setVisibility(View.GONE);
                rcv_quality_life.setVisibility(View.GONE);
            }
            rcv_quality_life.getAdapter().notifyDataSetChanged();

            //房产
            UserHouseManager.setUserHouses(result.result.userHouses);

            // The function grid loads only after the home response has been handled, as a second
            // request using the same selected project code.
            loadFunctionList();
        } else {
            //异常码统一处理
            HandleHttpErrorUtil.handleError(result.code, result.desc);
        }
    }

    private void loadFunctionList() {
        HttpApi.getFunctionList(this, ProjectManager.getInstance().getSelectedProjectCode(), "01", new GenCallback<FunctionalIconsResult>() {
            @Override
            public void onResponse(FunctionalIconsResult response, int id) throws Exception {
                handleFunctions(response, id);
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                // On a network or parsing failure the function card is hidden. funcList keeps its
                // previous entries.
                cv_func.setVisibility(View.GONE);
            }

            public void handleFunctions(FunctionalIconsResult result, int id) throws Exception {
                // A present result replaces the icons, and the card is hidden when that list is
                // empty. With no result, only codes -10001 and -6 are reported and hide the card.
                // Any other code leaves the card and icons as they were.
                if (result.getResult() != null) {
                    funcList.clear();
                    funcList.addAll(result.getResult());
                    cv_func.setVisibility(funcList.size() == 0 ? View.GONE : View.VISIBLE);
                    iconsAdapter.notifyDataSetChanged();
                } else {
                    if (result.code == -10001 || result.code == -6) {
                        HandleHttpErrorUtil.handleError(result.code, result.desc);
                        cv_func.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    /**
     * Runs after every successful home load. It re-registers the loader and click listener and
     * restarts the banner over the current bannerList.
     */
    public void setupBanner() {
        // 设置banner样式
        bannerView.setBannerStyle(1);
        // 设置banner动画效果
        bannerView.setBannerAnimation(Transformer.Default);
        bannerView.setImages(bannerList);
        // 设置图片加载器
        bannerView.setImageLoader(new com.youth.banner.loader.ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The banner receives BannersModel objects from setImages, so each image "path" is
                // cast back to a model to get its image URL.
                BannersModel base = (BannersModel) path;
                ImageLoader.loadImage(HomePageFragment.this.getActivity(), base.getImgs(), imageView);
            }
        });
        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Reads the model from bannerList at click time, so it uses the list as filled by
                // the latest home response.
                BannersModel item = bannerList.get(position);
                String bannerJumpUrl = item.getUrl();
                if (!StringUtils.isBlank(bannerJumpUrl)){
                    if (bannerJumpUrl.startsWith("http") || bannerJumpUrl.startsWith("app://")) {
                        SelectFunctionUtil.urlJump(getActivity(), bannerJumpUrl);
                    }else
                        BaseWebFragment.launch(getActivity(), BaseConfig.baseUrl + bannerList.get(position).getUrl(), "详情");

                    //点击了banner的记录
                    MobClick.recordEvent("click_banner_" + item.id);
                }
            }
        });
        // Pages advance every 3000 ms.
        bannerView.setDelayTime(3000);
        bannerView.setIndicatorGravity(6);
        bannerView.start();
        //圆圈
        View circleIndicator = bannerView.findViewById(R.id.circleIndicator);
        // The cast requires the indicator's parent to be a RelativeLayout. The indicator is lifted
        // 18 dp above the banner's bottom edge.
        RelativeLayout.LayoutParams circleIndicatorParams = (RelativeLayout.LayoutParams) circleIndicator.getLayoutParams();
        circleIndicatorParams.bottomMargin = DensityUtils.dpToPx(18);
        circleIndicator.setLayoutParams(circleIndicatorParams);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads everything, including the chained function-list request.
        loadHomeData();
    }

    @OnClick({R.id.tv_home_notify, R.id.layout_quality_life, R.id.layout_activity, R.id.layout_projects})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_home_notify:
                AnnouncementListFragment.startAct(getActivity());
                break;
            case R.id.layout_quality_life:
                QualityLifeListFragment.startAct(getActivity(), false);
                break;
            case R.id.layout_activity:
                ActivityListFragment.startAct(getActivity(), false);
                break;
            // The project switcher has no bound field, only this click route.
            case R.id.layout_projects:
                showProjectDialog();
                break;
        }
    }

    public void showProjectDialog() {
        final List<HomeProjectModel> projects = ProjectManager.getInstance().getProjects();
        // A null list shows an info toast. An empty list still opens a dialog, with no items in
        // it.
        if (projects == null) {
            To.showInfo("暂无地址");
        } else {
            IOSBottomDialog.OnDialogItemClickListener listener = new IOSBottomDialog.OnDialogItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The order matters here. The selection is saved before loadHomeData, which
                    // reads the selected project code. The label is updated right away rather than
                    // waiting for the response.
                    HomeProjectModel newProject = projects.get(position);
                    tv_project.setText(newProject.getName());

                    //保存选中项目
                    ProjectManager.getInstance().selectProject(newProject.projectCode);

                    //重新获取首页数据
                    loadHomeData();

                    //切换机构
                    switchProject(newProject);
                }
            };

            String selectedCode = ProjectManager.getInstance().getSelectedProjectCode();

            IOSBottomDialog dialog = new IOSBottomDialog(getActivity());
            for (int i = 0; i < projects.size(); i++) {
                HomeProjectModel item = projects.get(i);
                // The currently selected project is drawn in blue and the rest in gray. All items
                // share one listener, which receives the clicked position.
                dialog.addItem(item.name, selectedCode.equals(item.projectCode) ? IOSBottomDialog.TextColor.Blue : IOSBottomDialog.TextColor.GRAY, listener);
            }
            dialog.show();
        }
    }

    public void switchProject(HomeProjectModel newProject){
        // Sends the company, code and name of the chosen project with no callback, so the result
        // of this request is not acted on here.
        HttpApi.switchHouse(this, newProject.getCompanyName(), newProject.getProjectCode(), newProject.getName(), null);
    }


    /**
     * Only the first activity with a matching id is updated. enrollUserId is set to the current
     * user's id when enrolled and to an empty string otherwise. The adapter is not notified, so
     * rows already on screen keep their old binding until they are rebound.
     */
    @Subscribe
    public void onActivityEnrollEvent(ActivityEnrollEvent event) {
        if (activityList != null) {
            for (ActivityDetailModel item : activityList) {
                if (item.activityId.equals(event.activityId)) {
                    item.enrollUserId = event.enrolled ? AcM.getInstance().getUserId() : "";
                    return;
                }
            }
        }

    }

    /**
     * Same rule as enrolment: only the first matching item has favoriteUserId set to the current
     * user's id or an empty string, with no adapter refresh.
     */
    @Subscribe
    public void onActivityCollectEvent(ActivityCollectEvent event) {
        if (activityList != null) {
            for (ActivityDetailModel item : activityList) {
                if (item.activityId.equals(event.activityId)) {
                    item.favoriteUserId = event.collected ? AcM.getInstance().getUserId() : "";
                    return;
                }
            }
        }
    }
}
