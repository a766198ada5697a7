/*
 * Base for v0_2 implementations, with asInterface turning an IBinder into a v0_2. A null binder
 * gives null, and an in-process object under the metadata-listener descriptor is returned as is.
 * Anything else is wrapped in an AdMetadataListenerProxy.
 */
package ads.loader;

import android.os.IBinder;
import android.os.IInterface;

import ads.loader.v0_2;
import e4.b_2;

public abstract class AdMetadataListenerStub extends b_2 implements v0_2 {
    public static v0_2 asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IOnAdMetadataChangedListener");
        if (queryLocalInterface instanceof v0_2) {
            return (v0_2) queryLocalInterface;
        }
        return new AdMetadataListenerProxy(iBinder);
    }

    protected AdMetadataListenerStub() {
        super(null);
    }


}
