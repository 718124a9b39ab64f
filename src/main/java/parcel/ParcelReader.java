package parcel;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads field-tagged (safe-parcel) objects: an object header giving the end position, then one
 * header per field.
 */
public final class ParcelReader {
    public static int validateObjectHeader(Parcel p) {
        return SafeParcelReader.validateObjectHeader(p);
    }

    public static int readHeader(Parcel p) {
        return SafeParcelReader.readHeader(p);
    }

    public static int getFieldId(int header) {
        return SafeParcelReader.getFieldId(header);
    }

    public static String createString(Parcel p, int header) {
        return SafeParcelReader.createString(p, header);
    }

    public static int readInt(Parcel p, int header) {
        return SafeParcelReader.readInt(p, header);
    }

    public static void skipUnknownField(Parcel p, int header) {
        SafeParcelReader.skipUnknownField(p, header);
    }

    public static void ensureAtEnd(Parcel p, int end) {
        SafeParcelReader.ensureAtEnd(p, end);
    }
}
