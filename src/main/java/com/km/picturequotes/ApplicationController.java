package com.km.picturequotes;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class ApplicationController extends MultiDexApplication {

    private static ApplicationController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        StorageUtils.e(getApplicationContext(), "UniversalImageLoader/Cache");

        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .D(R.drawable.ic_loader_01)
                .u()
                .w()
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).A(5).B(4).v()
                .z(new j8.d_2()).z(new j8.b_2(10 * 1024 * 1024))
                .w(new h8.b_2()).defaultDisplayImageOptions(imageOptions).build();

        ImageLoader.getInstance().init(config);
    }
}
