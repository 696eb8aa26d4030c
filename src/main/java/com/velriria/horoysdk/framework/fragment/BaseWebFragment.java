/*
 * Hosts a web page in a titled screen with a reload button and a top progress bar that grows
 * across the screen width as the page loads. launch and launchTransparent pack the URL, the title
 * and the title-mode flags into a Bundle for OneFragmentActivity. onActivityCreated reads them
 * back, loads the URL and installs a chrome client whose progress callbacks drive animateProgress.
 * animateProgress feeds setProgressWidth through a shared update listener. The progress field is
 * shared by these two methods, so each new animation starts from the last width drawn. When
 * BaseConfig.enabled is set, a long press on the title opens a dialog for loading any URL.
 */
package com.velriria.horoysdk.framework.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.config.BaseConfig;
import com.velriria.horoysdk.framework.dialog.CustomIpDialog;
import com.velriria.horoysdk.framework.util.MobClick;
import com.velriria.horoysdk.framework.view.BaseWebView;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.GsonUtils;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.SpUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

public class BaseWebFragment extends BaseFragment {
    View progressView;
    BaseWebView webView;
    /**
     * Last width drawn by setProgressWidth, as a percentage from 0 to 100; it is reset to 0 once a
     * load completes.
     */
    int progress = 0;
    Interpolator interpolator = new DecelerateInterpolator();
    ValueAnimator progressAnimator;
    /**
     * When true, the page's own title replaces the title passed in the arguments as soon as the
     * web view reports it.
     */
    boolean useWebTitle = true;
    /**
     * Recently entered debug URLs, newest first, at most five; filled only by the long-press
     * dialog.
     */
    List<String> debugUrls;

    public static void launch(Context context, String mUrl, String mTitle) {
        launchTransparent(context, mUrl, mTitle, true);
    }

    /**
     * The title bar is always shown; useWebTitle decides whether page titles override mTitle.
     * Nothing happens when context is null.
     */
    public static void launchTransparent(Context context, String mUrl, String mTitle, boolean useWebTitle) {
        if (context != null) {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_URL", mUrl);
            bundle.putString("EXTRA_TITLE", mTitle);
            bundle.putBoolean("EXTRA_SHOW_TITLE", true);
            bundle.putBoolean("EXTRA_USE_WEB_TITLE", useWebTitle);
            OneFragmentActivity.startFragmentTransparent(context, BaseWebFragment.class, bundle, true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webView = rootView.findViewById(R.id.webView);
        progressView = rootView.findViewById(R.id.progress);
        titleView.backButton.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.ic_web_close));
        // The reload button clears the web view's cache before reloading.
        titleView.setRightIcon(R.mipmap.reload_web).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    webView.clearCache();
                    webView.reload();
                }
            }
        });
        if (BaseConfig.enabled) {
            //只有调试才能长按调试
            titleView.titleText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The saved list is read back through SpUtils; when nothing is stored, one
                    // default entry is used so that debugUrls.get(0) below has something to
                    // prefill.
                    debugUrls = SpUtils.getList("", "SP_KEY_DEBUG_URLS", new TypeToken<ArrayList<String>>() {
                    }.getType());
                    if (debugUrls == null || debugUrls.size() == 0) {
                        debugUrls = new ArrayList<>();
                        debugUrls.add("http://www.baidu.com");
                    }
                    new CustomIpDialog(getActivity()).showWithData("请输入调试地址", "", debugUrls.get(0), debugUrls.toArray(new String[debugUrls.size()]), new CustomIpDialog.OnEditTextDialogOkClick() {
                        @Override
                        public void onOkClick(String userInput) {
                            // Moves the chosen URL to the front without duplicating it, then keeps
                            // only the five most recent; for example, six entries after the insert
                            // are cut to the first five.
                            if (debugUrls.contains(userInput)) {
                                debugUrls.remove(userInput);
                            }
                            debugUrls.add(0, userInput);
                            if (debugUrls.size() > 5) {
                                debugUrls = debugUrls.subList(0, 5);
                            }
                            SpUtils.putString("SP_KEY_DEBUG_URLS", GsonUtils.toJson(debugUrls));
                            webView.loadUrl(userInput);
                        }
                    });
                    return true;
                }
            });
        }
        if (getArguments() != null) {
            useWebTitle = getArguments().getBoolean("EXTRA_USE_WEB_TITLE");
            String url = getArguments().getString("EXTRA_URL");
            // The title from the arguments is shown first; when useWebTitle is set,
            // onReceivedTitle later replaces it with the page title.
            String title = getArguments().getString("EXTRA_TITLE","");
            if (!StringUtils.isBlank(title)) {
                titleView.setTitle(title);
            }
            if (!StringUtils.isBlank(url)) {
                webView.loadUrl(url);
            }
            // The event is recorded even when the URL is blank or null.
            MobClick.recordEvent("h5_" + url);
        }
        webView.setWebChromeClient(new BaseWebView.BaseWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (useWebTitle && titleView != null) {
                    titleView.setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                animateProgress(newProgress);
            }
        });
    }

    private void animateProgress(int newProgress) {
        if (progressAnimator != null && progressAnimator.isRunning())
            progressAnimator.cancel();

        // A value lower than the last one drawn means a new load has begun, so the bar restarts
        // from 0; otherwise it grows from where it stopped. For example, at 80 a report of 10
        // animates 0→10, while a report of 90 animates 80→90.
        progressAnimator = ValueAnimator.ofInt(newProgress < progress ? 0 : progress, newProgress);
        // The final step to 100 takes 300 ms, so the bar finishes and hides promptly; intermediate
        // steps take 1000 ms.
        progressAnimator.setDuration(newProgress == 100 ? 300 : 1000);
        progressAnimator.setInterpolator(interpolator);
        progressAnimator.start();
        progressAnimator.addUpdateListener(progressUpdateListener);
    }

    ValueAnimator.AnimatorUpdateListener progressUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            setProgressWidth((int) animation.getAnimatedValue());
        }
    };

    private void setProgressWidth(int width) {
        if (progressView != null) {
            progress = width;
            ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();
            // Converts a percentage into pixels of screen width; for example, 50 on a 1080-pixel
            // screen gives 540.
            layoutParams.width = (int) (DeviceUtils.getScreenWidth() * width / 100.0F);
            progressView.setLayoutParams(layoutParams);
            progressView.setVisibility(width >= 100 ? View.INVISIBLE : View.VISIBLE);
            // After a completed load, the stored progress returns to 0, so the next load animates
            // from the left edge.
            if (width >= 100) {
                progress = 0;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the web view when the fragment's view is torn down.
        if (webView != null) {
            webView.release();
        }
    }
}
