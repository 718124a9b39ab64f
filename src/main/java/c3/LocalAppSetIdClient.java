/*
 * Gives an app-scoped app set id without Google Play services. The first getAppSetIdInfo call
 * draws a random UUID and stores it in private shared preferences, and every later call returns
 * that stored id as an already completed task.
 */
package c3;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * App set id client that works without Google Play services: an app-scoped id made once and kept
 * in the app's shared preferences.
 */
public final class LocalAppSetIdClient implements AppSetIdClient {
    private final Context context;

    private LocalAppSetIdClient(Context context) {
        this.context = context;
    }

    public static AppSetIdClient create(Context context) {
        // The application context is kept, so the client does not hold a short-lived activity
        // context.
        return new LocalAppSetIdClient(context.getApplicationContext());
    }

    /**
     * The method is synchronized, so two first calls on one client cannot each draw and store a
     * different id.
     */
    @Override
    public synchronized Task<AppSetIdInfo> getAppSetIdInfo() {
        SharedPreferences preferences = this.context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE);
        String id = preferences.getString("app_set_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("app_set_id", id).apply();
        }
        return Tasks.forResult(new AppSetIdInfo(id, AppSetIdInfo.SCOPE_APP));
    }
}
