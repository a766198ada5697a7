/*
 * Holds the splash screen until MainActivity is opened by whichever comes first: a loaded
 * interstitial, the first-launch data fetch, or a five-second timer. The navigated flag is the
 * shared guard: each path checks and sets it so MainActivity starts at most once, and onDestroy
 * sets it so pending timers and callbacks do nothing afterwards. It also counts launches and
 * chooses ad settings from purchase state and launch count.
 */
package com.km.picturequotes;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdHelper;

import app.quotes.FirstTimeUserTask;
import app.quotes.PrefsHelper;
import app.quotes.UserTierData;

import app.billing.BillingHelper;

import app.pictures.NetworkUtils;

public class SplashScreen extends AppCompatActivity implements AdHelper.InterstitialLoadedListener {

    /**
     * Upper bound on splash time; both timers use it.
     */
    private final int delayMillis = 5000;
    private boolean navigated = false;

    /**
     * Fetches first-time user data only when the network is available; the response is ignored and
     * only triggers navigation. Offline, the timer or the ad callback navigates instead.
     */
    private void checkPermissions() {
        // Handling pre-loading data here

        if (NetworkUtils.isNetworkAvailable(SplashScreen.this)) {
            new FirstTimeUserTask(SplashScreen.this, new FirstTimeUserTask.OnDataListener() {
                @Override
                public void onDataReceived(UserTierData response) {
                    goToMain();
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, FirstTimeUserTask.apiUrl);
        }
    }

    /**
     * Checking and then setting navigated makes any later caller a no-op.
     */
    public void goToMain(){
        if(navigated) return;
        navigated = true;

        Intent intent = new Intent(SplashScreen.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onInterstitialLoaded() {
        if(!navigated) goToMain();
    }

    @Override
    protected void onDestroy() {
        // Once the screen is gone, as after back, no timer or callback opens the main screen.
        navigated = true;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        boolean isPremium = BillingHelper.isPurchased(this);
        int launchCount = PrefsHelper.getLaunchCount(this);
        // The count is read before it is increased, so 0 means this is the first launch and the
        // stored value becomes 1.
        PrefsHelper.setLaunchCount(this, launchCount + 1);

        // First-launch path: the data fetch, the five-second timer and ad init with this as
        // callback all race to navigate.
        if(launchCount==0 || PrefsHelper.isFirstTimeLaunch(this)){

            checkPermissions();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The first-launch flag is cleared when the timer fires, whether or not
                    // another path already navigated.
                    PrefsHelper.setFirstTimeLaunch(SplashScreen.this, false);
                    // This method will be executed once the timer is over
                    // Start your app main activity
                    if(!navigated) {
                        navigated = true;
                        Intent i = new Intent(SplashScreen.this, MainActivity.class);
                        startActivity(i);

                        // close this activity
                        finish();
                    }
                }
            }, delayMillis);

            AdHelper.initWithCallback(this, getApplication(), isPremium, this);
        }
        else {
            // Premium users do not wait: ads are initialized with isPremium true and navigation is
            // immediate.
            if(isPremium) {
                AdHelper.initWithCallback(this, getApplication(), isPremium, this);
                goToMain();
            }
            else{

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This method will be executed once the timer is over
                        // Start your app main activity
                        if(!navigated) {
                            goToMain();
                        }
                    }
                }, delayMillis);

                //Init ADS
                if(launchCount > 5){
                    AdHelper.intervalMillis = 30000;
                }
                else {
                    AdHelper.intervalMillis = 45000;
                }
                // False is passed because this branch runs only when isPremium is false.
                AdHelper.initWithCallback(this, getApplication(), false, this);
                AdHelper.startConsent(this);
            }
        }
    }
}
