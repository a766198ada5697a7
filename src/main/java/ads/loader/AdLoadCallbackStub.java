/*
 * Turns incoming AdLoadCallback transactions into calls: code 1 becomes onAdLoaded, and code 2
 * becomes onAdFailedToLoad with a zze read through zze.CREATOR. Subclasses supply both callbacks.
 */
package ads.loader;

import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zze;

import e4.b_2;
import e4.c_2;

public abstract class AdLoadCallbackStub extends b_2 implements AdLoadCallback {

    public AdLoadCallbackStub() {
        super("com.google.android.gms.ads.internal.client.IAdLoadCallback");
    }

    @Override
    protected final boolean F(int i, Parcel parcel, Parcel parcel2, int i2) {
        if (i == 1) {
            onAdLoaded();
            parcel2.writeNoException();
        } else if (i != 2) {
            // Codes other than 1 and 2 return false and touch neither parcel.
            return false;
        } else {
            zze error = (zze) c_2.a(parcel, zze.CREATOR);
            c_2.c(parcel);
            onAdFailedToLoad(error);
            parcel2.writeNoException();
        }
        return true;
    }
}
