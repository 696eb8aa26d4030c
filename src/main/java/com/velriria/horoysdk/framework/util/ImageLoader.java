/*
 * Loads images into ImageViews with Glide. The shorter loadImage overloads forward to the two
 * five-argument versions with no placeholder and no callback. Those versions check that the host
 * Activity or Fragment is still usable, build a bitmap request and hand the result to
 * MyBitmapImageTarget. That target shows the placeholder or error drawable; when none is set, it
 * shows an MImageView's own holder or error image, then reports start, failure or success to the
 * optional LoadCallback. loadFile loads a local file under the application context without disk
 * caching.
 */
package com.velriria.horoysdk.framework.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.velriria.horoysdk.framework.view.MImageView;
import com.velriria.horoysdk.util.ContextUtils;

import java.io.File;

public class ImageLoader {

    /**
     * 加载图片
     */
    public static void loadImage(Activity activity, String imageUrl, ImageView view) {
        // A placeholder of 0 means none, and a null callback means nothing is notified.
        loadImage(activity, imageUrl, view, 0, null);
    }

    /**
     * 加载图片
     */
    public static void loadImage(Fragment fragment, String imageUrl, ImageView view) {
        loadImage(fragment, imageUrl, view, 0, null);
    }

    /**
     * 加载图片
     */
    public static void loadImage(Fragment activity, String imageUrl, ImageView view, @DrawableRes int placeholderImageRes) {
        loadImage(activity, imageUrl, view, placeholderImageRes, null);
    }

    /**
     * 加载图片
     */
    public static void loadImage(Activity activity, String imageUrl, ImageView view, @DrawableRes int placeholderImageRes, LoadCallback callback) {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices check only for
        // null. A null or destroyed Activity gets no request at all, and its callback is never
        // called.
        if (activity != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {
            BitmapRequestBuilder<String, Bitmap> builder = Glide
                    .with(activity)
                    .load(imageUrl)
                    .asBitmap()
                    /*
                     * 只缓存转换后的最终图片
                     * */
                    .diskCacheStrategy(DiskCacheStrategy.RESULT);
            // A nonzero resource serves as both placeholder and error image. With 0, neither is
            // set, and MyBitmapImageTarget falls back to MImageView's own images.
            if (placeholderImageRes != 0) {
                builder.placeholder(placeholderImageRes)
                        .error(placeholderImageRes)
                        .into(new MyBitmapImageTarget(view, callback));
            } else {
                builder.into(new MyBitmapImageTarget(view, callback));
            }
        }
    }

    /**
     * 加载图片
     */
    public static void loadImage(Fragment activity, String imageUrl, ImageView view, @DrawableRes int placeholderImageRes, LoadCallback callback) {
        // A null or detached Fragment is skipped entirely, and the callback then receives nothing.
        if (activity != null && !activity.isDetached()) {
            BitmapRequestBuilder<String, Bitmap> builder = Glide
                    .with(activity)
                    .load(imageUrl)
                    .asBitmap()
                    /*
                     * 只缓存转换后的最终图片
                     * */
                    .diskCacheStrategy(DiskCacheStrategy.RESULT);
            if (placeholderImageRes != 0) {
                builder.placeholder(placeholderImageRes)
                        .error(placeholderImageRes)
                        .into(new MyBitmapImageTarget(view, callback));
            } else {
                builder.into(new MyBitmapImageTarget(view, callback));
            }
        }
    }

    /**
     * 加载文件
     */
    public static void loadFile(File file, ImageView view) {
        // Uses the application context, so the load is not tied to any screen's lifecycle.
        // DiskCacheStrategy.NONE keeps the file's image out of Glide's disk cache.
        Glide.with(ContextUtils.getAppContext())
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(view);
    }

    /**
     * Optional listener for one load: onStart comes from onLoadStarted, then onLoadFailed or
     * onLoadSuccess as the load ends.
     */
    public interface LoadCallback {
        void onLoadFailed();

        void onLoadSuccess();

        void onStart();
    }

    /**
     * Bitmap target that adds MImageView fallbacks and LoadCallback notifications to
     * BitmapImageViewTarget; each request gets a new instance.
     */
    private static class MyBitmapImageTarget extends BitmapImageViewTarget {
        LoadCallback callback;

        public MyBitmapImageTarget(ImageView view, LoadCallback callback) {
            super(view);
            this.callback = callback;
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            // A null placeholder, as when no resource was set, lets an MImageView show its own
            // holder image instead of the superclass applying the null placeholder. The callback's
            // onStart runs after the view is updated.
            if (placeholder == null && getView() instanceof MImageView) {
                ((MImageView) getView()).showHolderImage();
            } else {
                super.onLoadStarted(placeholder);
            }
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            // In the same way, a missing error drawable lets an MImageView show its own error
            // image before the callback hears of the failure.
            if (errorDrawable == null && getView() instanceof MImageView) {
                ((MImageView) getView()).showErrorImage();
            } else {
                super.onLoadFailed(e, errorDrawable);
            }
            if (callback != null) {
                callback.onLoadFailed();
            }
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            // The superclass puts the bitmap into the view before the callback reports success.
            super.onResourceReady(resource, glideAnimation);
            if (callback != null) {
                callback.onLoadSuccess();
            }
        }
    }
}
