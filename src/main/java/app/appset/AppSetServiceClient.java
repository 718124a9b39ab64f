/*
 * Sends the app set ID request over Binder as transaction 1.
 */
package app.appset;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.appset.zza;
import com.google.android.gms.internal.appset.zzc;

public final class AppSetServiceClient extends AppSetServiceProxy {
    AppSetServiceClient(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.appset.internal.IAppSetService");
    }

    public final void requestAppSetId(zza request, AppSetIdCallback appSetIdCallback) {
        // The interface token goes first, then the request, then the callback binder. The service
        // reads them in that order. transact recycles the parcel.
        Parcel newRequestParcel = newRequestParcel();
        zzc.zzb(newRequestParcel, request);
        zzc.zzc(newRequestParcel, appSetIdCallback);
        transact(1, newRequestParcel);
    }
}
