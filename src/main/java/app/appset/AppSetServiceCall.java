/*
 * Does the remote step of the GoogleApi call that AppSetClient builds.
 */
package app.appset;

import android.os.RemoteException;

import com.google.android.gms.appset.zza;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Bridges the connected client to a service request, completing the given task source.
 */
public final class AppSetServiceCall implements RemoteCall {
    public final AppSetClient client;

    public AppSetServiceCall(AppSetClient appSetClient) {
        this.client = appSetClient;
    }

    /**
     * The GoogleApi base passes in the connected AppSetGmsClient and the task source. The request
     * sent through that client's service is a zza built from two nulls, and its callback completes
     * that source.
     */
    @Override
    public final void accept(Object connectedClient, Object taskSource) throws RemoteException {
        ((AppSetGmsClient) connectedClient).getService().requestAppSetId(new zza(null, null), new AppSetIdCallbackImpl(this.client, (TaskCompletionSource) taskSource));
    }
}
