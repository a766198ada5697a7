/*
 * Sets up app-wide services once, when the process starts. It stores itself in a static field,
 * initializes ExportHelper and the Mobile Ads SDK, then builds the global Universal Image Loader
 * configuration. Activities that display images through ImageLoader rely on this init running
 * before their first request.
 */
package com.km.picturequotes;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import export.ExportHelper;

public class ApplicationController extends MultiDexApplication {

    private static ApplicationController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ExportHelper.init(this);
        // The completion callback is empty, so nothing here waits for ad initialization before the
        // app continues.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        StorageUtils.getOwnCacheDirectory(getApplicationContext(), "UniversalImageLoader/Cache");

        // Default options for every display call: the loader drawable shows while loading, results
        // are cached in memory and on disk, and images are scaled exactly to the target size.
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_loader_01)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        // Five loader threads at priority 4; the LRU memory cache is limited to 10 * 1024 * 1024 =
        // 10,485,760 bytes, one decoded size is kept per image, and disk cache file names are hash
        // codes of the image URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(5).threadPriority(4).denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache()).memoryCache(new LruMemoryCache(10 * 1024 * 1024))
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator()).defaultDisplayImageOptions(imageOptions).build();

        // ImageLoader must be initialized before its first display call, so doing it in onCreate
        // makes it ready before any activity starts.
        ImageLoader.getInstance().init(config);
    }
}
