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
public final class l_2 implements AppSetIdClient {
    private final Context context;

    private l_2(Context context) {
        this.context = context;
    }

    public static AppSetIdClient d(Context context) {
        return new l_2(context.getApplicationContext());
    }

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
