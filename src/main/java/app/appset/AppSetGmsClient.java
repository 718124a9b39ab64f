/*
 * Connects to the app set service in Google Play services through the GmsClient base class. The
 * base uses the start action and descriptor given here to reach the service, and it wraps the
 * bound binder with createServiceInterface into the AppSetServiceClient that carries the calls.
 */
package app.appset;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

import app.appset2.AppSetFeatures;

/**
 * Connected client of the app set service in Google Play services (service id 300); its service
 * interface is AppSetServiceClient.
 */
public final class AppSetGmsClient extends GmsClient<AppSetServiceClient> {
    /**
     * The constructor is package-private, so only code in app.appset builds this client; the two
     * listeners receive connect and failure events from the base.
     */
    AppSetGmsClient(Context context, Looper looper, ClientSettings clientSettings, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 300, clientSettings, connectionCallbacks, connectionFailedListener);
    }

    @Override
    protected AppSetServiceClient createServiceInterface(IBinder binder) {
        // A new wrapper is made around each binder the base class hands over.
        return new AppSetServiceClient(binder);
    }

    @Override
    protected String getServiceDescriptor() {
        return "com.google.android.gms.appset.internal.IAppSetService";
    }

    @Override
    protected String getStartServiceAction() {
        return "com.google.android.gms.appset.service.START";
    }

    @Override
    public int getMinApkVersion() {
        return 212800000;
    }

    /**
     * This returns the shared AppSetFeatures array itself, not a copy, so callers must not change
     * its elements.
     */
    @Override
    public Feature[] getApiFeatures() {
        return AppSetFeatures.appSetFeatures;
    }

    @Override
    protected boolean getUseDynamicLookup() {
        return true;
    }
}
