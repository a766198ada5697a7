/*
 * Sets up the shared Universal Image Loader singleton when the application starts, so later image
 * requests share one thread pool, cache setup and set of default display options. The display
 * options are built first, then handed to the loader configuration that init consumes.
 */
package com.km.picturequotes.animatetextutil;

import android.app.Application;

import com.km.picturequotes.R;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class ApplicationController extends Application {




    @Override
    public void onCreate() {

        super.onCreate();


        StorageUtils.getOwnCacheDirectory(getApplicationContext(), "UniversalImageLoader/Cache");

        // These defaults apply to any display call that passes no options of its own: a loading
        // drawable is shown, and results are kept in both memory and disk caches.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.loading);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        DisplayImageOptions defaultOptions = builder.build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext());
        config.threadPoolSize(5);
        config.threadPriority(4);
        // Keeps at most one decoded size per image in memory.
        config.denyCacheImageMultipleSizesInMemory();
        config.memoryCache(new WeakMemoryCache());
        // The limit is 10 × 1024 × 1024 = 10,485,760 bytes, which is 10 MB.
        config.memoryCache(new LruMemoryCache(10 * 1024 * 1024));
        config.diskCacheFileNameGenerator(new HashCodeFileNameGenerator());
        config.defaultDisplayImageOptions(defaultOptions);
        // Init has to run before any image is requested, and onCreate runs before any activity
        // starts.
        imageLoader.init(config.build());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
