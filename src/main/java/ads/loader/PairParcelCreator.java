/*
 * Rebuilds a zzc from a safe-parcel payload, reading tagged fields up to the end offset from the
 * object header. Field 1 becomes the first string, field 2 the second, and any other id is
 * skipped. Missing fields stay null, a repeated id keeps its last value, and ensureAtEnd rejects a
 * payload whose reads did not stop exactly at the end.
 */
package ads.loader;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zzc;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PairParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        String str2 = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                str = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                str2 = SafeParcelReader.createString(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzc(str, str2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzc[i];
    }
}
