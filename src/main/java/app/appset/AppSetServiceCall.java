package app.appset;

import android.os.RemoteException;

import com.google.android.gms.appset.zza;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.appset.d_2;

/**
 * Bridges the connected client to a service request. obj is the connected client and obj2 is the
 * task source to complete.
 */
public final class AppSetServiceCall implements RemoteCall {
    public final AppSetClient client;

    public AppSetServiceCall(AppSetClient appSetClient) {
        this.client = appSetClient;
    }

    @Override
    public final void accept(Object obj, Object obj2) throws RemoteException {
        AppSetClient appSetClient = this.client;
        ((AppSetServiceClient) ((d_2) obj).getService()).requestAppSetId(new zza(null, null), new AppSetIdCallbackImpl(appSetClient, (TaskCompletionSource) obj2));
    }
}
