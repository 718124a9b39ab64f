/*
 * Rebuilds a zza from a safe-parcel stream. Field 1 and field 2 are read as strings, any other
 * field id is skipped, and the two strings are then passed to the zza constructor.
 */
package app.appset2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appset.zza;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AppSetIdCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel p) {
        // validateObjectHeader returns the parcel position where this object ends, and the loop
        // reads fields only up to that position.
        int end = SafeParcelReader.validateObjectHeader(p);
        String firstString = null;
        String secondString = null;
        // Fields may come in any order. A field that is absent leaves its string null.
        while (p.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(p);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                firstString = SafeParcelReader.createString(p, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(p, header);
            } else {
                secondString = SafeParcelReader.createString(p, header);
            }
        }
        // Checks that reading stopped exactly at the object's end offset before the object is
        // built.
        SafeParcelReader.ensureAtEnd(p, end);
        return new zza(firstString, secondString);
    }

    @Override
    public final Object[] newArray(int i) {
        // The new array holds i null slots.
        return new zza[i];
    }
}
