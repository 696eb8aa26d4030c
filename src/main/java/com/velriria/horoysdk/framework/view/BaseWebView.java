/*
 * Wraps the com.tencent.smtt.sdk WebView with a fixed set of settings and adds a JS bridge named
 * "Android" when Initor supplies one. It installs the nested BaseWebChromeClient and
 * BaseWebViewClient, which log page events, show alerts in the SDK dialog, answer file inputs with
 * a photo from the top BaseActivity and send navigation decisions to H5PayManager. When the view's
 * Context is a BaseActivity, it also takes over that activity's back-press callback so that Back
 * walks the page history first. Installing a client outside those nested types shows an error
 * toast, and release() ends the instance's life.
 */
package com.velriria.horoysdk.framework.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.base.Initor;
import com.velriria.horoysdk.framework.common.BaseJSInterface;
import com.velriria.horoysdk.framework.config.BaseConfig;
import com.velriria.horoysdk.framework.dialog.AlertDialog;
import com.velriria.horoysdk.framework.manager.ActivityManager;
import com.velriria.horoysdk.framework.manager.H5PayManager;
import com.velriria.horoysdk.framework.util.RequestPhoto;
import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.To;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.Map;

/**
 * 描述: WebView 封装
 */

public class BaseWebView extends WebView {
    /**
     * Bridge from Initor, kept so release() can free it; null means no bridge was added.
     */
    private BaseJSInterface jsInterface;

    public BaseWebView(Context context) {
        super(context);
        init();
    }

    public BaseWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public BaseWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    public BaseWebView(Context context, AttributeSet attributeSet, int defStyleAttr, boolean privateBrowsing) {
        super(context, attributeSet, defStyleAttr, privateBrowsing);
        init();
    }

    public BaseWebView(Context context, AttributeSet attributeSet, int defStyleAttr, Map<String, Object> javaScriptInterfaces, boolean privateBrowsing) {
        super(context, attributeSet, defStyleAttr, javaScriptInterfaces, privateBrowsing);
        init();
    }

