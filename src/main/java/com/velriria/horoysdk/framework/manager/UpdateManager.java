/*
 * Asks a server whether a newer app version exists, compares version strings, and takes the user
 * through prompting, downloading and installing the new APK. One shared singleton holds the update
 * state that every step reads: the URL, the version, the forced flag and the downloading flag. The
 * order is checkUpdate, then handleVersionResponse, then an install-permission check, then
 * promptInstallIfDownloaded or an update dialog, then downloadApk or downloadApkSilently, then
 * installApk. A forced update shows a progress dialog and closes all activities when it ends. A
 * normal update shows a notification instead. Reminder intervals and the last successfully
 * downloaded version are stored through SpUtils, under keys suffixed with the new version.
 */
package com.velriria.horoysdk.framework.manager;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.base.Initor;
import com.velriria.horoysdk.framework.config.BaseConfig;
import com.velriria.horoysdk.framework.dialog.AlertDialog;
import com.velriria.horoysdk.framework.http.CommonHttpApi;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;
import com.velriria.horoysdk.framework.http.HttpUtils;
import com.velriria.horoysdk.framework.model.CheckVersionResult;
import com.velriria.horoysdk.util.ContextUtils;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.NetworkUtils;
import com.velriria.horoysdk.util.PacketUtils;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.SpUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.Call;

/**
 * desc : 版本更新管理器
 */
@SuppressWarnings("deprecation")
public class UpdateManager implements HttpFrom {

    /**
     * Stays empty until a response reports a newer version. Every download and install path
     * returns early while it is blank.
     */
    public String apkUrl = "";
    /**
     * Used both as the APK file name (newVersion + ".apk") and as the suffix of the reminder keys,
     * so every path that uses it first checks it with isPlainFileName.
     */
    public String newVersion = "";
    public String updateDescription = "";
    /**
     * Copied from the response together with apkUrl; only the value "02" turns forceUpdate on.
     */
    @CheckVersionResult.UpdateType
    public String updateType = "01";//是否强制更新;
    /**
     * When true, dialogs get no cancel button, and every end of the flow (cancel, error, finish)
     * closes all activities.
     */
    public boolean forceUpdate = false;//此字段由updateType字段决定

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile UpdateManager instance = null;
    /**
     * These three are set only by showDownloadNotification and are used only on the non-forced
     * download path.
     */
    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews notificationViews;
    /**
     * Notify, progress refresh and cancel all use this one id, so progress updates replace a
     * single notification instead of stacking new ones.
     */
    private final int notifyId = 133;
    /**
     * Set only by the "下次再说" button; downloadApkSilently does nothing until it is true.
     */
    private boolean remindLater = false;//下次再说
    /**
     * Set just before a request starts and cleared in its callbacks. It blocks a second silent
     * download, and it blocks automatic prompts while a download is running.
     */
    private boolean downloading = false;//是否正在下载apk

    /**
     * Weak references, so the singleton does not keep a dismissed dialog or its activity alive.
     * Both are filled only on the forced path.
     */
    private WeakReference<AlertDialog> dialogRef;//下载进度对话框
    private WeakReference<ProgressBar> progressBarRef;//下载进度

    private UpdateManager() {
    }

    /**
     * Double-checked locking: the unsynchronized read is the fast path, and the second check
     * inside the lock stops two threads from both creating an instance.
     */
    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    @Override
    public String getReqTag() {
        // Forced downloads are sent with this object as tag, so cancelTag(getReqTag()) in the
        // progress dialog can abort them.
        return "UpdateManager";
    }

