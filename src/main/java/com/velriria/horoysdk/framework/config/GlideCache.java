/*
 * Tells Glide, through its GlideModule callbacks, to keep its disk cache under
 * BaseConfig.cachePath, and registers no extra components.
 */
package com.velriria.horoysdk.framework.config;

import android.content.Context;
import android.support.annotation.Keep;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;

/**
 * glide图片配置类，glide 图片加载时，自动调用
 * 这个类不要被混淆
 */
@Keep
public class GlideCache implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The size argument is in bytes, so the cache is capped at about 50 MB.
        builder.setDiskCache(new DiskLruCacheFactory(BaseConfig.cachePath, 50000000));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
