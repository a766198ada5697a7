/*
 * Checks the purchase options screen under Robolectric by opening it with the save flag on or off,
 * tapping its buttons and links, and reading the result or the browser intent it starts. The close
 * control stays hidden behind a countdown that the tests run by advancing the main looper clock,
 * and back is ignored until the countdown ends. A video offer appears only when the screen is
 * opened from save and the stored tier is not tier1, and tapping the offer does not finish the
 * screen.
 */
package com.km.inapppurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.km.picturequotes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import app.quotes.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseOptionsActivityTest {

    /**
     * SAVE_KEY_EXTRA tells the screen whether it was opened from a save action; setup runs the
     * full start lifecycle.
     */
    private InAppPurchaseOptionsActivity open(boolean fromSave) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InAppPurchaseOptionsActivity.class)
                .putExtra(InAppPurchaseOptionsActivity.SAVE_KEY_EXTRA, fromSave);
        return Robolectric.buildActivity(InAppPurchaseOptionsActivity.class, intent).setup().get();
    }

    @Test
    public void closeShowsAfterTheCountdownAndBackWaitsForIt() {
        InAppPurchaseOptionsActivity screen = open(true);
        View close = screen.findViewById(R.id.image_view_close);
        // Back during the countdown is ignored: the screen keeps running and close stays hidden.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals(View.GONE, close.getVisibility());

        // Advancing the main looper by three seconds runs the countdown's posted callbacks. After
        // that the counter is gone and close is shown, so back now finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.text_view_counter).getVisibility());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void subscribeAndRestoreReturnTheirPurchaseType() {
        InAppPurchaseOptionsActivity screen = open(false);
        // The free-trial button finishes with RESULT_OK and the subscription product id under the
        // key purcaseType, spelled exactly as the screen writes it.
        screen.findViewById(R.id.btn_free_trial_price).performClick();
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("quotes.subscription.freetrial", shadow.getResultIntent().getStringExtra("purcaseType"));

        // A fresh screen is opened because the first one has already set its result.
        screen = open(false);
        screen.findViewById(R.id.txt_restore).performClick();
        assertEquals("photoeffects.restore", shadowOf(screen).getResultIntent().getStringExtra("purcaseType"));
    }

    @Test
    public void privacyAndTermsOpenTheBrowser() {
        InAppPurchaseOptionsActivity screen = open(false);
        screen.findViewById(R.id.txt_privacy).performClick();
        // Each link starts an ACTION_VIEW intent with its page address as the data.
        Intent browse = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://www.app-maker.example/privacy2android.html", browse.getDataString());
        screen.findViewById(R.id.txt_terms).performClick();
        assertEquals("https://www.app-maker.example/iosterms.html", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void videoOfferOnlyWhenSavingAndNotForTier1AndItNeverRewards() {
        assertEquals(View.GONE, open(false).findViewById(R.id.layout_video).getVisibility());
        // The tier is read from preferences when the screen opens, so it is set before each open
        // call.
        PrefsHelper.setTier(RuntimeEnvironment.getApplication(), "tier1");
        assertEquals(View.GONE, open(true).findViewById(R.id.layout_video).getVisibility());
        PrefsHelper.setTier(RuntimeEnvironment.getApplication(), "tier2");
        InAppPurchaseOptionsActivity screen = open(true);
        View video = screen.findViewById(R.id.layout_video);
        assertEquals(View.VISIBLE, video.getVisibility());

        // Tapping the offer and idling the looper leaves the screen open, and no reward result
        // ends it.
        video.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
    }
}