    /**
     * 检查更新,manual为true时不受下载中和提示间隔的限制
     */
    public void checkUpdate(final boolean manual) {
        // The app name from resources and the project code identify what to check. The response
        // goes to handleVersionResponse, and errors are only logged.
        CommonHttpApi.requestUpdateData(null,
                ResourceUtils.getString(R.string.update_app_name),
                Initor.initor.getProjectCode(),
                new GenCallback<CheckVersionResult>() {
                    @Override
                    public void onResponse(CheckVersionResult response, int id) throws Exception {
                        //判断是否需要升级,并根据升级状态确定更新类型
                        handleVersionResponse(response, id);
                    }

                    /**
                     * 获取版本错误
                     */
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.e("UpdateManager", e);
                    }

                    /**
                     * 处理版本返回信息
                     */
                    public void handleVersionResponse(final CheckVersionResult versionResult, int id) throws Exception {

                        // A missing body or missing result ends the check without any prompt.
                        if (versionResult == null || versionResult.result == null) {
                            return;
                        }

                        //系统更新安装权限判断
                        boolean hasInstallPermission = true;
                        // On Android O and later, the app needs permission to request package
                        // installs; without it the downloaded APK could not be installed.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !ContextUtils.getAppContext().getPackageManager().canRequestPackageInstalls()) {
                            hasInstallPermission = false;
                        }

                        //判断是否需要升级
                        String versionName = BaseConfig.enabled ? BaseConfig.version : PacketUtils.getVersionName();
                        // All five conditions must hold. Example: local "1.9.2" against remote
                        // "1.10" compares 1 with 1, then 9 with 10 as numbers, giving -1, so an
                        // update is needed.
                        boolean needUpate = versionResult.code == 10003
                                && !StringUtils.isBlank(versionResult.result.version)
                                && !StringUtils.isBlank(versionResult.result.versionUrl)
                                && isPlainFileName(versionResult.result.version)
                                && compareVersion(versionName, versionResult.result.version) < 0;

                        // With no update needed, a missing install permission is still requested,
                        // and then the check ends.
                        if (!needUpate) {
                            if (!hasInstallPermission) {
                                requestInstallPermission();
                            }
                            return;
                        }

                        //有新版本需要升级
                        newVersion = versionResult.result.version;
                        // The response values are kept in the shared fields so the dialogs and
                        // download callbacks can read them later.
                        apkUrl = versionResult.result.versionUrl;

                        updateType = versionResult.result.updateType;
                        updateDescription = versionResult.result.descreption;
                        // Any value other than "02", including null, means a normal update.
                        forceUpdate = "02".equals(updateType);

                        // Without install permission, the flow stops before the reminder interval
                        // is saved or any prompt appears; the next checkUpdate starts again from
                        // the top.
                        if (!hasInstallPermission) {
                            requestInstallPermission();
                            return;
                        }

                        //设置提示再提示的时间间隔
                        setRemindTime(versionResult.result.updateRemindTime);

                        //若本次下载的是已下载成功的apk(无论手动更新或自动更新),则提示安装
                        if (promptInstallIfDownloaded(manual)) {
                            // An APK that is already downloaded and valid takes the place of the
                            // download dialog, even when that method showed nothing because of the
                            // interval.
                            return;
                        }

                        //非强制更新和手动更新时，弹出更新提示框之前，先判断客户端是否处于"下载中"或"在距离上次提示前的提示间隔時間内"
                        //另外，以上两个判断不影响强制更新
                        final Activity topActivity = ActivityManager.getInstance().getTopActivity();
                        // && binds tighter than ||, so the downloading and interval clauses apply
                        // only to automatic, non-forced checks. Example: last prompt at t,
                        // interval 3600000 ms, now t+1000 gives 1000 < 3600000, so no prompt.
                        if (topActivity == null || !(topActivity instanceof BaseActivity) || topActivity.isFinishing()
                                || !manual && !forceUpdate && downloading
                                || !manual && !forceUpdate && System.currentTimeMillis() - getLastRemindTime() < getRemindTime()) {
                            return;
                        }

                        ((BaseActivity) topActivity).handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Built on the BaseActivity handler so the dialog is created
                                    // on that activity's looper thread.
                                    AlertDialog alertDialog = new AlertDialog(topActivity)
                                            .setTitle("有新的版本" + "V" + versionResult.result.version)
                                            .setContent(versionResult.result.descreption)
                                            .setContentGravity(StringUtils.isBlank(versionResult.result.descreption) ? Gravity.CENTER : Gravity.LEFT)
                                            .setDefineButton("马上升级", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    To.showInfo("下载中");
                                                    // This starts a download with a progress dialog or
                                                    // notification; it does not simply install the file.
                                                    downloadApk();
                                                }
                                            })
                                            .setCancelable(false);

