package com.km.picturequotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import shadows.DeviceMedia;
import standin.StandInServer;

/**
 * The program's start (README): does the host's part. It launches SplashScreen with the stand-in
 * server running and the media stand-in installed, lets its timers run, follows each activity it
 * starts, and writes a PNG of every screen it reaches to target/screens/. Run it as the README
 * says (native graphics draw the PNGs).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        StandInServer.start();
        DeviceMedia.install();
        try {
            File dir = new File("target/screens");
            dir.mkdirs();
            Activity activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
            for (int screen = 1; activity != null && screen <= 10; screen++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                String name = activity.getClass().getSimpleName();
                File png = new File(dir, screen + "-" + name + ".png");
                save(activity.getWindow().getDecorView(), png);
                System.out.println("Screen " + screen + ": " + name + " -> " + png);
                Intent next = Screens.nextStarted(activity);
                if (next == null) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
                    next = shadowOf(activity).getNextStartedActivity();
                }
                activity = next == null || next.getComponent() == null ? null
                        : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            }
        } finally {
            StandInServer.stop();
        }
    }

    private static void save(View view, File png) throws Exception {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
