/*
 * Builder that keeps only the AdListener: setAdListener stores it, getAdListener exposes it to
 * same-package code, and each other setter and add method ignores its arguments. Both build and
 * createAdLoader return a new m1_2 made from this builder and null, so each call yields a separate
 * loader object.
 */
package ads.loader;

import com.google.android.gms.ads.formats.AdManagerAdViewOptions;
import com.google.android.gms.ads.formats.PublisherAdViewOptions;
import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.internal.ads.zzbee;
import com.google.android.gms.internal.ads.zzbkq;

import ads.loader.d0_2;
import ads.loader.m1_2;
import e4.q1_2;
import e4.y2_2;

public final class StubAdLoaderBuilder extends AdLoaderBuilderStub {

    /**
     * Null until setAdListener runs; a later call replaces the earlier listener.
     */
    private AdListener adListener;


    /**
     * Static and package-private, so classes in ads.loader can read the private field without an
     * instance getter.
     */
    static AdListener getAdListener(StubAdLoaderBuilder loaderBuilder) {
        return loaderBuilder.adListener;
    }

    @Override
    public final void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public final void addCustomTemplate(String templateId,
                                        e4.t1_2 onCustomTemplateAdLoadedListener, q1_2 onCustomClickListener) {

    }

    @Override
    public final void setNativeAdOptions(zzbkq nativeAdOptions) {

    }

    @Override
    public final void setOnContentAdLoadedListener(e4.k1_2 listener) {

    }

    /**
     * Same construction as build, but not an override, so the transaction dispatch in
     * AdLoaderBuilderStub never calls it.
     */
    public final AdLoader createAdLoader() {
        return new m1_2(this, null);
    }

    @Override
    public final void setOnCustomTemplateAdLoadedListener(e4.z1_2 listener) {

    }

    @Override
    public final void addAdManagerAdViewListener(e4.w1_2 adManagerAdViewListener, zzq lightweightAdManagerAdSizes) {

    }

    @Override
    public final AdLoader build() {
        return new m1_2(this, null);
    }

    @Override
    public final void setPublisherAdViewOptions(PublisherAdViewOptions adViewOptions) {

    }

    @Override
    public final void setAdManagerAdViewOptions(AdManagerAdViewOptions adManagerAdViewOptions) {

    }

    @Override
    public final void setVideoOptions(zzbee videoOptions) {

    }

    @Override
    public final void setCorrelator(d0_2 correlator) {

    }

    @Override
    public final void setOnPublisherAdViewLoadedListener(y2_2 listener) {

    }

    @Override
    public final void setOnNativeAdLoadedListener(e4.n1_2 listener) {

    }
}
