/*
 * Declares the builder that collects ad listeners and options before build() yields an AdLoader.
 * AdLoaderBuilderStub maps transaction codes onto these methods, and StubAdLoaderBuilder
 * implements them.
 */
package ads.loader;

import android.os.IInterface;

import com.google.android.gms.ads.formats.AdManagerAdViewOptions;
import com.google.android.gms.ads.formats.PublisherAdViewOptions;
import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.internal.ads.zzbee;
import com.google.android.gms.internal.ads.zzbkq;

import ads.loader.d0_2;
import e4.q1_2;
import e4.y2_2;

public interface AdLoaderBuilder extends IInterface {

    void addCustomTemplate(String id, e4.t1_2 onCustomTemplateAdLoadedListener,
                           q1_2 onCustomClickListener);

    void addAdManagerAdViewListener(e4.w1_2 adManagerAdViewListener, zzq lightweightAdManagerAdSizes);

    /**
     * StubAdLoaderBuilder answers this with a new m1_2 built from itself.
     */
    AdLoader build();

    /**
     * In StubAdLoaderBuilder this is the only setter whose argument is kept.
     */
    void setAdListener(AdListener adListener);

    void setAdManagerAdViewOptions(AdManagerAdViewOptions adManagerAdViewOptions);

    void setCorrelator(d0_2 correlator);

    void setNativeAdOptions(zzbkq nativeAdOptions);

    void setOnContentAdLoadedListener(e4.k1_2 listener);

    void setOnCustomTemplateAdLoadedListener(e4.z1_2 listener);

    void setOnNativeAdLoadedListener(e4.n1_2 listener);

    void setOnPublisherAdViewLoadedListener(y2_2 listener);

    void setPublisherAdViewOptions(PublisherAdViewOptions adViewOptions);

    void setVideoOptions(zzbee videoOptions);

}
