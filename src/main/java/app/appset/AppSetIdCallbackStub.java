package app.appset;

import android.os.Parcel;

import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.Status;

import app.appset.b_2;
import app.appset.c_2;

/**
 * Receives the service's reply. Only transaction 1 is handled.
 */
public abstract class AppSetIdCallbackStub extends b_2 implements AppSetIdCallback {
    public AppSetIdCallbackStub() {
        super("com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    @Override
    protected final boolean p0(int i, Parcel parcel, Parcel parcel2, int i2) {
        // Returning false for unknown codes lets the base class handle them.
        if (i != 1) {
            return false;
        }
        // Reads the Status first and then the result. This must match the order the service writes
        // them.
        onAppSetIdResult(c_2.a(parcel, Status.CREATOR), c_2.a(parcel, zzc.CREATOR));
        return true;
    }
}
