package app.appset2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appset.zza;

import parcel.ParcelReader;

/**
 * Reads a zza object from a field-tagged parcel. Field 1 is the first string and field 2 is the
 * second string. Missing fields stay null, and unknown fields are skipped so that newer writers
 * stay readable.
 */
public final class AppSetIdCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel p) {
        int end = ParcelReader.validateObjectHeader(p);
        String firstString = null;
        String secondString = null;
        while (p.dataPosition() < end) {
            int header = ParcelReader.readHeader(p);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                firstString = ParcelReader.createString(p, header);
            } else if (fieldId != 2) {
                ParcelReader.skipUnknownField(p, header);
            } else {
                secondString = ParcelReader.createString(p, header);
            }
        }
        // This fails if the reads did not end exactly at the object's end position.
        ParcelReader.ensureAtEnd(p, end);
        return new zza(firstString, secondString);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zza[i];
    }
}