                                    // Adds 6 dp of extra line spacing to the description text.
                                    alertDialog.contentView.setLineSpacing(DensityUtils.dpToPx(6.0F), 1f);
                                    // A forced update gets no cancel button and is not cancelable,
                                    // so upgrading is the only way out of the dialog.
                                    if (!forceUpdate) {
                                        alertDialog.setCancelButton("下次再说", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Setting this first is required, because
                                                // downloadApkSilently returns at once while the flag
                                                // is false. That download then runs only on Wi-Fi.
                                                remindLater = true;
                                                //选择"下次再说"后,直接静默下载apk至本地
                                                downloadApkSilently();
                                            }
                                        });
                                    }

                                    // The reminder time is recorded only after show succeeds. If
                                    // anything throws before that, the next automatic check may
                                    // prompt again right away.
                                    alertDialog.show();

                                    //每一次更新提示框出现后,都将提示时间设置为当前时间(以便进行提示时间间隔的判断)
                                    setLastRemindTime(System.currentTimeMillis());

                                } catch (Exception e) {
                                    L.e("UpdateManager", e);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 请求安装权限
     */
    private void requestInstallPermission() {
        // Below O, install permission is not per app, so no dialog is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Activity topActivity = ActivityManager.getInstance().getTopActivity();
            if (topActivity == null || !(topActivity instanceof BaseActivity) || topActivity.isFinishing()) {
                return;
            }
            ((BaseActivity) topActivity).handler.post(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog(topActivity)
                            .setContent("版本升级需要授予安装应用权限，请开启权限以安装新版本应用")
                            .setCancelButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // For a forced update, refusing the permission closes the
                                    // whole app.
                                    if (forceUpdate) {
                                        ActivityManager.getInstance().finishAll();
                                    }
                                }
                            })
                            .setDefineButton("去开启", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the unknown-sources setting for this package with
                                    // request code 333. For a forced update, all activities are
                                    // closed right after the settings screen is launched.
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + PacketUtils.getPackageName()));
                                    topActivity.startActivityForResult(intent, 333);

                                    if (forceUpdate) {
                                        ActivityManager.getInstance().finishAll();
                                    }
                                }
                            })
                            .show();
                }
            });
        }
    }

    /**
     * 下载更新apk
     */
    private void downloadApk() {

        // Same guards as promptInstallIfDownloaded: a blank URL or version, or a version that
        // contains a path separator, is never downloaded.
        if (StringUtils.isBlank(apkUrl) || StringUtils.isBlank(newVersion) || !isPlainFileName(newVersion)) {
            return;
        }

        // The forced path shows a non-cancelable progress dialog. Its only button cancels the
        // tagged request and closes all activities.
        if (forceUpdate) {
            final Activity activity = ActivityManager.getInstance().getTopActivity();
            if (activity != null && activity instanceof BaseActivity && !activity.isFinishing()) {
                ProgressBar progressBar = (ProgressBar) LayoutInflater.from(activity).inflate(R.layout.progressbar_apk_download, null);
                AlertDialog alertDialog = new AlertDialog(activity)
                        .setTitle("正在下载...")
                        .addCustomView(progressBar)
                        .setDefineButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OkHttpUtils.getInstance().cancelTag(getReqTag());
                                ActivityManager.getInstance().finishAll();
                            }
                        })
                        .setCancelable(false)
                        .show();

                // Saved so that inProgress, onError and onApkDownloaded can reach the bar and
                // dialog without keeping them alive.
                progressBarRef = new WeakReference<>(progressBar);
                dialogRef = new WeakReference<>(alertDialog);
            }
        } else {
            // The normal path reports progress through a notification instead of a dialog.
            showDownloadNotification();
        }

        // Set before the request, so the flag is already true if the response arrives quickly.
        downloading = true;
        // Only forced downloads carry this object as tag, so only they can be cancelled through
        // cancelTag. The file is saved under BaseConfig.apkPath as newVersion + ".apk".
        HttpUtils.getInstance().get(forceUpdate ? this : null, apkUrl,
                new FileCallBack(BaseConfig.apkPath, newVersion + ".apk") {
                    @Override
                    public void onResponse(Object response, int id) throws Exception {
                        onApkDownloaded((File) response, id);
                    }

                    @Override
                    public void onCanceled(Call call, Exception e, int id) {
                        // A cancelled download only clears the flag; the cancel button has already
                        // closed the activities.
                        downloading = false;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.e("UpdateManager", e);

                        // The flag is cleared first so a later check can start a new download.
                        downloading = false;
                        if (!forceUpdate) {
                            // Removes the progress notification. The browser fallback is opened
                            // only when the network is available and a URL is known; otherwise an
                            // error toast is shown.
                            notificationManager.cancel(notifyId);
                            notification = null;

                            if(NetworkUtils.isNetworkAvailable()&&!StringUtils.isBlank(apkUrl)){
                                ContextUtils.openBrowser(apkUrl);
                            }else{
                                To.showErrorRes(R.string.update_error);
                            }

                        } else {
                            // If the progress dialog is gone, only a toast is shown. Otherwise the
                            // dialog is replaced by an error dialog in the same context, whose
                            // button opens the browser and then closes all activities.
                            if (dialogRef == null || dialogRef.get() == null) {
                                To.showErrorRes(R.string.update_error);
                                return;
                            }
                            dialogRef.get().dialog.dismiss();
                            try {
                                // The message asks about storage permission only when
                                // needsStoragePermission reports it missing.
                                new AlertDialog(dialogRef.get().dialog.getContext())
                                        .setTitle("下载错误")
                                        .setContent(needsStoragePermission() ? "请检查SD卡读写权限是否授予或至应用商店更新" : "请使用浏览器或至应用商店更新")
                                        .setDefineButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!StringUtils.isBlank(apkUrl)) {
                                                    ContextUtils.openBrowser(apkUrl);
                                                }
                                                ActivityManager.getInstance().finishAll();
                                            }
                                        })
                                        .setCancelable(false)
                                        .show();
                            } catch (Exception exception) {
                                To.showErrorRes(R.string.update_error);
                            }
                        }
                    }

                    @Override
                    public void inProgress(int progress, long total, int id) {
                        // Only every fifth step is passed on, which limits notification and bar
                        // updates. Example: 5, 10, 15 pass, while 7 and 12 are skipped.
                        if (progress % 5 != 0) {
                            return;
                        }
                        if (forceUpdate) {
                            if (progressBarRef != null && progressBarRef.get() != null) {
                                progressBarRef.get().setProgress(progress);
                            }
                        } else {
                            updateDownloadProgress(progress);
                        }
                    }

                    public void onApkDownloaded(File file, int id) throws Exception {
                        // Recording the version marks the file as complete, which
                        // promptInstallIfDownloaded requires before it offers to install.
                        downloading = false;

                        SpUtils.putSpString(SPKEY_UPDATE_VERSION,
                                SPKEY_DOWNLOAD_SUCCESS_VERSION,
                                newVersion);

                        try {
                            // An install failure only shows a toast; the dialog and notification
                            // cleanup below still runs.
                            installApk(file);
                        } catch (Exception e) {
                            To.showErrorRes(R.string.update_error);
                        }

                        // Forced: dismiss the dialog and close all activities. If the dialog
                        // reference is already cleared, the method returns without closing them.
                        if (forceUpdate) {
                            if (dialogRef == null || dialogRef.get() == null) {
                                return;
                            }
                            dialogRef.get().dialog.dismiss();
                            ActivityManager.getInstance().finishAll();
                        } else {
                            // Normal: remove the progress notification, and clear the field so
                            // updateDownloadProgress stops.
                            notificationManager.cancel(notifyId);
                            notification = null;
                        }
                    }
                }, null);

    }

    /**
     * 安装apk
     */
    private void installApk(@NonNull File apkFile) {
        // If PacketUtils.installApk returns true, nothing else is needed. The rest runs only when
        // it returns false, and tells the user where the file is.
        if (apkFile == null || PacketUtils.installApk(apkFile.getAbsolutePath())) {
            return;
        }

        String filePath = apkFile.getAbsolutePath();
        Activity activity = ActivityManager.getInstance().getTopActivity();
        if ((apkFile == null) || (!apkFile.exists()) || (StringUtils.isBlank(filePath))) {
            return;
        }
        // Removes the external storage root from the path so the message shows a shorter path.
        // Example: "/storage/emulated/0/app/2.0.apk" becomes "/app/2.0.apk".
        filePath = filePath.replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "");
        try {
            // Throwing here sends the no-activity case to the same toast fallback that handles
            // dialog failures.
            if (activity == null) {
                throw new NullPointerException();
            }
            new AlertDialog(activity)
                    .setTitle("apk安装错误")
                    .setContent("请至" + filePath + "目录下点击安装")
                    .setDefineButton("好的", null)
                    .show();
        } catch (Exception e) {
            To.showError("请至" + filePath + "目录下点击安装");
        }
    }

    /**
     * 显示下载通知
     */
    private void showDownloadNotification() {
        // If the service is unavailable, the fields stay null and updateDownloadProgress stays a
        // no-op.
        notificationManager = (NotificationManager) ContextUtils.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        notificationViews = new RemoteViews(PacketUtils.getPackageInfo().packageName, R.layout.layout_notification_update);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel "1" has low importance, and its sound is cleared so repeated progress
            // updates stay silent.
            NotificationChannel notificationChannel = new NotificationChannel("1", "download_new_version", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);

            Notification.Builder builder = new Notification.Builder(ContextUtils.getAppContext(), "1");
            builder.setSmallIcon(R.mipmap.logo)
                    .setCustomContentView(notificationViews)
                    .setAutoCancel(false)
                    .setOnlyAlertOnce(true);
            notification = builder.build();
            notificationManager.notify(notifyId, notification);
        } else {
            // Before O, the deprecated public fields of Notification are set directly.
            notification = new Notification();
            notification.icon = R.mipmap.logo;
            notification.contentView = notificationViews;
            notification.sound = null;
            notificationManager.notify(notifyId, notification);
        }
    }

    /**
     * 更新下载进度
     */
    private void updateDownloadProgress(int progress) {
        // Nothing to update when no notification was built or it has already been cleared.
        if (notificationViews == null || notification == null) {
            return;
        }

        notificationViews.setTextViewText(R.id.notify_updata_values_tv, "新版本下载中.. " + progress + "%");
        // Maximum 100, so the value is shown as a percentage.
        notificationViews.setProgressBar(R.id.notify_updata_progress, 100, progress, false);
        // Posting again under the same id pushes the changed RemoteViews to the visible
        // notification.
        notificationManager.notify(notifyId, notification);
    }

    /**
     * 提示是否安装（非强制更新和强制更新）
     */
    public boolean promptInstallIfDownloaded(boolean manual) {
        // The same guards as downloadApk, so the file path below cannot point outside apkPath.
        if (StringUtils.isBlank(apkUrl) || StringUtils.isBlank(newVersion) || !isPlainFileName(newVersion)) {
            return false;
        }
        // A file counts as ready only if it exists, no download is running, and the recorded
        // successful version equals newVersion. An interrupted or older file is therefore never
        // offered.
        File file = new File(BaseConfig.apkPath + newVersion + ".apk");

        //本地无缓存的apk，或正在下载apk，或非本次新版本下载的apk，则返回false
        if (!file.exists() || downloading || !SpUtils.getSpString(SPKEY_UPDATE_VERSION,
                SPKEY_DOWNLOAD_SUCCESS_VERSION, "").equals(newVersion)) {
            return false;
        }

        //若文件不是有效的apk,删除并直接返回
        if(!isValidApk(file)){
            // A corrupt file is deleted and false is returned, so the caller goes on to the
            // download dialog and fetches the APK again.
            file.delete();
            return false;
        }

        final Activity topActivity = ActivityManager.getInstance().getTopActivity();
        long now = System.currentTimeMillis();

        // Returning true with nothing shown still stops the caller, so no download dialog appears
        // while the interval has not passed.
        if (topActivity == null
                || !manual
                && !forceUpdate
                && now - getLastRemindTime() < getRemindTime()) {
            return true;
        }

        try {
            // Adds the server description below the fixed message when there is one.
            String content = "新版本" + ResourceUtils.getString(R.string.app_name) + "已在WIFI环境下载完成，是否立即安装更新？";
            if (!StringUtils.isBlank(updateDescription))
                content += "\n\n" + updateDescription;
            AlertDialog alertDialog = new AlertDialog(topActivity)
                    .setTitle("新版本下载完成(V" + newVersion + ")")
                    .setContent(content)
                    .setContentGravity(Gravity.LEFT)
                    .setDefineButton("立即安装", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // After installing, a forced update closes every activity.
                            installApk(file);
                            if (forceUpdate) {
                                ActivityManager.getInstance().finishAll();
                            }
                        }
                    })
                    .setCancelable(false);
            // The "下次再说" button only closes the dialog; it does not set remindLater.
            if (!forceUpdate) {
                alertDialog.setCancelButton("下次再说", null);
            }
            alertDialog.show();
            // The interval restarts only after the dialog was shown.
            setLastRemindTime(now);
        } catch (Exception e) {
        }
        // True is also returned when building the dialog threw, so checkUpdate ends without any
        // prompt.
        return true;
    }

    /**
     * 判断是否apk
     */
    private boolean isValidApk(File file){
        try {
            // The file counts as an APK when it opens as a zip and has an AndroidManifest.xml
            // entry. Any exception, such as a truncated file, gives false.
            ZipFile apkFile = new ZipFile(file);
            ZipEntry manifestFile = apkFile.getEntry("AndroidManifest.xml");
            apkFile.close();
            if(manifestFile != null){
                return true;
            }
        }catch (Exception e){
            L.e(e);
        }
        return false;
    }

    /**
     * 用户选择了"下次再说"后,在wifi环境下静默下载apk
     */
    private void downloadApkSilently() {
        // Runs only after the user chose "下次再说", only on Wi-Fi, with valid fields, and when no
        // other download is running.
        if (!remindLater
                || NetworkUtils.getNetworkType() != NetworkUtils.NetworkType.NETWORK_WIFI
                || StringUtils.isBlank(apkUrl)
                || StringUtils.isBlank(newVersion)
                || !isPlainFileName(newVersion)
                || downloading) {
            return;
        }
        downloading = true;
        // No tag, dialog or notification, so this download is invisible and cancelTag does not
        // stop it.
        HttpUtils.getInstance().get(null, apkUrl,
                new FileCallBack(BaseConfig.apkPath, newVersion + ".apk") {

                    @Override
                    public void onResponse(Object response, int id) throws Exception {
                        onApkDownloaded((File) response, id);
                    }

                    @Override
                    public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                        //静默下载不需要提示错误
                    }

                    @Override
                    public void onAfter(int id) {
                        // onError does nothing in this callback, so this is where the flag is
                        // reset.
                        downloading = false;
                    }

                    public void onApkDownloaded(File file, int id) throws Exception {
                        // Only the version is recorded; the install prompt comes on a later
                        // checkUpdate through promptInstallIfDownloaded.
                        downloading = false;

                        // 下载成功，记录版本
                        SpUtils.putSpString(SPKEY_UPDATE_VERSION,
                                SPKEY_DOWNLOAD_SUCCESS_VERSION,
                                newVersion);
                    }
                }, null);
    }

    //按"."分段比较版本号,数字段按数值比较
    private static int compareVersion(String a, String b) {
        // Splits on literal dots and pads the shorter version with "0". Numeric parts are compared
        // as BigInteger, so they cannot overflow; other parts use string order. Example: "1.0"
        // against "1.0.0" gives 0, and "2.0" against "2.0.1" gives -1.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0";
            String q = i < y.length ? y[i] : "0";
            int c = p.matches("\\d+") && q.matches("\\d+")
                    ? new BigInteger(p).compareTo(new BigInteger(q)) : p.compareTo(q);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    //版本号作为文件名时不能包含路径分隔符
    private static boolean isPlainFileName(String name) {
        // Null, '/', '\\' and NUL are rejected, so a version used as a file name cannot reach
        // another directory.
        return name != null && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
    }

    //是否需要SD卡读写权限
    private boolean needsStoragePermission() {
        // Before M, permissions are granted at install time, so this is always false there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextUtils.getAppContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * SpUtils store name shared by the reminder keys and the downloaded-version key.
     */
    private static final String SPKEY_UPDATE_VERSION = "SP_UPDATE_VERSION";
    private static final String SPKEY_DOWNLOAD_SUCCESS_VERSION = "SPKEY_DOWNLOAD_SUCCESS_VERSION";

    // 更新提示时间间隔
    private long getRemindTime() {
        // Defaults to 0. With 0, now minus the last time is never below the interval, so an
        // automatic prompt is not held back.
        return SpUtils.getSpLong(SPKEY_UPDATE_VERSION, "REMIND_TIME_SPACK" + newVersion, 0L);
    }

    /**
     * Overwritten with the server value each time a newer version is found and install permission
     * is present.
     */
    private void setRemindTime(long time) {
        SpUtils.putSpLong(SPKEY_UPDATE_VERSION, "REMIND_TIME_SPACK" + newVersion, time);
    }

    // 上次提示更新时间
    private long getLastRemindTime() {
        // Defaults to 0, so the first prompt for a new version always passes the interval check.
        return SpUtils.getSpLong(SPKEY_UPDATE_VERSION, "LAST_REMIND_TIME" + newVersion, 0L);
    }

    private void setLastRemindTime(long time) {
        // Keyed by version, so a newer release starts with no recorded reminder.
        SpUtils.putSpLong(SPKEY_UPDATE_VERSION, "LAST_REMIND_TIME" + newVersion, time);
    }

}
