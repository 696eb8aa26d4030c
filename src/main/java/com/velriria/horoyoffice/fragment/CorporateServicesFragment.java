/*
 * Builds the company-services screen for the selected project: a banner of project display items
 * and function icons grouped by category. Every load goes through loadSelectedProject, which is
 * triggered on start, by pull-to-refresh, by the reload button and by project events. Once
 * ProjectManager supplies a selected project and AcM supplies user info, the banner request and
 * the category request run side by side. Functions are requested only after categories arrive,
 * because renderFunctionCategories places funcModelList under funcCategories. The net-break view
 * appears only while no functions have been loaded, so failed refreshes keep the old content on
 * screen.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.adapter.FunctionalIconsAdapter;
import com.velriria.horoyoffice.event.ProjectEvent;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.FuncCategoryModel;
import com.velriria.horoyoffice.model.FuncCategoryResult;
import com.velriria.horoyoffice.model.FuncModel;
import com.velriria.horoyoffice.model.FunctionalIconsResult;
import com.velriria.horoyoffice.model.HomeProjectModel;
import com.velriria.horoyoffice.model.ProjectDisplayModel;
import com.velriria.horoyoffice.model.ProjectDisplayResult;
import com.velriria.horoyoffice.model.UserInfoModel;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoyoffice.util.SelectFunctionUtil;
import com.velriria.horoyoffice.view.CommunityGridView;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.config.BaseConfig;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.fragment.BaseWebFragment;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.view.BannerView;
import com.velriria.horoysdk.framework.view.HomeBannerSwipeRefreshLayout;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.ViewUtils;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * 公司服务
 */
