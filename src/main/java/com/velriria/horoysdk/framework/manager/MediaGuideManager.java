/*
 * Caches startup-page image ads per project and picks one to show at launch. fetchStartAd, run by
 * the three event subscriptions or called directly, requests ad data for the current project,
 * stores the whole response as JSON under a project-keyed preference, and starts one download per
 * ad into adDirectory, naming each file by ad id. getCachedImageAd later reads that JSON back and
 * returns the first ad whose time window contains the current time, but only if its image file
 * exists. Both paths share the init, login, permission and project-code preconditions and the
 * isInAdDirectory check.
 */
package com.velriria.horoysdk.framework.manager;

import android.Manifest;
import android.support.annotation.Nullable;

import com.velriria.horoysdk.framework.base.Initor;
import com.velriria.horoysdk.framework.config.BaseConfig;
import com.velriria.horoysdk.framework.event.MainActivityCreateEvent;
import com.velriria.horoysdk.framework.event.ProjectsInitEvent;
import com.velriria.horoysdk.framework.event.SwitchProjectEvent;
import com.velriria.horoysdk.framework.http.CommonHttpApi;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpUtils;
import com.velriria.horoysdk.framework.model.StartAdResp;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.GsonUtils;
import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.PermissionUtils;
import com.velriria.horoysdk.util.SpUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 启动页图文引导逻辑
 */
public class MediaGuideManager {

    /**
     * Every ad image is stored here under its ad id; isInAdDirectory resolves this path
     * canonically before comparing.
     */
    public static final String adDirectory = BaseConfig.rootPath + "/ad/";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile MediaGuideManager instance = null;
    public static MediaGuideManager getInstance() {
        if(instance == null) {
            synchronized (MediaGuideManager.class) {
                if(instance == null) {
                    instance = new MediaGuideManager();
                }
            }
        }
        return instance;
    }

    /**
     * Registering here means the event subscriptions below are live only after getInstance has
     * been called once.
     */
    private MediaGuideManager() {
        EventBus.getDefault().register(this);
    }

    /**
     * 返回缓存中的启动页。（过滤条件比较多，均符合条件才返回）
     */
    public StartAdResp.ImageAd getCachedImageAd() {
        if (Initor.initor == null) {// 没有初始化者无权获取启动页
            return null;
        }
        // 配置开关未打开者无权获取
        if (!isStartPageEnabled()) {
            return null;
        }
        // 没有文件读取权限者无法读取缓存文件
        if (DeviceUtils.isAtLeastMarshmallow() && PermissionUtils.isPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return null;
        }
        // 未登录者无权获取
        if (!Initor.initor.isLogin()) {
            return null;
        }
        String projectCode = Initor.initor.getProjectCode();
        if (StringUtils.isBlank(projectCode)) {
            return null;
        }

        /**
        * 根据项目id取出缓存的startAdResp
        * */
        StartAdResp resp = SpUtils.getObject("", "SPKEY_MEDIA_GUIDE_V180_" + projectCode, StartAdResp.class);
        // The key matches the one written in saveAndDownloadAds; a cached response with a missing
        // or empty list yields no ad.
        if (resp == null || resp.result == null || resp.result.imgList == null || resp.result.imgList.size() == 0) {
            return null;
        }
        // 有缓存则取出符合条件的广告
        StartAdResp.ImageAd cachedAd = null;
        long currentTimeMillis = System.currentTimeMillis();
        // Ads are tried in list order and the search ends at the first one inside its window; both
        // bounds are exclusive, so an ad whose startTime equals the current millisecond is
        // skipped.
        for (StartAdResp.ImageAd ad : resp.result.imgList) {
            // 已到开始时间、未过结束时间，表示可以展示这张启动页
            if (currentTimeMillis > ad.startTime && currentTimeMillis < ad.endTime) {
                if (StringUtils.isBlank(ad.imgUrl)) {
                    // A blank imgUrl on that first matching ad ends the search with null instead
                    // of moving on to a later ad.
                    break;
                }
                // 判断广告图片文件是否存在
                File imageFile = new File(adDirectory, ad.id);
                // Downloads run asynchronously, so an ad fetched during this launch is returned
                // only once its file exists, usually on a later start.
                if (isInAdDirectory(imageFile) && imageFile.exists()) {
                    ad.fileSavePath = imageFile.getAbsolutePath();
                    cachedAd = ad;
                }
                break; // 这里只处理一张广告，有则取，无则置null，不继续查找其他条件合适的广告
            }
        }
        return cachedAd;
    }

