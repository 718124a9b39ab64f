/*
 * Returns an app set ID from Play services and uses a second client for some failures. Each
 * failure of the primary task is matched on its ApiException status code.
 */
package app.appset;

import android.content.Context;

import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class AppSetIdProvider implements AppSetIdClient {
    private final AppSetIdClient primaryClient;
    private final AppSetIdClient fallbackClient;

    public AppSetIdProvider(Context context) {
        GoogleApiAvailabilityLight availability = GoogleApiAvailabilityLight.getInstance();
        this.primaryClient = new AppSetClient(context, availability);
        this.fallbackClient = c3.LocalAppSetIdClient.create(context);
    }

    @Override
    public final Task<AppSetIdInfo> getAppSetIdInfo() {
        // Successful and cancelled tasks pass through unchanged, and so does a failure whose
        // exception is not an ApiException.
        return this.primaryClient.getAppSetIdInfo().continueWithTask(task -> {
            if (!task.isSuccessful() && !task.isCanceled()) {
                Exception e = task.getException();
                if (e instanceof ApiException) {
                    int statusCode = ((ApiException) e).getStatusCode();
                    // Codes 43001, 43002, 43003 and 17 send the request to the fallback client.
                    // Code 17 is the one AppSetClient returns when Play services is missing or too
                    // old.
                    if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17) {
                        // Code 43000 replaces the failure with a plain Exception that carries a
                        // retry message, and code 15 returns a timeout message in the same way.
                        // Any other code keeps the original failed task.
                        if (statusCode == 43000) {
                            task = Tasks.forException(new Exception("Failed to get app set ID due to an internal error. Please try again later."));
                        } else if (statusCode == 15) {
                            return Tasks.forException(new Exception("The operation to get app set ID timed out. Please try again later."));
                        }
                    } else {
                        // These status codes fall back to the secondary client
                        task = this.fallbackClient.getAppSetIdInfo();
                    }
                }
            }
            return task;
        });
    }
}
