package app.appset;

import android.os.Parcel;

import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.Status;

/**
 * Receives the service's reply. Only transaction 1 is handled.
 */
public abstract class AppSetIdCallbackStub extends BinderStub implements AppSetIdCallback {
    public AppSetIdCallbackStub() {
        super("com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Returning false for unknown codes lets the base class handle them.
        if (code != 1) {
            return false;
        }
        // Reads the Status first and then the result. This must match the order the service writes
        // them.
        onAppSetIdResult(ParcelCodec.readParcelable(data, Status.CREATOR), ParcelCodec.readParcelable(data, zzc.CREATOR));
        return true;
    }
}
