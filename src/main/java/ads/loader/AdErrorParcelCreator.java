package ads.loader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zze;

/**
 * Reads a zze error from a parcel: field 1 int, 2 and 3 strings, 4 a nested zze, 5 a binder.
 */
public final class AdErrorParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = u3.a_2.G(parcel);
        String str = null;
        String str2 = null;
        zze cause = null;
        IBinder iBinder = null;
        // A missing field 1 leaves the int at 0; missing objects stay null.
        int i = 0;
        while (parcel.dataPosition() < end) {
            int header = u3.a_2.y(parcel);
            int fieldId = u3.a_2.u(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        if (fieldId != 4) {
                            if (fieldId != 5) {
                                // Unknown ids are skipped by their length so newer fields do not
                                // break parsing.
                                u3.a_2.F(parcel, header);
                            } else {
                                iBinder = u3.a_2.z(parcel, header);
                            }
                        } else {
                            // The nested zze is read with the same creator, so a chain of causes
                            // can be read.
                            cause = u3.a_2.n(parcel, header, zze.CREATOR);
                        }
                    } else {
                        str2 = u3.a_2.o(parcel, header);
                    }
                } else {
                    str = u3.a_2.o(parcel, header);
                }
            } else {
                i = u3.a_2.A(parcel, header);
            }
        }
        // Checks the read ended exactly at the object's end.
        u3.a_2.t(parcel, end);
        return new zze(i, str, str2, cause, iBinder);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zze[i];
    }
}
