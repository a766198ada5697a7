/*
 * Wraps an IBinder as an s0_2, handing e4.a_2 the binder and the inspector-closed listener
 * descriptor.
 */
package ads.loader;

import android.os.IBinder;

import ads.loader.s0_2;

public final class AdInspectorClosedListenerProxy extends e4.a_2 implements s0_2 {
    AdInspectorClosedListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener");
    }
}
