/*
 * Caches the current user's company floor list in a static field and loads it from the home-data
 * request when the cache is empty. `loadUserHouses` answers from the cache at once when it holds
 * items. Otherwise it shows the top activity's loading dialog, requests home data for the selected
 * project, saves any returned projects and caches the houses. The callback receives the list, or
 * null after an error or empty reply, and the dialog is dismissed in `onAfter`. `setUserHouses`
 * replaces the cache; null or empty forces the next load to fetch again.
 */
package com.velriria.horoyoffice.util;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.HomeResult;
import com.velriria.horoyoffice.model.UserHousesModel;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.http.HttpFrom;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.manager.ActivityManager;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.util.To;

import java.util.List;

import okhttp3.Call;

/**
 * 获取当前用户的公司楼层信息
 */
public class UserHouseManager {
    /**
     * Receives null when nothing could be loaded, never an empty list from this class.
     */
    public interface Callback{
        void onHousesLoaded(@Nullable List<UserHousesModel> userHouses);
    }

    /**
     * Shared across callers; null or empty means the next load goes to the server.
     */
    private static List<UserHousesModel> userHouses = null;

    public static void setUserHouses(List<UserHousesModel> houses){
        userHouses = houses;
    }

    public static void loadUserHouses(HttpFrom httpFrom, final Callback callback) {
        // Without a callback, the method returns before checking the cache or sending any request.
        if (callback == null) {
            return;
        }
        if (userHouses != null && userHouses.size() > 0) {
            callback.onHousesLoaded(userHouses);
            return;
        }
        // Captured once so the dialog shown here is the one dismissed in `onAfter`, even if the
        // top activity changes meanwhile.
        final Activity activity = ActivityManager.getInstance().getTopActivity();
        //显示dialog
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity)activity).loadDialog.show();
        }
        HttpApi.requestHomeData(httpFrom, ProjectManager.getInstance().getSelectedProjectCode(), new ToErrorCallback<HomeResult>(){
            @Override
            public void onSuccess(@NonNull HomeResult model) {
                handleHomeResult(model);
            }

            // Helper of this anonymous callback, not an override.
            public void handleHomeResult(@NonNull HomeResult model) {
                // An empty house list is treated like a failure and leaves the cache untouched, so
                // a later call retries the request.
                if (model.result == null || model.result.userHouses == null || model.result.userHouses.size() == 0) {
                    //未获取到公司楼层信息
                    To.showInfo("\u6ca1\u6709\u83b7\u53d6\u5230\u516c\u53f8\u697c\u5c42\u4fe1\u606f");
                    callback.onHousesLoaded(null);
                    return;
                }

                // Projects are saved only on this path, after houses were found, and only when the
                // reply includes them.
                if(model.result.officeProjects != null)
                ProjectManager.getInstance().saveProjects(model.result.officeProjects);
                userHouses = model.result.userHouses;
                callback.onHousesLoaded(userHouses);
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                // Runs the base handling, shows the same message as the empty case, and reports
                // null to the caller.
                super.onError(call, e, id);
                To.showInfo("\u6ca1\u6709\u83b7\u53d6\u5230\u516c\u53f8\u697c\u5c42\u4fe1\u606f");
                callback.onHousesLoaded(null);
            }

            // Dismisses the dialog under the same condition used to show it, using the activity
            // captured before the request.
            @Override
            public void onAfter(int id) {
                //取消对话框
                if (activity != null && activity instanceof BaseActivity) {
                    ((BaseActivity)activity).loadDialog.dismiss();
                }
            }
        });
    }
}
