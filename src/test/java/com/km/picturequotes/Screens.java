package com.km.picturequotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

/** Runs the main looper while background tasks finish, as the device would. */
public final class Screens {

    private Screens() {
    }

    /** The next activity the given one starts, waiting up to ten seconds of real time for it. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }
}