    private void init() {
        WebSettings wseting = this.getSettings();
        // 启用javascript脚本
        wseting.setJavaScriptEnabled(true);
        wseting.setAppCacheEnabled(true);
        wseting.setDomStorageEnabled(true);
        // 适应html的宽高
        wseting.setUseWideViewPort(true);
        // Together with the wide viewport, pages are laid out at their declared or wide width and
        // then zoomed out to fit the view.
        wseting.setLoadWithOverviewMode(true);
        // 支持通过JS打开新窗口
        wseting.setJavaScriptCanOpenWindowsAutomatically(true);
        // 单列布局
        wseting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Turns on pinch zoom for the page.
        wseting.setBuiltInZoomControls(true);
        wseting.setDomStorageEnabled(true);
        wseting.setDatabaseEnabled(true);
        wseting.setGeolocationEnabled(true);
        wseting.setAppCacheEnabled(true);
        wseting.setAllowFileAccess(true);

        // Applied whenever BaseConfig.enabled is set, with no API-level check here.
        if (BaseConfig.enabled) {
            setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The constant comes from the platform WebSettings class and is passed to this
            // library's settings object.
            getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        jsInterface = Initor.initor.getJsInterface(this);
        if (jsInterface != null)
            addJavascriptInterface(jsInterface, "Android");
        // Both clients are the nested types, so the overridden setters below accept them without
        // an error toast.
        setWebChromeClient(new BaseWebChromeClient());
        setWebViewClient(new BaseWebViewClient());

        // Needs the Context itself to be a BaseActivity; a wrapped context skips the back-press
        // hookup.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).onBackPressedCallback = new BaseActivity.OnBackPressedCallback() {
                @Override
                public boolean onBackPressed() {
                    // Back is consumed while the page has history; returning false lets the
                    // activity handle it. The assignment replaces any earlier callback, so the
                    // most recently created BaseWebView in that activity owns Back.
                    if (canGoBack()) {
                        goBack();
                        return true;
                    } else {
                        return false;
                    }
                }
            };
        }
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // A foreign client is still installed; the check only shows an error toast, so subclass
        // BaseWebChromeClient to keep its alert and file-chooser handling.
        if (!(client instanceof BaseWebChromeClient)) {
            To.showError("请使用BaseWebChromeClient");
        }
        super.setWebChromeClient(client);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Same rule for the view client: anything not extending BaseWebViewClient triggers the
        // toast but is still set.
        if (!(client instanceof BaseWebViewClient)) {
            To.showError("请使用BaseWebViewClient");
        }
        super.setWebViewClient(client);
    }

    /**
     * Clears the resource cache including disk files, then saved form data; any exception is
     * dropped, so the caller gets no signal that it failed.
     */
    public void clearCache() {
        try {
            clearCache(true);
            clearFormData();
        } catch (Exception e) {
        }
    }

    /**
     * Teardown order: blank page, bridge release, detach from parent, clear children, pause, then
     * destroy; nothing may be called on the view afterwards.
     */
    public void release() {
        loadUrl("about:blank");
        if (jsInterface != null)
            jsInterface.release();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        removeAllViews();
        onPause();
        destroy();
    }

    /**
     * Chrome client the setter expects; extend this class rather than WebChromeClient.
     */
    public static class BaseWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            L.i("web", "onJsAlert: " + url + " " + message);
            // The dialog's button has no listener, so pressing it only dismisses the dialog.
            new AlertDialog(view.getContext())
                    .setContent(message)
                    .setDefineButton("好的", null)
                    .show();
            // Confirmed right after show(), so the page's alert() returns at once instead of
            // blocking until the dialog closes.
            result.confirm();
            // True tells the engine the alert was handled, so it shows no dialog of its own.
            return true;
        }

        /**
         * Single-file chooser used by older engines; acceptType and capture are only logged, so
         * every input gets the photo picker.
         */
        @Override
        public void openFileChooser(final ValueCallback<Uri> uploadMsg, String acceptType,
                                    String capture) {
            L.i("web", "openFileChooser: acceptType：" + acceptType + " capture：" + capture);
            Activity a = ActivityManager.getInstance().getTopActivity();
            if (a != null && a instanceof BaseActivity) {
                ((BaseActivity) a).requestPhoto(1, new RequestPhoto.RequestPhotoCallback() {
                    @Override
                    public void onPhotosSelected(@NonNull File[] files) {
                        // Only the first selected file is returned to the page.
                        uploadMsg.onReceiveValue(Uri.fromFile(files[0]));
                    }

                    @Override
                    public void onCancel() {
                        uploadMsg.onReceiveValue(null);
                    }
                });
            } else {
                uploadMsg.onReceiveValue(null);
            }
        }

        @Override

        public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            L.i("web", "onShowFileChooser");
            // Returns true only when the picker was started; otherwise the callback has already
            // received null.
            boolean isHasParentActivity = false;
            Activity a = ActivityManager.getInstance().getTopActivity();
            if (a != null && a instanceof BaseActivity) {
                isHasParentActivity = true;
                ((BaseActivity) a).requestPhoto(1, new RequestPhoto.RequestPhotoCallback() {
                    @Override
                    public void onPhotosSelected(@NonNull File[] files) {
                        filePathCallback.onReceiveValue(new Uri[]{Uri.fromFile(files[0])});
                    }

                    @Override
                    public void onCancel() {
                        filePathCallback.onReceiveValue(null);
                    }
                });
            } else {
                filePathCallback.onReceiveValue(null);
            }
            return isHasParentActivity;
        }
    }

    /**
     * View client the setter expects; it logs loads and errors and hands URL decisions to
     * H5PayManager.
     */
    public static class BaseWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            L.i("web", "onLoadResource:" + url);
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            L.i("web", "onPageStarted:" + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Only calls super; unlike the platform wrapper, no image-fitting script is injected.
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Legacy error callback, logged with its description and failing URL.
            L.e("web", "onReceivedError:" + description + " " + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            // Returns early on null arguments before the request URL and error details are read.
            if (webResourceRequest == null || webResourceError == null)
                return;
            L.e("web", "onReceivedError:" + webResourceRequest.getUrl() + "\n" + webResourceError.getErrorCode() + "\n" + webResourceError.getDescription());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // True keeps the URL out of this WebView, false loads it; both overloads share the
            // helper, so the answer does not depend on which one the engine calls.
            return H5PayManager.shouldOverrideUrl(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            return H5PayManager.shouldOverrideUrl(webView, webResourceRequest.getUrl().toString());
        }
    }

}
