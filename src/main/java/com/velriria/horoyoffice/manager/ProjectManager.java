/*
 * Keeps the app's office project list and the selected project, caching both in memory and in
 * shared preferences. requestProjects fetches the list over HTTP and passes it to saveProjects,
 * which replaces the cache, clears the selection, rebinds push tags through JPushUtil and posts
 * events. getProjects and getSelectedProject fill their memory fields lazily from preferences, and
 * the selection is resolved from a stored project code. selectProject stores a new code and posts
 * switch events. clearProjects wipes both preference keys and both fields.
 */
package com.velriria.horoyoffice.manager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.velriria.horoyoffice.event.ProjectEvent;
import com.velriria.horoyoffice.model.HomeProjectModel;
import com.velriria.horoyoffice.model.HomeResult;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoyoffice.util.JPushUtil;
import com.velriria.horoysdk.framework.event.ProjectsInitEvent;
import com.velriria.horoysdk.framework.event.SwitchProjectEvent;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;
import com.velriria.horoysdk.util.GsonUtils;
import com.velriria.horoysdk.util.SpUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ProjectManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile ProjectManager instance = null;

    /**
     * Null means not loaded yet; getProjects fills it from preferences on first read.
     */
    private List<HomeProjectModel> projectList = null;
    /**
     * Null means not resolved yet. saveProjects and clearProjects reset it so the next
     * getSelectedProject resolves against the current list.
     */
    private HomeProjectModel selectedProject = null;

    private ProjectManager() {

    }

    public static ProjectManager getInstance() {
        if (instance == null) {
            synchronized (ProjectManager.class) {
                if (instance == null) {
                    instance = new ProjectManager();
                }
            }
        }
        return instance;
    }

    /**
     * Set true when a request starts and reset in onAfter once the request finishes.
     */
    public boolean requesting = false;


    /**
     * The httpFrom given here is passed straight to the HTTP request made by requestProjects.
     */
    public static abstract class OnRequestProjectCallback {
        public HttpFrom httpFrom;

        public OnRequestProjectCallback(@Nullable HttpFrom httpFrom) {
            this.httpFrom = httpFrom;
        }

        @UiThread
        public abstract void onResult(@Nullable List<HomeProjectModel> projects);
    }

    public void requestProjects(@Nullable final OnRequestProjectCallback callback) {

        requesting = true;

        HttpApi.requestHomeData(callback != null ? callback.httpFrom : null, "", new GenCallback<HomeResult>() {
            @Override
            public void onResponse(HomeResult result, int id) throws Exception {
                // A missing or empty project list counts as a failure, so it throws instead of
                // saving and the cached list stays as it was.
                if (result != null && result.result != null && result.result.officeProjects != null && result.result.officeProjects.size() != 0) {
                    saveProjects(result.result.officeProjects);

                    // The callback runs after saveProjects, so a getSelectedProject call inside it
                    // already sees the new list.
                    if (callback != null) {
                        callback.onResult(result.result.officeProjects);
                    }
                } else{
                    throw  new Exception("bean = null or code != 100");
                }
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                // 1: request failed
                EventBus.getDefault().post(new ProjectEvent(1));

                // Null tells the caller the request failed, after the failure event has been
                // posted.
                if (callback != null) {
                    callback.onResult(null);
                }
            }

            @Override
            public void onAfter(int id) {
                requesting = false;
            }
        });
    }

    public void saveProjects(List<HomeProjectModel> projectList) {
        if (projectList != null && projectList.size() > 0) {
            // This must be read before projectList is overwritten. getProjects also checks
            // preferences, so first init means nothing was in memory or stored, and only then is
            // ProjectsInitEvent posted.
            boolean isFirstInit = getProjects() == null;

            //选中项目清空
            selectedProject = null;

            //save to sp
            SpUtils.putString("SP_KEY_PROJECT_LIST_V2", GsonUtils.toJson(projectList));

            //save memory cache
            this.projectList = projectList;

            //根据projects 设置绑定极光tag
            JPushUtil.bindTags();

            // 0: request succeeded
            EventBus.getDefault().post(new ProjectEvent(0));

            if(isFirstInit){
                EventBus.getDefault().post(new ProjectsInitEvent());
            }
        } else {
            // Null or empty input saves nothing and only posts the failure event.
            EventBus.getDefault().post(new ProjectEvent(1));
        }
    }


    @Nullable
    public List<HomeProjectModel> getProjects() {
        if (projectList != null) {
            return projectList;
        }

        List<HomeProjectModel> list = SpUtils.getList(
                "",
                "SP_KEY_PROJECT_LIST_V2",
                new TypeToken<ArrayList<HomeProjectModel>>() {
                }.getType()
        );

        // Nothing stored leaves projectList null, so the next call reads preferences again.
        if (list == null) {
            return null;
        }

        projectList = list;

        return projectList;
    }

    @Nullable
    public HomeProjectModel getSelectedProject() {
        //优先获取缓存,其次SPs;
        if (selectedProject != null) {
            return selectedProject;
        }

        //sp
        String sProjectCode = SpUtils.getString("SP_KEY_SELECTED_PROJECT_CODE_V2", "");

        //project list
        List<HomeProjectModel> projects = getProjects();
        if (projects == null || projects.size() <= 0) {
            return null;
        }

        // With no stored code the first project is chosen. For list [A, B]: stored code "B" gives
        // B, blank gives A, and an unknown "Z" also falls back to A.
        if (StringUtils.isBlank(sProjectCode)) {
            selectedProject = projects.get(0);
            return selectedProject;
        }

        for (HomeProjectModel item : projects) {
            if (sProjectCode.equals(item.projectCode)) {
                selectedProject = item;
                return selectedProject;
            }
        }

        // saved code not in the list: fall back to the first project
        selectedProject = projects.get(0);
        return selectedProject;
    }

    public static abstract class OnRequestSelectedProjectCallback {
        public HttpFrom httpFrom;

        public OnRequestSelectedProjectCallback(@Nullable HttpFrom httpFrom) {
            this.httpFrom = httpFrom;
        }

        @UiThread
        public abstract void onResult(@Nullable HomeProjectModel model);
    }

    public void requestSelectedProject(@NonNull final OnRequestSelectedProjectCallback callback) {
        // Guards against null despite the annotation, because nothing could receive the result.
        if (callback == null) {
            return;
        }

        final HomeProjectModel model = getSelectedProject();
        if (model != null) {
            callback.onResult(model);
        } else {
            //项目列表请求
            requestProjects(new OnRequestProjectCallback(callback.httpFrom) {
                @Override
                public void onResult(@Nullable List<HomeProjectModel> projects) {
                    // Resolves the selection again once the request ends. After a failure no list
                    // was cached, so this passes null.
                    callback.onResult(getSelectedProject());
                }
            });
        }
    }

    /**
     * Does nothing for a blank code, an empty list or a code not in the list; no events are posted
     * in those cases.
     */
    public void selectProject(String projectCode) {
        if (StringUtils.isBlank(projectCode)) {
            return;
        }

        List<HomeProjectModel> projects = getProjects();
        if (projects == null || projects.size() <= 0) {
            return;
        }
        for (HomeProjectModel item : projects) {
            if (projectCode.equals(item.projectCode)) {
                selectedProject = item;
                // The code is persisted so the same project is resolved after the in-memory
                // selection is reset or the process restarts.
                SpUtils.putString("SP_KEY_SELECTED_PROJECT_CODE_V2", projectCode);
                // 2: project selected
                EventBus.getDefault().post(new ProjectEvent(2));
                EventBus.getDefault().post(new SwitchProjectEvent());
                return;
            }
        }

    }

    /**
     * Returns "" when nothing is selected. AcM builds its cache keys from this value.
     */
    public String getSelectedProjectCode(){
        HomeProjectModel projectModel = getSelectedProject();
        return projectModel == null ? "" : projectModel.projectCode;
    }
    /**
     * After this, getProjects returns null until saveProjects runs, and that next save counts as a
     * first init and posts ProjectsInitEvent.
     */
    public void clearProjects() {
        SpUtils.remove("SP_KEY_SELECTED_PROJECT_CODE_V2");
        SpUtils.remove("SP_KEY_PROJECT_LIST_V2");

        selectedProject = null;
        projectList = null;
    }
}
