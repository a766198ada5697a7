package com.km.picturequotes.animatetextutil;

import android.app.Application;

import c.e.a.a.b.d.b_2;
import c.e.a.b.c_2;
import c.e.a.b.e_2;
import c.e.a.b.j.d_2;
import c.e.a.c.f;

import com.km.picturequotes.R;

/**
 * Application subclass, so onCreate runs once per process before any activity, service or receiver
 * is created.
 */
public class ApplicationController extends Application {




    @Override
    public void onCreate() {

        super.onCreate();


        f.e(getApplicationContext(), "UniversalImageLoader/Cache");

        c_2.a builder = new c_2.a();
        builder.D(R.drawable.loading);
        builder.u();
        builder.w();
        builder.z(d_2.EXACTLY);
        c_2 defaultOptions = builder.t();
        c.e.a.b.d_2 imageLoader = c.e.a.b.d_2.k();
        e_2.a config = new e_2.a(getApplicationContext());
        config.A(5);
        config.B(4);
        config.v();
        config.z(new c.e.a.a.b.d.d_2());
        // 10 * 1024 * 1024 is 10,485,760 bytes, or 10 MiB.
        config.z(new b_2(10 * 1024 * 1024));
        config.w(new c.e.a.a.a.c.b_2());
        config.u(defaultOptions);
        // Runs last, after every builder setting, so the built configuration holds all the values
        // set above.
        imageLoader.l(config.t());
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
