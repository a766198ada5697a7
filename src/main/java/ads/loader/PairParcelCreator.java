package ads.loader;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zzc;

/**
 * Reads a parcel into zzc from two string fields; unknown field ids are skipped so newer writers
 * still parse.
 */
public final class PairParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = u3.a_2.G(parcel);
        String str = null;
        String str2 = null;
        // Fields may come in any order; a missing field stays null.
        while (parcel.dataPosition() < end) {
            int header = u3.a_2.y(parcel);
            int fieldId = u3.a_2.u(header);
            if (fieldId == 1) {
                str = u3.a_2.o(parcel, header);
            } else if (fieldId != 2) {
                u3.a_2.F(parcel, header);
            } else {
                str2 = u3.a_2.o(parcel, header);
            }
        }
        // Checks the reader stopped exactly at the declared end of the object.
        u3.a_2.t(parcel, end);
        return new zzc(str, str2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzc[i];
    }
}
