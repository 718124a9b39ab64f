package app.appset;

import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.Status;

final class AppSetIdCallbackImpl extends AppSetIdCallbackStub {
    final k3.i_2 taskSource;

    AppSetIdCallbackImpl(AppSetClient appSetClient, k3.i_2 taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public final void onAppSetIdResult(Status status, zzc result) {
        // A null result is passed on as null; otherwise its two fields are copied into the
        // returned value.
        q2.k_2.a(status, result != null ? new k2.c_2(result.R(), result.Q()) : null, this.taskSource);
    }
}
