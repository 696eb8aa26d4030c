/*
 * Holds process-wide settings as static fields: mutable strings and an enabled flag that other
 * code assigns at runtime, plus storage folder paths fixed when the class is first loaded. Each
 * folder path appends its own subfolder name to rootPath, which joins the external storage
 * directory, a fixed folder name and a string resource.
 */
package com.velriria.horoysdk.framework.config;

import android.os.Environment;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.util.ResourceUtils;

import java.io.File;

/**
 * @describe 基础配置
 */

public class BaseConfig {

    public static String   serverUrl                = "";
    public static String   userId                   = "";
    //服务器地址（接口与网页的前缀），由应用的Config设置
    public static String   baseUrl                  = "";
    //当前版本名，由应用的Config设置
    public static String   version                  = "";
    public static String   USER_AGENT               = "";
    public static boolean  enabled                  = false;
    //文件夹说明
    public static final String    rootPath                  = Environment.getExternalStorageDirectory().getPath() + File.separator + "ExampleCo/" + ResourceUtils.getString(R.string.file_path);
    public static final String    cachePath                 = rootPath + "/cache/";       //缓存文件保存的路径
    public static final String    uploadPath                = rootPath + "/upload/";      //上传文件保存的路径
    public static final String    crashPath                 = rootPath + "/crash/";       //异常日志保存的路径
    public static final String    apkPath                   = rootPath + "/apk/";         //APK保存的路径
    public static final String    imagesPath                = rootPath + "/images/";      //图片保存的路径
    public static final String    logPath                   = rootPath + "/log/";
}
