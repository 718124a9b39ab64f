/*
 * Binder stub that turns an incoming callback transaction back into an onAppSetIdResult call.
 */
package app.appset;

import android.os.Parcel;

import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.appset.zzb;

public abstract class AppSetIdCallbackStub extends zzb implements AppSetIdCallback {
    public AppSetIdCallbackStub() {
        super("com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    @Override
    protected final boolean zza(int code, Parcel data, Parcel reply, int flags) {
        // Only transaction 1 is handled here; returning false reports any other code as not
        // handled.
        if (code != 1) {
            return false;
        }
        // The status is read before the result, in the order the service writes them.
        onAppSetIdResult(com.google.android.gms.internal.appset.zzc.zza(data, Status.CREATOR), com.google.android.gms.internal.appset.zzc.zza(data, zzc.CREATOR));
        return true;
    }
}
