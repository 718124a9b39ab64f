/*
 * Receives the service's answer and completes the task that AppSetServiceCall was given.
 */
package app.appset;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

final class AppSetIdCallbackImpl extends AppSetIdCallbackStub {
    final TaskCompletionSource taskSource;

    AppSetIdCallbackImpl(AppSetClient appSetClient, TaskCompletionSource taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public final void onAppSetIdResult(Status status, zzc result) {
        // A null result gives a null AppSetIdInfo; TaskUtil then completes the task from the
        // status, either with the value or with an ApiException.
        TaskUtil.setResultOrApiException(status, result != null ? new AppSetIdInfo(result.zzb(), result.zza()) : null, this.taskSource);
    }
}
