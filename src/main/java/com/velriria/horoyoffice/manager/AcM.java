/*
 * Holds the logged-in user's profile and checks the user's access to resources. The profile lives
 * in memory and as JSON in the LOGIN_DATA preferences, and getUserInfo reloads it lazily, so
 * isLogin and the id, name and phone getters all go through it. checkAuth answers from a cache of
 * granted permissions per selected project, or asks the server through requestAuth, which reports
 * each outcome through the callback and dialogs and fills the cache on a grant. clearUserData and
 * logoff empty the stored profile, the memory copy and the cache together.
 */
package com.velriria.horoyoffice.manager;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.fragment.ProjectListFragment;
import com.velriria.horoyoffice.model.UserAuthResp;
import com.velriria.horoyoffice.model.UserInfoModel;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoyoffice.util.JPushUtil;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.dialog.AlertDialog;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HandleHttpErrorUtil;
import com.velriria.horoysdk.framework.http.HttpFrom;
import com.velriria.horoysdk.framework.manager.ErrorManager;
import com.velriria.horoysdk.util.GsonUtils;
import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.LocalBroadcastUtils;
import com.velriria.horoysdk.util.SpUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class AcM {

    /**
     * volatile makes sure a thread that sees a non-null instance in the unlocked check also sees
     * it fully constructed.
     */
    private static volatile AcM instance = null;

    /**
     * Only grants are stored, always as true, so a denied or failed check goes to the server again
     * next time; the key is the selected project code followed by the permission, e.g. "P01" and
     * "repair" give "P01repair".
     */
    private Map<String, Boolean> authCache = new HashMap<>();

    private AcM(){

    }

    public static AcM getInstance(){
        // The first check skips the lock once the instance exists; the second, under the lock,
        // stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (AcM.class) {
                if (instance == null) {
                    instance = new AcM();
                }
            }
        }
        return instance;
    }


    /**
     * Memory copy of the profile; null means not yet loaded or logged out, and getUserInfo then
     * tries the preferences again.
     */
    private UserInfoModel userInfo;

    /**
     * Clears the whole LOGIN_DATA preference file, not just the profile key, and drops all cached
     * grants so the next user starts with none.
     */
    public void clearUserData(){
        SpUtils.clearSp("LOGIN_DATA");
        userInfo = null;
        authCache.clear();
    }

    public void saveUserInfo(@NonNull UserInfoModel model) {
        if (model != null) {
            try {
                SpUtils.putSpString("LOGIN_DATA", "USER_INFO", GsonUtils.toJson(model));
                userInfo = model;

                //用户绑定别名
                JPushUtil.bindAlias();
                ErrorManager.setCrashUser();
            } catch (Exception e) {
                userInfo = null;
            }
        }
    }


    /**
     * Returns the memory copy when present. Otherwise it parses the stored JSON: blank JSON
     * returns null, valid JSON is kept in memory, and JSON that parses to null or throws is
     * overwritten with "" and yields null, so it is not parsed again.
     */
    @Nullable
    public UserInfoModel getUserInfo(){
        if (userInfo != null) {
            return userInfo;
        }
        try {
            String userInfoStr = SpUtils.getSpString("LOGIN_DATA", "USER_INFO", "");
            if (!StringUtils.isBlank(userInfoStr)) {
                UserInfoModel userInfoTemp = GsonUtils.fromJson(userInfoStr, UserInfoModel.class);
                if (userInfoTemp != null) {
                    userInfo = userInfoTemp;
                } else {
                    SpUtils.putSpString("LOGIN_DATA", "USER_INFO", "");
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            SpUtils.putSpString("LOGIN_DATA", "USER_INFO", "");
        }

        return userInfo;
    }


    /**
     * Logged in means only that a profile can be loaded from memory or preferences.
     */
    public boolean isLogin() {
        return getUserInfo() != null;
    }

    public String getUserId() {
        // Gives "" when no profile is loaded; the same rule holds for the name and phone getters
        // below.
        return getUserInfo() == null ? "" : getUserInfo().userId;
    }

    public String getUserName() {
        return getUserInfo() == null ? "" : getUserInfo().userName;
    }

    public String getUserPhone() {
        return getUserInfo() == null ? "" : getUserInfo().mobile;
    }

    /**
     * Saves before broadcasting, so receivers of ACTION_USER_LOGIN read the new profile through
     * getUserInfo; the broadcast is sent even if saving failed.
     */
    public void onLoginSuccess(@NonNull UserInfoModel userInfoModel) {
        L.i("login Success");

        saveUserInfo(userInfoModel);

        LocalBroadcastUtils.sendLocalBroadcast(new Intent("ACTION_USER_LOGIN"));
    }

    public void onUserUpdated(@NonNull UserInfoModel userInfoModel) {
        saveUserInfo(userInfoModel);

        LocalBroadcastUtils.sendLocalBroadcast(new Intent("ACTION_USER_UPDATE"));
    }

    /**
     * Errors from clearing data or unbinding push are only logged, and the finally block clears
     * projects whatever happens.
     */
    public void logoff() {
        L.i("logoff");

        try {
            clearUserData();

            //退出登录 unbind push
            JPushUtil.unbindPush();
        } catch (Exception e) {
            L.e(e);
        } finally {
            ProjectManager.getInstance().clearProjects();
        }
    }


    public interface CheckAuthCallback{
        void onResult(boolean authorized);
    }

    /**
     * Without a login the callback gets false at once and no request is made. A cached grant
     * answers true synchronously; anything else goes to the server, so the callback may run now or
     * later.
     */
    public void checkAuth(@NonNull final Activity activity, final HttpFrom httpFrom, String resourcePermission, final CheckAuthCallback callback){
        //判断登录
        if(isLogin()){
            //判断资源权限
            if(StringUtils.isBlank(resourcePermission)){
                // Null and blank permissions share the key projectCode + "", e.g. "P01".
                resourcePermission = "";
            }

            String key = ProjectManager.getInstance().getSelectedProjectCode() + resourcePermission;

            Boolean result = authCache.get(key);

            if(result!=null && result==true){
                if(callback != null){
                    callback.onResult(true);
                }
                return;
            }

            requestAuth(activity, httpFrom, resourcePermission, callback);
        }else{
            if(callback != null){
                callback.onResult(false);
            }
        }

    }


    /**
     * Shows the host's loading dialog only when httpFrom is a BaseActivity or BaseFragment;
     * onAfter hides it with the same checks.
     */
    private void requestAuth(@NonNull final Activity activity, final HttpFrom httpFrom, final String resourcePermission, final CheckAuthCallback callback) {

        if (httpFrom != null) {
            if (httpFrom instanceof BaseActivity) {
                ((BaseActivity) httpFrom).loadDialog.show();
            } else if (httpFrom instanceof BaseFragment) {
                ((BaseFragment) httpFrom).loadDialog.show();
            }
        }

        HttpApi.checkUserAuth(httpFrom, resourcePermission, new GenCallback<UserAuthResp>() {
            @Override
            public void onResponse(UserAuthResp resp, int id) throws Exception {
                // Only code 10000 with a non-blank isAuth is branched on; any other code reports
                // false and hands code and desc to HandleHttpErrorUtil.
                if(resp.code == 10000 && !StringUtils.isBlank(resp.isAuth)){
                    switch (resp.isAuth){
                        // "0": not authorized; reports false, then offers a dialog whose confirm
                        // button opens the project list.
                        case "0":
                            if(callback != null){
                                callback.onResult(false);
                            }

                            //need auth
                            if(activity != null) {
                                new AlertDialog(activity)
                                        .setContent("您还没有认证,请先认证！")
                                        .setCancelButton("取消", null)
                                        .setDefineButton("去认证", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                //跳转到项目列表页
                                                ProjectListFragment.startFragment(activity, false, false);

                                            }
                                        }).show();
                            }

                            break;

                        // "1": authorized; the grant is cached under the project selected when the
                        // response arrives, then true is reported.
                        case "1":
                            //has auth
                            authCache.put(ProjectManager.getInstance().getSelectedProjectCode() + resourcePermission, true);

                            if(callback != null){
                                callback.onResult(true);
                            }
                            break;

                        // "2": still under review; reports false and shows an information dialog.
                        case "2":
                            //auth checking
                            if(callback != null){
                                callback.onResult(false);
                            }
                            new AlertDialog(activity)
                                    .setTitle("您的身份正在审核中，请耐心等待")
                                    .setDefineButton("好的", null)
                                    .show();
                            break;

                        // "99": reports false; the upgrade dialog is shown only when resp.result
                        // is non-blank, otherwise the generic request error toast.
                        case "99":
                            //版本过低
                            if(callback != null){
                                callback.onResult(false);
                            }
                            if(StringUtils.isBlank(resp.result)){
                                To.showInfoRes(R.string.request_data_error);
                            }else{
                                new AlertDialog(activity)
                                        .setTitle("您的版本过低无法使用该功能,请尽快升级版本!")
                                        .setDefineButton("好的", null)
                                        .show();
                            }

                            break;

                        // Any other isAuth value reports false with the generic error toast.
                        default:
                            if(callback != null){
                                callback.onResult(false);
                            }
                            To.showInfoRes(R.string.request_data_error);
                            break;
                    }
                }else{
                    if(callback != null){
                        callback.onResult(false);
                    }
                    HandleHttpErrorUtil.handleError(resp.code, resp.desc);
                }
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                if(callback != null){
                    callback.onResult(false);
                }
                To.showInfoRes(R.string.request_data_error);
            }

            @Override
            public void onAfter(int id) {

                if (httpFrom != null) {
                    if (httpFrom instanceof BaseActivity) {
                        ((BaseActivity) httpFrom).loadDialog.dismiss();
                    } else if (httpFrom instanceof BaseFragment) {
                        ((BaseFragment) httpFrom).loadDialog.dismiss();
                    }
                }

            }
        });
    }


}
