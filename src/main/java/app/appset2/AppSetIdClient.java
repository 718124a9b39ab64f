package app.appset2;

import tasks.Task;

/**
 * Gives asynchronous access to the app set ID information.
 */
public interface AppSetIdClient {
    Task<AppSetIdInfo> getAppSetIdTask();
}
