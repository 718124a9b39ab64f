/*
 * Creates the connected client object for the Api that AppSetClient registers.
 */
package app.appset;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.internal.ClientSettings;

import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

final class AppSetClientFactory extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object apiOptions, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        // The GoogleApi base calls this with its own looper, settings and callbacks, and each call
        // returns a new AppSetGmsClient built from those arguments.
        return new AppSetGmsClient(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}
