/*
 * Opens a share board for a web link and, once the user picks a platform, shares a web card with
 * title, description and thumbnail to it through the Umeng social library. The shorter overloads
 * fill in a null callback and then the default QQ, WeChat and WeChat Moments platforms.
 */
package com.velriria.horoysdk.framework.util;

import android.app.Activity;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.framework.callback.ShareListener;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 分享工具类
 */
public class ShareUtil {
    public static void share(final Activity activity, String url, String title,
                             String description, final String imageUrl) {
        share(activity, url, title, description, imageUrl, null);
    }

    public static void share(final Activity activity, String url, String title,
                             String description, final String imageUrl, final Callback callback) {
        share(activity, url, title, description, imageUrl, callback,
                SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public static void share(final Activity activity, final String url, final String title,
                             final String description, final String imageUrl, final Callback callback,
                             SHARE_MEDIA... medias) {
        // Two ShareAction objects are used: this one only opens the board, and the one inside
        // onclick performs the share for the chosen platform.
        new ShareAction(activity).withText("分享到").setDisplayList(medias).setShareboardclickCallback(
                new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform platform, SHARE_MEDIA media) {
                        // The callback learns the chosen platform before the card is built, so it
                        // is told even when building fails.
                        if (callback != null) {
                            callback.onMediaSelected(media);
                        }

                        try {
                            // The title passes through StringUtils.truncate with 40 before use,
                            // while url and description go in unchanged.
                            String shortTitle = StringUtils.truncate(title, 40);
                            UMWeb web = new UMWeb(url, shortTitle, description, null);

                            // 没有缩略图地址时使用应用图标
                            if (!StringUtils.isBlank(imageUrl)) {
                                // A blank imageUrl falls back to the logo resource, so every card
                                // carries a thumbnail.
                                web.setThumb(new UMImage(activity, imageUrl));
                            } else {
                                web.setThumb(new UMImage(activity, R.mipmap.logo));
                            }

                            new ShareAction(activity).withMedia(web).setPlatform(media).setCallback(new ShareListener()).share();
                        } catch (Exception e) {
                            // Any exception while building or sharing only shows a toast, and the
                            // callback is not told.
                            To.showError("抱歉，分享出错了 90087");
                        }
                    }
                }).open();
    }

    /**
     * Its one method does nothing by default, so callers override it only when they need the
     * chosen platform.
     */
    public static abstract class Callback {
        public void onMediaSelected(SHARE_MEDIA media) {
        }
    }
}
