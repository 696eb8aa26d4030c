/*
 * Bridges JavaScript in a web page to native screen actions: each @JavascriptInterface method
 * takes a JSON string from the page, parses it, and acts on the host activity, title bar, dialogs,
 * sharing, scanning or navigation. Work that touches views is posted to the web view so it runs on
 * the UI thread rather than on the bridge thread that invokes these methods. Results return
 * through setJsCallBack, which calls hryapp.execCallBack with the request's callBackId, and menu
 * taps return through setMenuCallBack. Several methods cast the view's context to Activity or
 * OneFragmentActivity and only catch and log the failure when it is another type.
 */
package com.velriria.horoysdk.framework.common;

import android.app.Activity;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.framework.activity.LookBigImageMaxActivity;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.annotation.MainThread;
import com.velriria.horoysdk.framework.base.Initor;
import com.velriria.horoysdk.framework.dialog.AlertDialog;
import com.velriria.horoysdk.framework.dialog.TitleMenuDialog;
import com.velriria.horoysdk.framework.fragment.BaseWebFragment;
import com.velriria.horoysdk.framework.manager.UpdateManager;
import com.velriria.horoysdk.framework.util.QrScanUtil;
import com.velriria.horoysdk.framework.util.ShareUtil;
import com.velriria.horoysdk.framework.view.TitleView;
import com.velriria.horoysdk.util.ContextUtils;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public abstract class BaseJSInterface {

    /**
     * Typed as View so it can hold either the com.tencent.smtt WebView or the platform
     * android.webkit.WebView; every script load picks the type with instanceof, and any other View
     * type is silently not loaded into.
     */
    @NonNull
    public View webView;
    public static final String LOG_TAG = "web";

    public BaseJSInterface(@NonNull View webView) {
        this.webView = webView;
    }

    /**
     * 调用js回调方法
     *
     * @param params
     */
    public void setJsCallBack(final String params, final String result) {
        // Posted because bridge methods are called off the UI thread, while WebView methods such
        // as loadUrl must run on the UI thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    // A missing callBackId gives 0. The result is spliced in as raw script text,
                    // so it must already be a valid JavaScript expression such as a JSON string;
                    // with callBackId 5 and result {"result":"ok"} the script becomes
                    // hryapp.execCallBack(5,{"result":"ok"}).
                    int callBackId = jsonObject.optInt("callBackId");
                    String jsCallBackStr = toJavascriptUrl("hryapp.execCallBack(" + callBackId + "," + result + ")");
                    L.i(LOG_TAG, "js callBack String:" + jsCallBackStr);
                    if (webView instanceof WebView) {
                        ((WebView) webView).loadUrl(jsCallBackStr);
                    } else if (webView instanceof android.webkit.WebView) {
                        ((android.webkit.WebView) webView).loadUrl(jsCallBackStr);
                    }
                } catch (Exception e) {
                    L.e(LOG_TAG, e);
                }
            }
        });
    }

    /**
     * 生成javascript:地址，对%进行编码，避免加载时被URL解码改变脚本内容
     */
    private static String toJavascriptUrl(String script) {
        // For example, a script containing 50% becomes 50%25, which the URL decoding step turns
        // back into 50% before the script runs.
        return "javascript:" + script.replace("%", "%25");
    }

    /**
     * 调用js 标题菜单/弹框点击回调方法
     *
     * @param params
     */
    public void setMenuCallBack(final String params) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The params string is inserted verbatim as the argument, so when it is a JSON
                    // object string the page's menuClick receives it as an object literal.
                    String jsCallBackStr = toJavascriptUrl("menuClick(" + params + ")");
                    L.i(LOG_TAG, "menu callBack String:" + jsCallBackStr);
                    if (webView instanceof WebView) {
                        ((WebView) webView).loadUrl(jsCallBackStr);
                    } else if (webView instanceof android.webkit.WebView) {
                        ((android.webkit.WebView) webView).loadUrl(jsCallBackStr);
                    }
                } catch (Exception e) {
                    L.e(LOG_TAG, e);
                }
            }
        });
    }

    /**
     * 设置标题及标题栏、状态栏的可见性
     *
     * @param json   {title,visibility,statusBarVisibility} visibility(0:隐藏/1:显示)
     */
    @JavascriptInterface
    public void setTopTitle(final String json) {
        L.i(LOG_TAG, "接收到js调用：setTopTitle:" + json);
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject(json);
                    // Throws ClassCastException unless the host is a OneFragmentActivity holding a
                    // BaseWebFragment; the catch below only logs it, so on other hosts nothing
                    // changes.
                    TitleView titleView = ((BaseWebFragment) ((OneFragmentActivity) webView.getContext())
                            .fragment).titleView;
                    if (obj.has("title")) {
                        titleView.setTitle(obj.optString("title"));
                    }
                    if (obj.has("visibility")) {
                        // Only 0 (gone) and 1 (visible) are acted on; a non-numeric value falls
                        // back to -1 and, like any other number, leaves the title bar as it is.
                        int visibility = obj.optInt("visibility", -1);
                        if (visibility == 0 || visibility == 1) {
                            titleView.setVisibility(visibility == 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                    if (obj.has("statusBarVisibility")) {
                        int statusBarVisibility = obj.optInt("statusBarVisibility", -1);
                        if (statusBarVisibility == 0 || statusBarVisibility == 1) {
                            ((OneFragmentActivity) webView.getContext()).view_status_bar_bg.setVisibility(
                                    statusBarVisibility == 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    L.e(LOG_TAG, e);
                }
            }
        });
    }

    /**
     * 设置标题按钮（弹框形式）
     *
     * @param json { items:[ {id,title,icon?} ] }
     */
    @JavascriptInterface
    public void titleMenu(final String json) {
        L.i(LOG_TAG, "接收到js调用：functionMenu:" + json);
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject(json);
                    // The click listener below captures these items, so the menu reflects this
                    // call's JSON until titleMenu is called again and replaces the listener.
                    final JSONArray items = obj.optJSONArray("items");

                    final TitleView titleView = ((BaseWebFragment) ((OneFragmentActivity) webView.getContext())
                            .fragment).titleView;
                    // Each call sets the more icon and replaces its click listener, so earlier
                    // menus are not kept.
                    titleView.setRightIcon(R.mipmap.ic_title_more);
                    titleView.rightIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The list is rebuilt on every tap; entries that are not JSON objects
                            // are dropped, a missing id, title or icon becomes an empty string,
                            // and an empty list shows no dialog.
                            List<TitleMenuDialog.Item> menus = new ArrayList<>();
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject jsonObject = items.optJSONObject(i);
                                if (jsonObject != null) {
                                    menus.add(new TitleMenuDialog.Item(
                                            jsonObject.optString("id"), jsonObject.optString("title"),
                                            jsonObject.optString("icon")));
                                }
                            }
                            if (menus.size() == 0) {
                                return;
                            }

                            // The dialog drops down under the right icon, shifted up by 12dp
                            // converted to pixels.
                            new TitleMenuDialog(webView.getContext(), menus, new OnItemClickListener() {
                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Serializes the entry of items at the tapped position and
                                    // sends it to the page's menuClick through setMenuCallBack.
                                    setMenuCallBack(items.optJSONObject(position).toString());
                                }
                            }).showAsDropDown(titleView.rightIcon, 0, -DensityUtils.dpToPx(12.0F));
                        }
                    });
                } catch (Exception e) {
                    L.e(LOG_TAG, e);
                }
            }
        });
    }

    /**
     * 拨打电话
     *
     * @param json
     */
    @JavascriptInterface
    public void callPhone(final String json) {
        L.i(LOG_TAG, "接收到js调用：callPhone:" + json);
        // Runs directly on the bridge thread without posting; a missing mobile key passes an empty
        // string to dialPhone.
        try {
            JSONObject obj = new JSONObject(json);
            String mobile = obj.optString("mobile");
            ContextUtils.dialPhone(mobile);
        } catch (Exception e) {
            L.e(LOG_TAG, e);
        }
    }

    /**
     * native导航
     *
     * @param json {flag:0/1/2/3,url?}
     */
    @JavascriptInterface
    public void goNativeFun(final String json) {
        L.i(LOG_TAG, "接收到js调用：goNativeFun:" + json);
        try {
            final JSONObject obj = new JSONObject(json);
            // flag：0(可返回时返回上一页) 1(退出当前页面) 2(跳转到该指定的url地址) 3(先退出当前页面，然后跳转到该指定的url地址)
            final int flag = obj.getInt("flag");

            webView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        switch (flag) {
                            case 0:
                                if (webView instanceof WebView) {
                                    // Goes back only when history exists, so flag 0 on the first
                                    // page does nothing instead of closing the activity.
                                    if (((WebView) webView).canGoBack()) {
                                        ((WebView) webView).goBack();
                                    }
                                } else if (webView instanceof android.webkit.WebView) {
                                    if (((android.webkit.WebView) webView).canGoBack()) {
                                        ((android.webkit.WebView) webView).goBack();
                                    }
                                }
                                break;
                            case 1:
                                ((Activity) webView.getContext()).finish();
                                break;
                            case 2:
                                Initor.initor.urlJump(webView.getContext(), obj.optString("url"));
                                break;
                            case 3:
                                ((Activity) webView.getContext()).finish();
                                // finish() only schedules the close, so the activity is still
                                // usable as a context for urlJump right after it.
                                Initor.initor.urlJump(webView.getContext(), obj.optString("url"));
                                break;
                        }
                    } catch (Exception e) {
                        L.e(LOG_TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            L.e(LOG_TAG, e);
        }
    }

    /**
     * 分享
     *
     * @param json {title, url, content, imageUrl}
     */
    @JavascriptInterface
    @MainThread
    public void openSharePanel(final String json) {
        L.i(LOG_TAG, "接收到js调用：openSharePanel:" + json);
        try {
            JSONObject obj = new JSONObject(json);
            String title = obj.optString("title");
            String url = obj.optString("url");
            String content = obj.optString("content");
            String imageUrl = obj.optString("imageUrl");

            // startShareAction is public and not final, so a subclass can override how the parsed
            // fields are shared.
            startShareAction(title, url, content, imageUrl);
        } catch (Exception e) {
            L.e(LOG_TAG, e);
        }
    }

    public void startShareAction(String title, String url, String content, String imageUrl) throws Exception {
        // Sharing needs an Activity context, so any other context skips it without error.
        if (webView != null && webView.getContext() instanceof Activity) {
            ShareUtil.share((Activity) webView.getContext(), url, title, content, imageUrl);
        }
    }

    /**
     * 弹框
     *
     * @param json { title,content,okBtnStr,style }
     */
    @JavascriptInterface
    @MainThread
    public void showDialog(final String json) {
        L.i(LOG_TAG, "接收到js调用：showDialog:" + json);
        try {
            JSONObject obj = new JSONObject(json);
            String title = obj.optString("title");
            String content = obj.optString("content");
            String okBtnStr = obj.optString("okBtnStr");
            int style = obj.optInt("style");

            // A blank title or button text falls back to fixed default strings; the button gets no
            // listener.
            new AlertDialog(webView.getContext())
                    .setTitle(StringUtils.isBlank(title) ? "提示" : title)
                    .setContent(content)
                    .setDefineButton(StringUtils.isBlank(okBtnStr) ? "好的" : okBtnStr, null)
                    .show();
        } catch (Exception e) {
            L.e(LOG_TAG, e);
        }
    }

    /**
     * 扫一扫
     *
     * @param json
     */
    @JavascriptInterface
    public void scanQrCode(final String json) {
        L.i(LOG_TAG, "接收到js调用：scanQrCode:" + json);
        // The callback keeps the original json so setJsCallBack can read its callBackId; a null
        // scan result is sent as an empty string, giving {"result":""}.
        QrScanUtil.scan((Activity) webView.getContext(), new QrScanUtil.ScanCallback() {
            @Override
            public void onResult(String result) {
                try {
                    JSONObject qrJson = new JSONObject();
                    qrJson.put("result", result == null ? "" : result);
                    setJsCallBack(json, qrJson.toString());
                } catch (Exception e) {
                    L.e(e);
                    // Failures while building the reply are logged and passed with their message
                    // to To.showError.
                    To.showError("扫码失败：" + e.getMessage());
                }
            }
        });
    }

    /**
     * 检测更新
     *
     * @param json
     */
    @JavascriptInterface
    public void checkUpdate(final String json) {
        L.i(LOG_TAG, "接收到js调用：checkUpdate:" + json);
        // The page's json is logged but not read; the update check runs with true as its argument.
        UpdateManager.getInstance().checkUpdate(true);
    }

    /**
     * 查看大图
     *
     * @param params {images,index}
     */
    @JavascriptInterface
    @MainThread
    public void lookImages(final String params) {
        L.i(LOG_TAG, "接收到js调用：lookImages:" + params);
        try {
            JSONObject jsonObject = new JSONObject(params);
            JSONArray array = jsonObject.optJSONArray("images");
            // index defaults to 0 when absent; a missing images array leaves array null, and the
            // resulting exception is caught and logged, so no preview opens.
            int index = jsonObject.optInt("index");
            List<String> images = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                images.add(array.getString(i));
            }
            LookBigImageMaxActivity.startPreview((Activity) webView.getContext(), images, index);
        } catch (Exception e) {
            L.e(LOG_TAG, e);
        }
    }

    /**
     * Declared for subclasses to implement; nothing in this class calls it.
     */
    public abstract void release();
}
