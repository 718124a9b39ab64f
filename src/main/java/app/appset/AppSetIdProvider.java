package app.appset;

import android.content.Context;

import k3.h_2;

/**
 * Tries the primary client first and routes some failures elsewhere.
 */
public final class AppSetIdProvider implements k2.b_2 {
    private final k2.b_2 primaryClient;
    private final k2.b_2 fallbackClient;

    public AppSetIdProvider(Context context) {
        com.google.android.gms.common.b_2 availability = com.google.android.gms.common.b_2.f();
        this.primaryClient = new AppSetClient(context, availability);
        this.fallbackClient = c3.l_2.d(context);
    }

    @Override
    public final h_2<k2.c_2> a() {
        return this.primaryClient.a().h(task -> {
            // Successful or cancelled tasks pass through unchanged.
            if (!task.m() && !task.k()) {
                Exception e = task.i();
                if (e instanceof p2.b_2) {
                    int statusCode = ((p2.b_2) e).b();
                    // Status codes 43001, 43002, 43003 and 17 go to the fallback client. Code 17
                    // also covers the unavailable case from the primary client.
                    if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17) {
                        // Code 43000 becomes a generic internal-error failure, and code 15 becomes
                        // a timeout failure. Other codes and non-status exceptions return the
                        // original failure.
                        if (statusCode == 43000) {
                            task = k3.k_2.b(new Exception("Failed to get app set ID due to an internal error. Please try again later."));
                        } else if (statusCode == 15) {
                            return k3.k_2.b(new Exception("The operation to get app set ID timed out. Please try again later."));
                        }
                    } else {
                        // These status codes fall back to the secondary client
                        task = this.fallbackClient.a();
                    }
                }
            }
            return task;
        });
    }
}
