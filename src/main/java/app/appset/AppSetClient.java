package app.appset;

import android.content.Context;

import com.google.android.gms.common.api.Status;

import app.appset.d_2;
import k3.h_2;

/**
 * API client that fetches the app set ID from the platform service.
 */
public final class AppSetClient extends p2.e_2<p2.a_2.d_2.c_2> implements k2.b_2 {
    private static final p2.a_2.g_2<d_2> clientKey;
    private static final p2.a_2.a_3<d_2, p2.a_2.d_2.c_2> clientBuilder;
    private static final p2.a_2<p2.a_2.d_2.c_2> api;
    private final Context context;
    private final com.google.android.gms.common.b_2 availability;

    static {
        p2.a_2.g_2<d_2> key = new p2.a_2.g_2<>();
        clientKey = key;
        AppSetClientFactory appSetClientFactory = new AppSetClientFactory();
        clientBuilder = appSetClientFactory;
        api = new p2.a_2<>("AppSet.API", appSetClientFactory, key);
    }

    AppSetClient(Context context, com.google.android.gms.common.b_2 availability) {
        super(context, api, p2.a_2.d_2.c, p2.e_2.a_2.c);
        this.context = context;
        this.availability = availability;
    }

    @Override
    public final h_2<k2.c_2> a() {
        // Proceeds only when the availability check against version 212800000 returns 0.
        if (this.availability.h(this.context, 212800000) == 0) {
            // The call uses feature k2.f_2.a and method key 27601, and is not auto-resolvable.
            return e(com.google.android.gms.common.api.internal.c_2.a().d(k2.f_2.a).b(new AppSetServiceCall(this)).c(false).e(27601).a());
        }
        // Otherwise fails straight away with status 17, which the provider treats as a reason to
        // use its fallback.
        return k3.k_2.b(new p2.b_2(new Status(17)));
    }
}
