/*
 * Static entry points for the SDK's server calls. Each method takes a HttpFrom naming the request
 * source and a typed GenCallback that receives the parsed result. The two methods with bodies hand
 * their work straight to the HttpUtils singleton, while the @Post methods hold their endpoint path
 * and flags only in the annotation.
 */
package com.velriria.horoysdk.framework.http;

import android.support.annotation.Keep;

import com.velriria.horoysdk.framework.annotation.Post;
import com.velriria.horoysdk.framework.model.AdvertisingResp;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.model.CheckVersionResult;
import com.velriria.horoysdk.framework.model.H5PayWhiteListResp;
import com.velriria.horoysdk.framework.model.MoudleRecord;
import com.velriria.horoysdk.framework.model.StartAdResp;
import com.velriria.horoysdk.framework.model.UploadResult;
import com.velriria.horoysdk.util.PacketUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 通用的HttpApi
 *
 * 带 @Post 注解的方法体为空，请求由 PostAspect 织入执行
 */
@Keep
public class CommonHttpApi {

    /**
     *  上传文件
     *
     */
    public static void uploadFiles(HttpFrom from, GenCallback<UploadResult> callback, File... files) {
        // The varargs array is wrapped as a fixed-size list view, so calling with no files passes
        // an empty list on to HttpUtils.
        HttpUtils.getInstance().uploadFiles(from, "file/upload.do", callback, Arrays.asList(files));
    }

    /**
     * 请求版本更新
     */
    public static void requestUpdateData(HttpFrom from, String packetName, String projectName, GenCallback<CheckVersionResult> callback) {
        // Builds the JSON body in one chain: the project code, the fixed mobileOs value, the
        // package name as appCode and the installed version name, which PacketUtils reads at call
        // time.
        HttpUtils.getInstance().postJson(from, "employee/user/getAppVersion.do", callback,
                new MapBuilder().putString("projectCode", projectName).putString("mobileOs","01").putString("appCode", packetName).putString("appVersion", PacketUtils.getVersionName()).build());
    }

    @Post(value = "accessRecrod/addModuleFromApp.do")
    public static void postMoudleData(HttpFrom from, List<MoudleRecord> records, GenCallback<BaseResultModel> callback) {

    }

    @Post(isRelative = true, value = "/startPage/getDataV2.do")
    public static void getStartAd(HttpFrom from, String projectCode, GenCallback<StartAdResp> callback) {

    }

    @Post(isShowLoading = false, value = "js/h5PayWhiteList.json")
    public static void getH5PayWhiteList(HttpFrom from, GenCallback<H5PayWhiteListResp> callback) {

    }

    @Post(isRelative = true, value = "/advertising/getData.do")
    public static void getAD(HttpFrom from, String channel, String projectCode, GenCallback<AdvertisingResp> callback) {

    }
}
