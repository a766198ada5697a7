/*
 * Wraps an IBinder as a v0_2, handing e4.a_2 the binder and the IOnAdMetadataChangedListener
 * descriptor.
 */
package ads.loader;

import android.os.IBinder;

import ads.loader.v0_2;

public final class AdMetadataListenerProxy extends e4.a_2 implements v0_2 {

    AdMetadataListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IOnAdMetadataChangedListener");
    }
}
