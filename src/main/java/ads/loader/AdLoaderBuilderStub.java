/*
 * Dispatches incoming IAdLoaderBuilder transactions to the abstract builder methods by code. Each
 * handled code except 1 reads its arguments from the data parcel in a fixed order, calls c_2.c on
 * that parcel, invokes the matching method and writes the no-exception marker to the reply. Code 1
 * instead calls build() and passes the reply and the loader to c_2.f. Binder arguments become
 * typed listeners either through a local-interface lookup or through a static P method on an e4
 * class.
 */
package ads.loader;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.ads.formats.AdManagerAdViewOptions;
import com.google.android.gms.ads.formats.PublisherAdViewOptions;
import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.internal.ads.zzbee;
import com.google.android.gms.internal.ads.zzbkq;

import ads.loader.d0_2;
import ads.loader.l_2;
import e4.b_2;
import e4.c_2;
import e4.q1_2;
import e4.x2_2;
import e4.y2_2;

public abstract class AdLoaderBuilderStub extends b_2 implements AdLoaderBuilder {

    public AdLoaderBuilderStub() {
        super("com.google.android.gms.ads.internal.client.IAdLoaderBuilder");
    }

    @Override
    protected final boolean F(int i, Parcel parcel, Parcel parcel2, int i2) {
        // Both start null, so a null binder in code 2 or 7 passes null on to the setter.
        AdListener adListener = null;
        d0_2 correlator = null;
        switch (i) {
            case 1:
                // Code 1 reads nothing from the data parcel and skips c_2.c, unlike the other
                // handled codes.
                AdLoader adLoader = build();
                parcel2.writeNoException();
                c_2.f(parcel2, adLoader);
                return true;
            case 2:
                IBinder readStrongBinder = parcel.readStrongBinder();
                if (readStrongBinder != null) {
                    // If the binder lives in this process, queryLocalInterface returns the local
                    // AdListener and it is used directly; otherwise the binder is wrapped in a new
                    // l_2.
                    IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdListener");
                    if (queryLocalInterface instanceof AdListener) {
                        adListener = (AdListener) queryLocalInterface;
                    } else {
                        adListener = new l_2(readStrongBinder);
                    }
                }
                c_2.c(parcel);
                setAdListener(adListener);
                parcel2.writeNoException();
                return true;
            case 3:
                // The raw binder goes straight to e4.j1_2.P with no null check here, unlike codes
                // 2 and 7.
                e4.k1_2 contentAdListener = e4.j1_2.P(parcel.readStrongBinder());
                c_2.c(parcel);
                setOnContentAdLoadedListener(contentAdListener);
                parcel2.writeNoException();
                return true;
            case 4:
                e4.n1_2 nativeAdListener = e4.m1_2.P(parcel.readStrongBinder());
                c_2.c(parcel);
                setOnNativeAdLoadedListener(nativeAdListener);
                parcel2.writeNoException();
                return true;
            case 5:
                // Parcel reads are positional, so the id, template listener and click listener
                // must be read in the order they were written; swapping two reads would misassign
                // the binders.
                String readString = parcel.readString();
                e4.t1_2 templateListener = e4.s1_2.P(parcel.readStrongBinder());
                q1_2 clickListener = e4.p1_2.P(parcel.readStrongBinder());
                c_2.c(parcel);
                addCustomTemplate(readString, templateListener, clickListener);
                parcel2.writeNoException();
                return true;
            case 6:
                // Parcelable arguments go through c_2.a with the type's CREATOR and are cast to
                // that type.
                zzbee videoOptions = (zzbee) c_2.a(parcel, zzbee.CREATOR);
                c_2.c(parcel);
                setVideoOptions(videoOptions);
                parcel2.writeNoException();
                return true;
            case 7:
                IBinder readStrongBinder2 = parcel.readStrongBinder();
                if (readStrongBinder2 != null) {
                    IInterface queryLocalInterface2 = readStrongBinder2.queryLocalInterface("com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
                    if (queryLocalInterface2 instanceof d0_2) {
                        correlator = (d0_2) queryLocalInterface2;
                    } else {
                        // A remote correlation-id provider is wrapped in a new d0_2. Unlike code
                        // 2, the same d0_2 type serves both as the checked local type and as the
                        // wrapper.
                        correlator = new d0_2(readStrongBinder2);
                    }
                }
                c_2.c(parcel);
                setCorrelator(correlator);
                parcel2.writeNoException();
                return true;
            case 8:
                e4.w1_2 adManagerAdViewListener = e4.v1_2.P(parcel.readStrongBinder());
                // The listener binder is read before the zzq sizes, matching the argument order of
                // addAdManagerAdViewListener.
                zzq adSizes = (zzq) c_2.a(parcel, zzq.CREATOR);
                c_2.c(parcel);
                addAdManagerAdViewListener(adManagerAdViewListener, adSizes);
                parcel2.writeNoException();
                return true;
            case 9:
                PublisherAdViewOptions publisherOptions = (PublisherAdViewOptions) c_2.a(parcel, PublisherAdViewOptions.CREATOR);
                c_2.c(parcel);
                setPublisherAdViewOptions(publisherOptions);
                parcel2.writeNoException();
                return true;
            case 10:
                e4.z1_2 customTemplateListener = e4.y1_2.P(parcel.readStrongBinder());
                c_2.c(parcel);
                setOnCustomTemplateAdLoadedListener(customTemplateListener);
                parcel2.writeNoException();
                return true;
            // Codes 11 and 12 have no case and fall through to default.
            case 13:
                zzbkq nativeAdOptions = (zzbkq) c_2.a(parcel, zzbkq.CREATOR);
                c_2.c(parcel);
                setNativeAdOptions(nativeAdOptions);
                parcel2.writeNoException();
                return true;
            case 14:
                y2_2 publisherAdViewListener = x2_2.P(parcel.readStrongBinder());
                c_2.c(parcel);
                setOnPublisherAdViewLoadedListener(publisherAdViewListener);
                parcel2.writeNoException();
                return true;
            case 15:
                AdManagerAdViewOptions adManagerOptions = (AdManagerAdViewOptions) c_2.a(parcel, AdManagerAdViewOptions.CREATOR);
                c_2.c(parcel);
                setAdManagerAdViewOptions(adManagerOptions);
                parcel2.writeNoException();
                return true;
            // Unknown codes return false without reading the data parcel or writing the reply.
            default:
                return false;
        }
    }
}
