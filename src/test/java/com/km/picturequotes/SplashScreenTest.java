/*
 * Tests drive SplashScreen through first launch, a Brazilian locale, an unreachable server, no
 * network, a later launch and a premium later launch. They check which activity it starts next and
 * what it stores through PrefsHelper: tier, first-launch flag, launch count and the ad interval.
 * Tests that wait on the tier request poll in real time through Screens.nextStarted. Tests that
 * wait on the splash timer move Robolectric's simulated clock with idleFor instead.
 */
package com.km.picturequotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Locale;

import ads.AdHelper;
import app.quotes.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /**
     * PrefsHelper reads, through this context, the prefs the activity wrote.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test, so a server started by one test is not answering in the next, where
     * serverDownLeavesTierUnsetAndStillOpensMain expects no server.
     */
    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, so the splash has begun its
     * work before the test looks.
     */
    private SplashScreen launch() {
        return Robolectric.buildActivity(SplashScreen.class).setup().get();
    }

    @Test
    public void firstLaunchStoresTierAndOpensMainBeforeTimer() throws Exception {
        // Started before launch because the tier request is made during setup.
        StandInServer.start();
        SplashScreen splash = launch();

        // A null result would fail the next line.
        Intent next = Screens.nextStarted(splash);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // With the default locale the stored tier is "tier1", against "tier2" for pt-BR below.
        assertEquals("tier1", PrefsHelper.getTier(context));
        // the 5 s timer, which clears the first-launch flag, has not run yet
        assertTrue(PrefsHelper.isFirstTimeLaunch(context));
        assertTrue(splash.isFinishing());
        assertEquals(1, PrefsHelper.getLaunchCount(context));
    }

    @Test
    public void brazilianDeviceGetsItsOwnTier() throws Exception {
        StandInServer.start();
        // The default locale is changed only around the launch and the wait, and the finally block
        // restores it even if the wait throws, so later tests keep the original default.
        Locale english = Locale.getDefault();
        Locale.setDefault(new Locale("pt", "BR"));
        try {
            Screens.nextStarted(launch());
        } finally {
            Locale.setDefault(english);
        }

        assertEquals("tier2", PrefsHelper.getTier(context));
    }

    @Test
    public void serverDownLeavesTierUnsetAndStillOpensMain() throws Exception {
        // No server is started, yet the splash still moves on to MainActivity.
        SplashScreen splash = launch();

        Intent next = Screens.nextStarted(splash);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", PrefsHelper.getTier(context));
    }

    @Test
    public void noNetworkWaitsForTheTimer() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash falls back to its timer.
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashScreen splash = launch();

        // 4900 ms is short of the 5 s timer; the next 200 ms brings the clock to 5100 ms, past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The timer path clears the first-launch flag.
        assertFalse(PrefsHelper.isFirstTimeLaunch(context));
        assertEquals("", PrefsHelper.getTier(context));
    }

    @Test
    public void laterLaunchSetsAdIntervalAndWaitsForTheTimer() {
        PrefsHelper.setFirstTimeLaunch(context, false);
        // A stored count of 6 should become 7 once this launch is counted.
        PrefsHelper.setLaunchCount(context, 6);
        SplashScreen splash = launch();

        // The interval is set during setup itself and read straight from the static field.
        assertEquals(30000, AdHelper.intervalMillis);
        // Nothing starts before the clock moves: a later, unpaid launch waits for the full timer.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(7, PrefsHelper.getLaunchCount(context));
    }

    @Test
    public void premiumLaterLaunchOpensMainAtOnce() {
        PrefsHelper.setFirstTimeLaunch(context, false);
        PrefsHelper.setLaunchCount(context, 2);
        // An active purchase skips the timer, so the check right after setup needs no idling.
        PrefsHelper.setPurchaseActive(context, true);

        SplashScreen splash = launch();

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