@Layout(R.layout.fragment_corporate_services)
public class CorporateServicesFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    @BindView(R.id.view_status_bar_bg)
    View view_status_bar_bg;

    @BindView(R.id.refresh_layout)
    HomeBannerSwipeRefreshLayout refresh_layout;

    @BindView(R.id.banner_project_display)
    BannerView banner_project_display;

    @BindView(R.id.layout_container_func)
    LinearLayout layout_container_func;

    /**
     * Items currently in the banner; they are kept so that a failed reload leaves the shown banner
     * in place and so that clicks can map a position back to its item.
     */
    List<ProjectDisplayModel> displayProjects;

    // 存放所有的功能分类
    private List<FuncCategoryModel> funcCategories = new ArrayList<>();

    // 存放所有的功能图标
    private List<FuncModel> funcModelList = new ArrayList<>();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRefreshLayout();

        // 如果有项目
        if (ProjectManager.getInstance().getProjects() != null) {
            // 处理banner和加载项目
            refresh_layout.setRefreshing(true);
            // Reached only when ProjectManager already holds a project list; without one, loading
            // waits for onProjectEvent or a user refresh.
            loadSelectedProject();
        }


    }

    public void initRefreshLayout() {
        // The spacer is sized to the status bar height only from KitKat on; below that it keeps
        // its layout size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewUtils.setSize(view_status_bar_bg, null, DeviceUtils.getStatusBarHeight());
        }
        refresh_layout.setOnRefreshListener(this);
        refresh_layout.setColorSchemeColors(ResourceUtils.getColor(R.color.colorPrimary));
        refresh_layout.setAspectRatio(.25f);
    }

    private void loadSelectedProject() {
        // The result picks the branch: without a selected project or user info the chain stops
        // here and the spinner is cleared.
        ProjectManager.getInstance().requestSelectedProject(new ProjectManager.OnRequestSelectedProjectCallback(this) {
            @Override
            public void onResult(@Nullable HomeProjectModel selectedProject) {
                UserInfoModel userInfo = AcM.getInstance().getUserInfo();
                if (selectedProject == null || userInfo == null) {
                    refresh_layout.setRefreshing(false);
                    // Net-break is shown only when no functions were ever loaded, so a failed
                    // refresh keeps the old icons.
                    if (funcModelList == null || funcModelList.size() == 0) {
                        loadStatusView.showNetBreak(CorporateServicesFragment.this);
                    }
                } else {
                    // These two requests run in parallel and nothing orders their replies.
                    loadFunctionCategories();
                    loadProjectDisplay();
                }
            }
        });
    }

    private void loadProjectDisplay() {
        HttpApi.getProjectDisplayList(CorporateServicesFragment.this, 1, 3, ProjectManager.getInstance().getSelectedProjectCode(),
                false, new GenCallback<ProjectDisplayResult>() {
                    @Override
                    public void onResponse(ProjectDisplayResult result, int id) throws Exception {
                        handleProjectDisplay(result, id);
                    }

                    @Override
                    public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                        // A failure hides the banner only if nothing was shown before, so a
                        // refresh failure keeps the old slides.
                        if (displayProjects == null || displayProjects.size() == 0) {
                            banner_project_display.setVisibility(View.GONE);
                        }
                    }

                    protected void handleProjectDisplay(final ProjectDisplayResult result, final int id) throws Exception {

                        // An empty reply hides the banner but leaves displayProjects unchanged.
                        if (result.getResult() == null || result.getResult().getList() == null || result.getResult().getList().size() == 0) {
                            banner_project_display.setVisibility(View.GONE);
                        } else {
                            banner_project_display.setVisibility(View.VISIBLE);
                            displayProjects = result.getResult().getList();
                            showProjectBanner();
                        }
                    }
                });
    }

    private void loadFunctionCategories(){

        HttpApi.getFunctionCategory(CorporateServicesFragment.this,new GenCallback<FuncCategoryResult>() {
            @Override
            public void onResponse(FuncCategoryResult result, int id) throws Exception {
                handleFuncCategories(result,id);
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {

                refresh_layout.setRefreshing(false);

                if (funcModelList == null || funcModelList.size() == 0) {
                    loadStatusView.showNetBreak(CorporateServicesFragment.this);
                }
            }

            protected void handleFuncCategories(final FuncCategoryResult result, final int id) throws Exception {
                // The list is emptied even when the reply carries no categories, and loadFunctions
                // still runs afterwards.
                funcCategories.clear();
                if (result.getResult()!=null && result.getResult().size()>0){
                    funcCategories.addAll(result.getResult());
                }

                // Functions are fetched only at this point, so the categories are in place before
                // grouping.
                loadFunctions();

            }

        });

    }


    private void loadFunctions(){

        // With no selected project, nothing is requested.
        if(ProjectManager.getInstance().getSelectedProject()!=null){
            HttpApi.getFunctionList(CorporateServicesFragment.this, ProjectManager.getInstance().getSelectedProjectCode(),"", new GenCallback<FunctionalIconsResult>() {
                @Override
                public void onResponse(FunctionalIconsResult result, int id) throws Exception {
                    handleFunctions(result, id);
                }

                @Override
                public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                    if (funcModelList == null || funcModelList.size() == 0) {
                        loadStatusView.showNetBreak(CorporateServicesFragment.this);
                    }
                }

                @Override
                public void onAfter(int id) {
                    refresh_layout.setRefreshing(false);
                }

                protected void handleFunctions(FunctionalIconsResult result, int id) throws Exception {
                    // Any successful reply hides the status view, even when it carries no
                    // functions.
                    loadStatusView.hide();
                    funcModelList.clear();
                    if(result.getResult()!=null){
                        funcModelList.addAll(result.getResult());
                    }

                    renderFunctionCategories();
                }
            });
        }

    }


    private void renderFunctionCategories(){

        // With no categories nothing is rebuilt, and the category views from the last render stay
        // on screen.
        if(funcCategories == null || funcCategories.size() == 0){
            return;
        }else{
            layout_container_func.removeAllViews();

            // A function joins a category only when its non-blank categoryCode equals the
            // category's non-blank configCode. Functions without a match are not shown, and
            // categories with no functions get no view.
            for(final FuncCategoryModel category : funcCategories){

                for(FuncModel func : funcModelList){
                    if(!StringUtils.isBlank(func.getCategoryCode()) && !StringUtils.isBlank(category.getConfigCode()) && func.getCategoryCode().equals(category.getConfigCode())){
                        category.funcModelList.add(func);
                    }
                }

                if(category.funcModelList.size()!=0){
                    View container_category_view = LayoutInflater.from(getActivity()).inflate(R.layout.item_service_func,null);
                    TextView tv_title = container_category_view.findViewById(R.id.tv_title);
                    CommunityGridView gv_func = container_category_view.findViewById(R.id.gv_func);

                    tv_title.setText(category.getConfigName());
                    gv_func.setAdapter(new FunctionalIconsAdapter(getActivity(),category.funcModelList));
                    gv_func.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The tapped position indexes the same per-category list that the grid
                            // adapter was built from.
                            SelectFunctionUtil.jumpToFunction((BaseActivity) getActivity(), CorporateServicesFragment.this,category.funcModelList.get(position).getFunIdentity());
                        }
                    });
                    layout_container_func.addView(container_category_view);

                }

            }

        }

    }

    /**
     * 显示轮播图
     */
    public void showProjectBanner() {

        if (displayProjects == null || displayProjects.size() == 0) {
            return;
        }
        // The banner height is a quarter of the screen width; for example, a 1080 px wide screen
        // gives 270 px.
        ViewUtils.setSize(banner_project_display, null, (int) (DeviceUtils.getScreenWidth() * .25f));
        banner_project_display.setBannerStyle(1);
        banner_project_display.setBannerAnimation(Transformer.Default);

        banner_project_display.setImages(displayProjects);
        // Each slide is inflated from item_banner_project_display with its more button routed to
        // onClick, and displayImage loads the item's banner image into that slide's iv_image.
        banner_project_display.setImageLoader(new ImageLoaderInterface() {
            @Override
            public void displayImage(Context context, Object path, View imageView) {
                ImageLoader.loadImage(CorporateServicesFragment.this, ((ProjectDisplayModel) path).getBannerImg(), imageView.findViewById(R.id.iv_image));
            }

            @Override
            public View createImageView(Context context) {
                View bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_banner_project_display, null);
                bannerView.findViewById(R.id.btn_project_display_more).setOnClickListener(CorporateServicesFragment.this);
                return bannerView;
            }
        });
        banner_project_display.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                ProjectDisplayModel order = displayProjects.get(position);
                // Opens a web page at BaseConfig.baseUrl plus the item's linkAddr, titled with the
                // item's title.
                BaseWebFragment.launch(getActivity(), BaseConfig.baseUrl + order.linkAddr, order.title);
            }
        });
        banner_project_display.setDelayTime(3000);
        banner_project_display.setIndicatorGravity(6);
        banner_project_display.start();
        banner_project_display.findViewById(R.id.circleIndicator).setVisibility(View.INVISIBLE);

    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        // Shared by every slide's more button and by the reload button; bt_reload restarts the
        // whole chain from loadSelectedProject.
        switch (v.getId()) {
            case R.id.btn_project_display_more:
                ProjectDisplayListFragment.startAct(getActivity());
                break;
            case R.id.bt_reload:
                loadSelectedProject();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the same chain as a first load.
        loadSelectedProject();
    }


    /**
     * 绑定项目变化事件
     */
    @Subscribe
    public void onProjectEvent(ProjectEvent event) {
        // All other event types are ignored.
        switch (event.type) {
            // Projects arriving (0) or a project chosen (2) reload. Failures are logged and not
            // rethrown.
            case 0:
            case 2:
                try {
                    loadSelectedProject();
                } catch (Exception e) {
                    L.e(e);
                }
                break;
        }
    }

}
