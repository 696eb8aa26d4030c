/*
 * Configures a platform android.webkit.WebView when it is constructed: storage, geolocation, file
 * access and JavaScript are on, mixed content is blocked, and a JS bridge named "Android" is added
 * when Initor supplies one. Navigation decisions go through H5PayManager, and every finished page
 * gets a script that fits its images to the view width. File-input requests are answered by asking
 * the topmost BaseActivity for a photo. release() tears the view down, so it must be the last call
 * made on an instance.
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
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.base.Initor;
import com.velriria.horoysdk.framework.common.BaseJSInterface;
import com.velriria.horoysdk.framework.config.BaseConfig;
import com.velriria.horoysdk.framework.manager.ActivityManager;
import com.velriria.horoysdk.framework.manager.H5PayManager;
import com.velriria.horoysdk.framework.util.RequestPhoto;
import com.velriria.horoysdk.util.L;

import java.io.File;

/**
 * 描述: WebView 封装
 */

public class BaseNativeWebView extends WebView {

    /**
     * Bridge object from Initor, kept so release() can free it; null means no bridge was exposed
     * to pages.
     */
    private BaseJSInterface jsInterface;
    //api26以上加载结束后是否重新开启JS并刷新
    private boolean reloadWithJsEnabled = false;

    public BaseNativeWebView(Context context) {
        super(context);
        init();
    }

    public BaseNativeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseNativeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Every constructor runs this before any caller can load a URL, so the first page already
        // gets these settings and clients.
        WebSettings wseting = this.getSettings();
        wseting.setAppCacheEnabled(true);
        wseting.setDomStorageEnabled(true);
        wseting.setDatabaseEnabled(true);
        wseting.setGeolocationEnabled(true);
        wseting.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, an https page may not load http subresources; older versions keep
            // the platform default.
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        this.getSettings().setJavaScriptEnabled(true);

        // Remote inspection is a process-wide static switch, turned on only when
        // BaseConfig.enabled is set and the API level has the method.
        if (BaseConfig.enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Initor.initor must already be set up before any instance is built, since every
        // constructor reaches this call.
        jsInterface = Initor.initor.getJsInterface(this);
        if (jsInterface != null)
            addJavascriptInterface(jsInterface, "Android");

        setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //图片宽度自适应
                String js = "javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++)  {var img = objs[i];       img.style.maxWidth = '100%'; img.style.height = 'auto';  }})()";
                // Runs the script inside the loaded page: each img gets max-width 100% and auto
                // height, so wide images shrink to fit and keep their aspect ratio.
                loadUrl(js);

                //api26以上在加载结束后重新开启js并刷新
                if (reloadWithJsEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        && !getSettings().getJavaScriptEnabled()) {
                    // Reached only when the flag is set, the device runs Oreo or later and
                    // JavaScript is currently off; turning it back on and reloading makes the page
                    // run again with scripts.
                    getSettings().setJavaScriptEnabled(true);
                    reload();
                }
            }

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
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // True keeps the URL out of this WebView, false loads it normally; below Lollipop
                // the expression short-circuits to false without asking H5PayManager.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && H5PayManager.shouldOverrideUrl(view, request.getUrl().toString());

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return H5PayManager.shouldOverrideUrl(view, url);
            }
        });
        setWebChromeClient(new WebChromeClient() {

            @Override

            public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                L.i("web", "onShowFileChooser");
                boolean isHasParentActivity = false;
                // The picker runs through whichever BaseActivity is on top, not necessarily the
                // one hosting this view.
                Activity a = ActivityManager.getInstance().getTopActivity();
                if (a != null && a instanceof BaseActivity) {
                    isHasParentActivity = true;
                    ((BaseActivity) a).requestPhoto(1, new RequestPhoto.RequestPhotoCallback() {
                        @Override
                        public void onPhotosSelected(@NonNull File[] files) {
                            // Only the first selected file is handed back to the page, as a file
                            // Uri.
                            filePathCallback.onReceiveValue(new Uri[]{Uri.fromFile(files[0])});
                        }

                        @Override
                        public void onCancel() {
                            filePathCallback.onReceiveValue(null);
                        }
                    });
                } else {
                    // With no BaseActivity on top, the file request is completed at once with null
                    // so the input does not stay waiting.
                    filePathCallback.onReceiveValue(null);
                }
                return isHasParentActivity;
            }
        });
    }


    /**
     * Order matters: the blank page stops the current content and scripts, the bridge is released,
     * the view is detached and cleared, then paused and destroyed; destroy() is meant to follow
     * removal from the view hierarchy, and the instance is unusable afterwards.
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
}
