/*
 * Dispatches incoming IAdLoader transactions. Codes 1 and 5 start a load from a zzl request, with
 * code 5 reading an extra int after it. Codes 2, 3 and 4 write the adapter class name, the loading
 * flag and the adapter version to the reply after the no-exception marker.
 */
package ads.loader;

import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzl;

import e4.b_2;
import e4.c_2;

public abstract class AdLoaderStub extends b_2 implements AdLoader {

    public AdLoaderStub() {
        super("com.google.android.gms.ads.internal.client.IAdLoader");
    }

    @Override
    protected final boolean F(int i, Parcel parcel, Parcel parcel2, int i2) {
        if (i == 1) {
            zzl adRequest = (zzl) c_2.a(parcel, zzl.CREATOR);
            c_2.c(parcel);
            loadAd(adRequest);
            parcel2.writeNoException();
        } else if (i == 2) {
            // The getter codes 2, 3 and 4 read nothing from the data parcel and skip c_2.c; their
            // result follows the no-exception marker in the reply.
            String adapterClassName = getAdapterClassName();
            parcel2.writeNoException();
            parcel2.writeString(adapterClassName);
        } else if (i == 3) {
            boolean isLoading = isLoading();
            parcel2.writeNoException();
            int i3 = c_2.b;
            parcel2.writeInt(isLoading ? 1 : 0);
        } else if (i == 4) {
            String adapterVersion = getAdapterVersion();
            parcel2.writeNoException();
            parcel2.writeString(adapterVersion);
        } else if (i != 5) {
            return false;
        } else {
            zzl adRequest = (zzl) c_2.a(parcel, zzl.CREATOR);
            // The retry count follows the request in the parcel, so it is read second.
            int readInt = parcel.readInt();
            c_2.c(parcel);
            loadAdWithRetry(adRequest, readInt);
            parcel2.writeNoException();
        }
        return true;
    }
}
