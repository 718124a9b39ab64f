/*
 * A single method that hands back an asynchronous Task, which yields an AppSetIdInfo.
 */
package app.appset2;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Task;

public interface AppSetIdClient {
    Task<AppSetIdInfo> getAppSetIdTask();
}
