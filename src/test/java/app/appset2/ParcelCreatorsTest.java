/*
 * Gives three SafeParcelable creators hand-built parcels and checks the objects they read back.
 * Each parcel uses the header-framed object format and starts with a long under field 9, which
 * none of the expected objects holds, so a creator passes only if it skips fields it does not
 * know. The request object is compared byte for byte with one built directly, and the other two
 * are checked through their getters.
 */
package app.appset2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appset.zza;
import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog.FeatureCreator;

@RunWith(RobolectricTestRunner.class)
public class ParcelCreatorsTest {
    // An object written field by field, with an unknown field 9 first.
    private static Parcel written(Consumer<Parcel> fields) {
        // beginObjectHeader returns the header position so that finishObjectHeader can fill in the
        // object length once all fields are written. Resetting the data position to 0 lets the
        // creator read from the start.
        Parcel p = Parcel.obtain();
        int start = SafeParcelWriter.beginObjectHeader(p);
        SafeParcelWriter.writeLong(p, 9, 5L);
        fields.accept(p);
        SafeParcelWriter.finishObjectHeader(p, start);
        p.setDataPosition(0);
        return p;
    }

    /**
     * Comparing the marshalled bytes does not depend on zza defining equals.
     */
    private static byte[] bytes(Parcelable value) {
        Parcel p = Parcel.obtain();
        value.writeToParcel(p, 0);
        return p.marshall();
    }

    @Test
    public void creatorsReadFieldsAndSkipUnknownOnes() {
        zza request = (zza) new AppSetIdCreator().createFromParcel(written(p -> {
            SafeParcelWriter.writeString(p, 1, "first", false);
            SafeParcelWriter.writeString(p, 2, "second", false);
        }));
        assertArrayEquals(bytes(new zza("first", "second")), bytes(request));

        // Field 1 is read back through zzb() and the int in field 2 through zza().
        zzc result = (zzc) new AppSetScopeCreator().createFromParcel(written(p -> {
            SafeParcelWriter.writeString(p, 1, "id", false);
            SafeParcelWriter.writeInt(p, 2, 2);
        }));
        assertEquals("id", result.zzb());
        assertEquals(2, result.zza());

        // The name comes from field 1 and the version from field 3. Field 2 is written, but
        // nothing checks it.
        Feature feature = (Feature) new FeatureCreator().createFromParcel(written(p -> {
            SafeParcelWriter.writeString(p, 1, "app_set_id", false);
            SafeParcelWriter.writeInt(p, 2, 1);
            SafeParcelWriter.writeLong(p, 3, 7L);
        }));
        assertEquals("app_set_id", feature.getName());
        assertEquals(7L, feature.getVersion());
    }
}
