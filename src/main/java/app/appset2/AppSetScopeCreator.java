/*
 * Rebuilds a zzc from a safe-parcel stream. Field 1 is read as a string and field 2 as an int,
 * while other field ids are skipped, so a field that is absent stays null or 0.
 */
package app.appset2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AppSetScopeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel p) {
        // The end offset bounds the loop below. ensureAtEnd later checks that reading stopped
        // exactly there.
        int end = SafeParcelReader.validateObjectHeader(p);
        String stringField = null;
        int intField = 0;
        while (p.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(p);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                stringField = SafeParcelReader.createString(p, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(p, header);
            } else {
                // readInt uses the field header to check the field's size before it returns the
                // value.
                intField = SafeParcelReader.readInt(p, header);
            }
        }
        SafeParcelReader.ensureAtEnd(p, end);
        return new zzc(stringField, intField);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzc[i];
    }
}
