/*
 * Decides, for each navigation in the app's web views, whether a payment link may proceed. Links
 * to the listed cashier hosts, WeChat pay scheme links and alipay scheme links are allowed only
 * when the current page is itself a payment page or matches the server-supplied whitelist. The two
 * scheme links are always intercepted and, when allowed, handed to the external app. The whitelist
 * and the noLimit switch live in static fields shared by all checks and are fetched on first need.
 */
package com.velriria.horoysdk.framework.manager;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.velriria.horoysdk.framework.http.CommonHttpApi;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.model.H5PayWhiteListResp;
import com.velriria.horoysdk.framework.view.BaseNativeWebView;
import com.velriria.horoysdk.framework.view.BaseWebView;
import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

import okhttp3.Call;

public class H5PayManager {

    //支付域名校验
    //加载时：shouldOverrideUrlLoading校验白名单
    //支付时：根据地址判断微信支付或者支付宝支付

    private static final String[] payUrlPrefixes = new String[]{
            "http://wx.tenpay.com/",
            "https://wx.tenpay.com/",
            "http://maliprod.alipay.com/",
            "https://maliprod.alipay.com/",
            "http://mclient.alipay.com/",
            "https://mclient.alipay.com/",
            "http://wapcashier.alipay.com/",
            "https://wapcashier.alipay.com/",
            "http://mc.alipay.com/",
            "https://mc.alipay.com/",
            "http://wappaygw.alipay.com/",
            "https://wappaygw.alipay.com/"
    };

    /**
     * 此方法可以用来判断是否要拦截该URL
     *
     * @param newUrl 新的url
     * @return true 用来拦截, false 不拦截
     */
    public static boolean shouldOverrideUrl(View view, String newUrl) {
        // False lets the web view load the URL as usual, and true stops the load. A null URL, and
        // any link matching none of the three cases below, gives false.
        boolean shouldIntercept = false;
        if (newUrl == null) {
            return shouldIntercept;
        }
        String currentUrl = getCurrentUrl(view);
        L.i("web", String.format("shouldOverrideUrlLoading：\nnewUrl：%s\ncurrentUrl：%s", newUrl, currentUrl));

        if (isPayUrl(newUrl)) {
            // Permission comes from the page being left, not the link target. A cashier link
            // opened from a page that is not whitelisted is blocked with a message.
            if (isPayUrl(currentUrl) || isWhiteListed(currentUrl)) {
                shouldIntercept = false;
            } else {
                To.showInfo("当前域名没有支付权限，50");
                shouldIntercept = true;
            }
        } else if (newUrl.startsWith("weixin://wap/pay?")) {
            if (isPayUrl(currentUrl) || isWhiteListed(currentUrl)) {
                openWeixin(view, newUrl);
            } else {
                To.showInfo("当前域名没有支付权限，51");
            }
            // Scheme links are intercepted whether or not they were allowed, so the web view never
            // tries to load them itself. Allowed ones go to an external app instead.
            shouldIntercept = true;
        } else if (newUrl.startsWith("alipay")) {
            if (isPayUrl(currentUrl) || isWhiteListed(currentUrl)) {
                openAlipay(view, newUrl);
            } else {
                To.showInfo("当前域名没有支付权限，52");
            }
            shouldIntercept = true;
        }
        return shouldIntercept;
    }

    private static List<String> whiteList;
    private static boolean noLimit = false;

    /**
     * 加载支付白名单
     */
    public static void loadWhiteList() {
        // A request is made only while no list is held. On success noLimit and the list are
        // replaced from the response. Errors are ignored, which leaves whiteList null so the next
        // isWhiteListed call requests again.
        if (whiteList == null) {
            CommonHttpApi.getH5PayWhiteList(null, new GenCallback<H5PayWhiteListResp>() {
                @Override
                public void onResponse(H5PayWhiteListResp response, int id) throws Exception {
                    noLimit = response.result.noLimit;
                    whiteList = response.result.list;
                }

                @Override
                public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                }
            });
        }
    }

    /**
     * 是否是支付地址
     */
    private static boolean isPayUrl(String url) {
        if (!StringUtils.isBlank(url)) {
            for (String prefix : payUrlPrefixes) {
                if (url.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否是白名单
     */
    private static boolean isWhiteListed(String url) {
        // noLimit allows every page. Before the list arrives, the check starts a load and answers
        // false, so a payment attempt made before then is refused. Entries are matched as prefixes
        // of the whole URL, scheme included, and null entries are skipped.
        if (noLimit) {
            return true;
        }
        if (whiteList == null) {
            loadWhiteList();
        } else {
            if (!StringUtils.isBlank(url)) {
                for (String host : whiteList) {
                    if (host != null) {
                        if (url.startsWith(host)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取当前url
     *
     * @param view view
     * @return url String
     */
    @NonNull
    private static String getCurrentUrl(View view) {
        String url = null;
        // If a view were both types, the BaseNativeWebView URL wins. Other views and a null URL
        // give an empty string, which isPayUrl rejects and isWhiteListed accepts only under
        // noLimit.
        if (view instanceof BaseWebView) {
            url = ((BaseWebView) view).getUrl();
        }

        if (view instanceof BaseNativeWebView) {
            url = ((BaseNativeWebView) view).getUrl();
        }
        return url == null ? "" : url;
    }

    /**
     * 启动支付宝
     */
    private static void openAlipay(View view, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            // Starts a VIEW intent for the scheme URL from the view's context. If no app handles
            // it, the exception is only logged.
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            L.e("web", e);
        }
    }


    /**
     * 启动微信
     */
    private static void openWeixin(View view, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            L.e("web", e);
            // Unlike the alipay path, a failure here also shows a message and reports the caught
            // exception to Bugly.
            To.showInfo("微信调用出错，请检查是否安装微信");
            CrashReport.postCatchedException(new Exception("微信调用出错", e));
        }
    }


}
