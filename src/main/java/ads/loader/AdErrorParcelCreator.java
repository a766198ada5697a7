/*
 * Rebuilds a zze from a safe-parcel payload. The object header gives the end offset, and the loop
 * reads tagged fields until it reaches that offset. The collected values then go to the zze
 * constructor in the order code, message, domain, cause, binder.
 */
package ads.loader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a zze error from a parcel: field 1 the code, 2 and 3 the message and domain, 4 a nested
 * zze, 5 a binder.
 */
public final class AdErrorParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String message = null;
        String domain = null;
        zze cause = null;
        IBinder iBinder = null;
        // A missing field 1 leaves the code at 0; missing objects stay null.
        int code = 0;
        // Fields may arrive in any order. A repeated id overwrites the earlier value, because each
        // branch simply reassigns its local.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        if (fieldId != 4) {
                            if (fieldId != 5) {
                                // An unknown id is skipped by the size in its header, so a payload
                                // carrying extra fields still parses.
                                SafeParcelReader.skipUnknownField(parcel, header);
                            } else {
                                iBinder = SafeParcelReader.readIBinder(parcel, header);
                            }
                        } else {
                            cause = SafeParcelReader.createParcelable(parcel, header, zze.CREATOR);
                        }
                    } else {
                        domain = SafeParcelReader.createString(parcel, header);
                    }
                } else {
                    message = SafeParcelReader.createString(parcel, header);
                }
            } else {
                code = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Stops with an error if the reads overran or fell short of end, instead of returning a
        // half-read object.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zze(code, message, domain, cause, iBinder);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zze[i];
    }
}
