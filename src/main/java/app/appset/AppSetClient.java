/*
 * Gets the app set ID from Google Play services through a GoogleApi connection. The static block
 * builds one Api descriptor from a client key and an AppSetClientFactory. Every instance passes
 * that descriptor to the GoogleApi base, which uses the factory to create the AppSetGmsClient when
 * a call runs. getAppSetIdInfo first checks Play services and only then queues a read whose work
 * is AppSetServiceCall.
 */
package app.appset;

import android.content.Context;

import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;

import app.appset2.AppSetFeatures;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class AppSetClient extends GoogleApi<Api.ApiOptions.NoOptions> implements AppSetIdClient {
    private static final Api.ClientKey<AppSetGmsClient> clientKey;
    private static final Api.AbstractClientBuilder<AppSetGmsClient, Api.ApiOptions.NoOptions> clientBuilder;
    private static final Api<Api.ApiOptions.NoOptions> api;
    private final Context context;
    private final GoogleApiAvailabilityLight availability;

    static {
        // The key and builder are created once, when the class loads, and every instance shares
        // them; the Api ties both together under the name AppSet.API.
        Api.ClientKey<AppSetGmsClient> key = new Api.ClientKey<>();
        clientKey = key;
        AppSetClientFactory appSetClientFactory = new AppSetClientFactory();
        clientBuilder = appSetClientFactory;
        api = new Api<>("AppSet.API", appSetClientFactory, key);
    }

    AppSetClient(Context context, GoogleApiAvailabilityLight availability) {
        super(context, api, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
        this.context = context;
        this.availability = availability;
    }

    @Override
    public final Task<AppSetIdInfo> getAppSetIdInfo() {
        // A result of 0 is ConnectionResult.SUCCESS, which means Play services is present at or
        // above the minimum version passed here.
        if (this.availability.isGooglePlayServicesAvailable(this.context, 212800000) == 0) {
            // The call uses feature app_set_id and method key 27601, and is not auto-resolvable.
            return doRead(TaskApiCall.<AppSetGmsClient, AppSetIdInfo>builder().setFeatures(AppSetFeatures.appSetIdFeature).run(new AppSetServiceCall(this)).setAutoResolveMissingFeatures(false).setMethodKey(27601).build());
        }
        // AppSetIdProvider treats status 17 as a reason to use its fallback client, so a device
        // without usable Play services still gets an ID from there.
        return Tasks.forException(new ApiException(new Status(17)));
    }
}
