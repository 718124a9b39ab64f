/*
 * Checks AppSetIdProvider under Robolectric. Its first answers must be app-scoped, with a
 * 36-character id that stays the same on a second call. Then the private primaryClient is replaced
 * with clients that fail with status codes 43000 and 15, and these must give the internal-error
 * and timeout messages.
 */
package app.appset;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSetIdProviderTest {
    /**
     * Idling the main looper runs the callbacks posted there, so the returned task is complete
     * before getResult or getException reads it.
     */
    private static Task<AppSetIdInfo> run(AppSetIdProvider provider) {
        Task<AppSetIdInfo> task = provider.getAppSetIdInfo();
        shadowOf(Looper.getMainLooper()).idle();
        return task;
    }

    // One test: Play services keeps process-wide singletons that hold the first test's context.
    @Test
    public void answersFromFallbackAndTurnsInternalErrorAndTimeoutIntoMessages() throws Exception {
        AppSetIdProvider provider = new AppSetIdProvider(RuntimeEnvironment.getApplication());
        AppSetIdInfo info = run(provider).getResult();
        assertEquals(AppSetIdInfo.SCOPE_APP, info.getScope());
        assertEquals(36, info.getId().length());
        assertEquals(info.getId(), run(provider).getResult().getId());

        // primaryClient is private, so reflection is needed to swap in a lambda client whose task
        // always fails with an ApiException carrying the given status code.
        Field primary = AppSetIdProvider.class.getDeclaredField("primaryClient");
        primary.setAccessible(true);
        String[] messages = new String[2];
        // The message for each code is stored at the same index and checked against the text
        // asserted below.
        int[] codes = {43000, 15};
        for (int i = 0; i < 2; i++) {
            int code = codes[i];
            // The lambda captures the local copy made for this pass, so each fake client reports
            // its own code.
            primary.set(provider, (AppSetIdClient) () -> Tasks.forException(new ApiException(new Status(code))));
            messages[i] = run(provider).getException().getMessage();
        }
        assertEquals("Failed to get app set ID due to an internal error. Please try again later.", messages[0]);
        assertEquals("The operation to get app set ID timed out. Please try again later.", messages[1]);
    }
}
