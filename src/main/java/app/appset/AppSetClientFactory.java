package app.appset;

import android.content.Context;
import android.os.Looper;

import app.appset.d_2;
import q2.h_2;

/**
 * Builds the connected client for the API. The options object is cast but not used.
 */
final class AppSetClientFactory extends p2.a_2.a_3 {
    @Override
    public final p2.a_2.f_2 b(Context context, Looper looper, s2.c_2 clientSettings, Object obj, q2.c_2 connectionCallbacks, h_2 connectionFailedListener) {
        p2.a_2.d_2.c_2 options = (p2.a_2.d_2.c_2) obj;
        return new d_2(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}