    /**
     * 获取启动页的媒体引导图信息（调用启动页接口请求，无返回信息，仅存缓存，下次启动程序后使用）
     */
    public void fetchStartAd() throws Throwable {
        if (Initor.initor == null) {// 没有初始化者无权获取启动页
            return;
        }
        // 未登录者无权获取
        if (!Initor.initor.isLogin()) {
            return;
        }
        // 没有文件读取权限者无权获取
        if (DeviceUtils.isAtLeastMarshmallow() && PermissionUtils.isPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }
        final String projectCode = Initor.initor.getProjectCode();
        if (StringUtils.isBlank(projectCode)) {
            return;
        }
        // 获取服务端信息
        CommonHttpApi.getStartAd(null, projectCode, new GenCallback<StartAdResp>() {
            @Override
            public void onResponse(StartAdResp response, int id) throws Exception {
                handleStartAd(response, id);
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                // Failures are only logged; the previously cached response for the project stays
                // as it was.
                L.e("MediaGuideManager", e);
            }

            public void handleStartAd(StartAdResp resp, int id) throws Exception {
                saveAndDownloadAds(projectCode, resp);
            }
        });
    }

    // 保存服务端返回的启动页信息，并下载服务端返回的图片广告
    private void saveAndDownloadAds(String projectCode, StartAdResp resp) {

        // 检查服务端返回信息
        if (resp == null || resp.result == null) {
            return;
        }

        // 存缓存，下次启动时使用（以时间为判断依据，过期则不使用）
        SpUtils.putString("SPKEY_MEDIA_GUIDE_V180_" + projectCode, GsonUtils.toJson(resp));

        // The JSON is saved before this check, so a response with no images still replaces the old
        // cache for this project.
        if (resp.result.imgList == null || resp.result.imgList.size() == 0) {
            return;
        }
        // 存在广告内容则尝试下载广告
        for (StartAdResp.ImageAd ad : resp.result.imgList) {
            final String adPictureUrl = ad.imgUrl;
            if (StringUtils.isBlank(adPictureUrl)) {
                continue;
            }
            final String adId = ad.id;
            // Naming the file by ad id alone lets getCachedImageAd find it without knowing the
            // URL.
            File imageFile = new File(adDirectory, adId);
            if (!isInAdDirectory(imageFile)) {
                continue;
            }
            // 已下载过（文件已存在）则不再下载
            if (imageFile.exists()) {
                // Existence is the only test, so a new imgUrl under an unchanged id keeps the old
                // file.
                continue;
            }
            // 不存在则尝试下载图片
            L.i("MediaGuideManager","\u542F\u52A8\u9875 " + imageFile.getName() + " \u5F00\u59CB\u4E0B\u8F7D");
            // The loop starts each request without waiting for the previous one to finish.
            HttpUtils.getInstance().get(null, adPictureUrl, new FileCallBack(adDirectory, adId) {
                @Override
                public void onResponse(Object response, int id) throws Exception {
                    onDownloaded((File) response, id);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    L.e("MediaGuideManager", e);
                }

                public void onDownloaded(File file, int id) throws Exception {
                    L.i("MediaGuideManager","\u542F\u52A8\u9875 " + file.getName() + " \u4E0B\u8F7D\u5B8C\u6210");
                }
            }, null);
        }
    }

    // 判断文件是否位于广告目录内
    private static boolean isInAdDirectory(File file) {
        try {
            // Appending the separator stops a sibling such as rootPath/adverts from passing the
            // prefix test. Example: id ../x resolves to rootPath/x and fails; an empty id resolves
            // to the directory itself, lacks the trailing separator, and also fails.
            String base = new File(adDirectory).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside, so that ad is skipped.
            return false;
        }
    }

    /**
     * 检查启动页开关（默认开启）
     */
    public boolean isStartPageEnabled() {
        // Defaults to true when the key was never written; in this class only getCachedImageAd
        // consults it, and fetching does not.
        return SpUtils.getBoolean("SPKEY_START_PAGE_ENABLE", true);
    }

    /**
     * 切换项目时触发刷新启动页数据
     */
    @Subscribe
    public void onSwitchProjectEvent(SwitchProjectEvent event) throws Throwable {
        // Each event only triggers a refresh; if there is no initor, no login, no permission or a
        // blank project code, the call returns silently.
        fetchStartAd();
    }

    /**
     * 项目初始化后触发刷新启动页数据（如在登录前获取，此时无法真正获取启动页信息）
     */
    @Subscribe
    public void onProjectsInitEvent(ProjectsInitEvent event) throws Throwable {
        fetchStartAd();
    }

    /**
     * 主页创建时触发刷新启动页数据
     */
    @Subscribe
    public void onMainActivityCreateEvent(MainActivityCreateEvent event) throws Throwable {
        // Every main activity creation issues another request, but files that already exist are
        // not downloaded again.
        fetchStartAd();
    }
}
