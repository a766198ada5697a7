/*
 * Loads native ads with AdLoader under the unit ID from the native_advanced string resource and
 * shows them in TemplateView or TemplateSmallView containers. The first ad of a batch fills the
 * target group if one is given. The rest wait in a shared static queue, which showQueuedAd drains
 * and refills three at a time.
 */
package ads;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import app.request.RequestOptions;
import com.dexati.adclient.TemplateSmallView;
import com.dexati.adclient.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.NoSuchElementException;

public class NativeAdLoader {

    /**
     * add appends at the tail and pop takes from the head, so queued ads come out oldest first.
     */
    static Deque<NativeAd> adQueue = new ArrayDeque<NativeAd>();
    private static boolean canLoad = true;

    public static void loadNativeAd(final Activity activity, final ViewGroup group, int numOfAdsToLoad) {

        final String addUnitId = AdHelper.getStringResource(activity.getApplication(), "native_advanced");

        // Re-armed on every call so that the first ad of the new batch can fill the group.
        canLoad = true;
        if (addUnitId == null) return;

        AdLoader adLoader = new AdLoader.Builder(activity, addUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                        // With a group and numOfAdsToLoad 3, the first ad fills the group and the
                        // next two are queued; with group null, all three are queued.
                        if(group==null || !canLoad){
                            adQueue.add(unifiedNativeAd);
                        } else {
                                canLoad = false;
                                populateAdView(group, activity, unifiedNativeAd);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                })
                .withNativeAdOptions(new RequestOptions.RequestOptionsBuilder().build())
                .build();

        AdRequest adRequest;
            adRequest = new AdRequest.Builder()
                    .build();
        adLoader.loadAds(adRequest, numOfAdsToLoad);
    }

    /**
     * A group that is not a TemplateView is cast to TemplateSmallView, so any other ViewGroup type
     * throws ClassCastException.
     */
    public static void populateAdView(final ViewGroup group, final Activity activity, NativeAd nativeAd){
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                .setMainBackground(new ColorDrawable(
                        activity.getResources().getColor(ColorResources.gnt_white))).build();

        if(group instanceof TemplateView) {
            TemplateView template = (TemplateView) group;

            template.setStyles(styles);
            template.setNativeAd(nativeAd);
        } else {
            TemplateSmallView template = (TemplateSmallView) group;

            template.setStyles(styles);
            template.setNativeAd(nativeAd);
        }
    }

    public static void showQueuedAd(final ViewGroup group, Activity activity) {
        new StringBuilder().append("Number of Ads:").append(adQueue.size());
        NativeAd adPopped;
        try {
            // pop throws NoSuchElementException on an empty queue, and the catch then loads three
            // ads with this group as the target, so the first to arrive fills it.
            adPopped = adQueue.pop();
        } catch (NoSuchElementException e) {
            loadNativeAd(activity, group, 3);
            return;
        }
        populateAdView(group, activity, adPopped);

        // When this pop empties the queue, a batch of three is started with no target, so all
        // three are queued for the next call.
        if (adQueue.size() <= 0) {
            // Do something to get more Ads.
            preloadNativeAd(activity, null);
        }
    }

    public static void preloadNativeAd(Activity activity, ViewGroup layout) {

        loadNativeAd(activity, layout, 3);
    }
}
