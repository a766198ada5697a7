/*
 * Keeps one interstitial ad from the Google Mobile Ads SDK in static fields, so the whole process
 * shares it. initWithCallback reads two ad unit IDs from string resources and starts a load with
 * the first one. The loaded ad gets a full-screen callback that clears the reference once the ad
 * is shown. On dismissal that callback calls loadLaterInterstitial to load the next ad with the
 * second ID. isInterstitialReady gates display on the disable flag, a loaded ad and the time since
 * the last show, and showInterstitial shows the ad and records that time.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdHelper {

    /**
     * Minimum gap in milliseconds between shows; 45000 is 45 seconds.
     */
    public static int intervalMillis = 45000;
    /**
     * While this is true, isInterstitialReady returns false and showInterstitial returns early.
     */
    private static boolean disableAds;

    private static String firstAdId;
    private static String laterAdId;
    /**
     * Null before a load completes, after a first-ID load fails, and from the moment an ad is
     * shown.
     */
    private static InterstitialAd interstitialAd;
    private static boolean loading;
    private static int shownCount;
    private static Application application;
    /**
     * Starts at 0, so the first interval check passes at once.
     */
    public static long lastShownTime;
    private static boolean showing;
    private static ConsentManager consentHelper;

    /**
     * getIdentifier gives 0 for an unknown name and getString(0) then throws, so the catch returns
     * null; callers take null to mean that no ad unit is configured.
     */
    public static String getStringResource(Application application, String resId) {
        String packageName = application.getPackageName();
        try {
            int resid = application.getResources().getIdentifier(resId, "string", packageName);
            return application.getString(resid);
        } catch (Exception e) {
            return null;
        }
    }

    public static void initWithCallback(Activity activity, Application application, boolean disableAd, InterstitialLoadedListener interstitialLoadedListener) {
        disableAds = disableAd;

        firstAdId = getStringResource(application, "firsttimeadmobad");
        laterAdId = getStringResource(application, "lateradmobad");

        AdHelper.application = application;

        loading = false;
        // Returns before the load starts and before shownCount is reset.
        if (firstAdId == null) return;

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        InterstitialAd.load(AdHelper.application, firstAdId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitial) {
                // The interstitialAd reference will be null until an ad is loaded.
                interstitialAd = interstitial;

                if (interstitialLoadedListener != null) {
                    interstitialLoadedListener.onInterstitialLoaded();
                }

                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        /*Here, we call load Later to get another ad.*/
                        loadLaterInterstitial();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        interstitialAd = null;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Clearing the reference makes the next isInterstitialReady call start a new load.
                Log.i("KM", loadAdError.getMessage());
                interstitialAd = null;
            }

        });
        shownCount = 0;
    }

    public static void startConsent(Context context) {
        consentHelper = ConsentManager.getInstance(context);
        consentHelper.gatherConsent(context);
    }
    /**
     * True only when ads are enabled, an ad is loaded and more than intervalMillis has passed
     * since lastShownTime. With lastShownTime 10000 and now 50000 the gap is 40000, not above
     * 45000, so the result is false; at 55001 it is true. With no ad loaded it first starts a
     * fresh load.
     */
    public static boolean isInterstitialReady(Application application) {
        if (disableAds) return false;
        if(interstitialAd == null){
            preloadInterstitial(application);
            return false;
        }

        return (System.currentTimeMillis() - lastShownTime > intervalMillis);
    }


    /**
     * Needs application to have been set by initWithCallback. If this load fails, interstitialAd
     * stays null, so the next isInterstitialReady call re-runs init with the first ID.
     */
    public static void loadLaterInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        InterstitialAd.load(application, laterAdId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitial) {
                // The interstitialAd reference will be null until an ad is loaded.
                interstitialAd = interstitial;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        /*Here, we call load Later to get another ad.*/
                        loadLaterInterstitial();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        interstitialAd = null;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }

        });
    }


    /**
     * Skips the interval check, which lives in isInterstitialReady.
     */
    public static void showInterstitial(Activity activity) {

        if (interstitialAd == null) return;
        if (disableAds) return;
        if (showing) { return; }

        if (interstitialAd != null) {

            interstitialAd.show(activity);
            shownCount ++;
            lastShownTime = System.currentTimeMillis();

        }
    }

    /**
     * A loaded ad is kept, so turning ads back on can show it without a new load.
     */
    public static void setAdsDisabled(boolean disable){
        disableAds = disable;
    }

    public static void initAds(Activity activity, Application application, boolean disableAds) {
        initWithCallback(activity, application, disableAds, null);
    }

    public interface InterstitialLoadedListener {
        void onInterstitialLoaded();
    }

    /**
     * Re-runs the whole init with disableAds false and no listener, which re-reads both IDs and
     * resets shownCount.
     */
    public static void preloadInterstitial(Application application) {
        AdHelper.initAds(null, application, false);
    }

}
