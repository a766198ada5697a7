/*
 * Wraps an IBinder as an AdLoadCallback, handing e4.a_2 the binder and the IAdLoadCallback
 * descriptor.
 */
package ads.loader;

import android.os.IBinder;

public final class AdLoadCallbackProxy extends e4.a_2 implements AdLoadCallback {

    AdLoadCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdLoadCallback");
    }
}
