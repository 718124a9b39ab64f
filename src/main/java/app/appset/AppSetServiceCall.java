package app.appset;

import com.google.android.gms.appset.zza;

import app.appset.d_2;

/**
 * Bridges the connected client to a service request. obj is the connected client and obj2 is the
 * task source to complete.
 */
public final class AppSetServiceCall implements q2.i_2 {
    public final AppSetClient client;

    public AppSetServiceCall(AppSetClient appSetClient) {
        this.client = appSetClient;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        AppSetClient appSetClient = this.client;
        ((AppSetServiceClient) ((d_2) obj).D()).requestAppSetId(new zza(null, null), new AppSetIdCallbackImpl(appSetClient, (k3.i_2) obj2));
    }
}
