/*
 * Sets the app's environment flags when the class is first loaded, then pushes the chosen backend
 * base URL, user agent and version into the SDK's BaseConfig. Three static blocks run in source
 * order. The first derives the IP-switching flag, the test-server flag and logging from
 * buildFlavor. The second builds the user agent. The third reads the results of both, so the
 * blocks must not be reordered.
 */
package com.velriria.horoyoffice.config;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.config.BaseConfig;
import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.SpUtils;
import com.velriria.horoysdk.util.StringUtils;

/**
 * App配置的常量
 */

public class Config {
    /**
     * 编译环境类型
     */
    public static interface BuildType {
        /**
         * 内网开发环境 可切换IP
         */
        final int Release_Dev = 0;

        /**
         * 正式环境 不可切换IP
         */
        final int Release_Normal = 3;
    }

    /**
     * 自定义IP生效
     */
    public static boolean customIpEnabled = false;
    /**
     * Only read when customIpEnabled is true, where it picks the test default over the production
     * default.
     */
    public static boolean useTestServer = false;

    /**
     * 可以切换的后台地址
     */
    public static final String[] serverUrls = new String[]{
            "http://10.0.0.56:8082/horoyapp/",
            "http://staging.example/horoyoffice/",
            "https://prod.example/app/horoyoffice/",
            "http://10.0.0.86:8082/horoyoffice/",
            "http://10.0.0.76:8082/horoyoffice/",
            "http://10.0.2.151:8084/",
            "http://10.0.2.146:8082/horoyapp/",
            "http://10.0.2.126:8082/horoyapp/",
    };

    /**
     * 当前的编译环境
     */
    public static int buildFlavor;
    static {
        // With the flavor fixed here, both switches below take the Release_Normal branch: the two
        // flags stay false and logging is turned off.
        buildFlavor = BuildType.Release_Normal;


        // A flavor matching neither case leaves both flags at their false field defaults.
        switch (Config.buildFlavor) {
            case BuildType.Release_Dev:
                Config.useTestServer = true;
                Config.customIpEnabled = true;
                break;
            case BuildType.Release_Normal:
                Config.useTestServer = false;
                Config.customIpEnabled = false;
                break;
        }

        switch (Config.buildFlavor) {
            case BuildType.Release_Dev:
                L.setDebug(true);
                break;
            case BuildType.Release_Normal:
                L.setDebug(false);
                break;
        }

    }

    /**
     * 对外的User-Agent
     */
    public static final String USER_AGENT;
    static {
        // The value has three pipe-separated parts: a fixed prefix, the app-name string resource
        // and a version.
        USER_AGENT = "horoy_share|" + ResourceUtils.getString(R.string.http_app_name) + "|1.8.2";
    }

    //设置每个环境的默认环境
    static {
        // The saved address is only used when customIpEnabled is true. A blank saved value falls
        // back to the environment default; for example, a dev flavor with nothing saved gets the
        // first test address, and any saved value replaces it whole.
        String custom_ip = SpUtils.getString("SPKEY_CUSTOM_IP", "");
        if (customIpEnabled){
            if(useTestServer){
                BaseConfig.baseUrl = StringUtils.isBlank(custom_ip) ? "http://10.0.0.56:8082/horoyapp/" : custom_ip;
            }else{
                BaseConfig.baseUrl = StringUtils.isBlank(custom_ip) ? "https://prod.example/app/horoyoffice/" : custom_ip;
            }
        }else{
            // 系统属性 horoyoffice.baseUrl 可替换正式地址（如指向本机的服务端替身）
            BaseConfig.baseUrl = System.getProperty("horoyoffice.baseUrl", "https://prod.example/app/horoyoffice/");
        }

        // This copy depends on USER_AGENT having been assigned in the earlier static block, which
        // is why this block comes after it.
        BaseConfig.USER_AGENT = Config.USER_AGENT;
        BaseConfig.enabled = customIpEnabled;
        BaseConfig.version = "1.8.0";
    }


}
