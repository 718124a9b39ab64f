/*
 * Checks that two dialog-hosting fragments, one on the platform fragment manager and one on the
 * androidx manager, show a supplied Dialog and pass its cancellation to a callback. Each test
 * builds an activity, wraps a new Dialog with newInstance and the cancelled list's add method,
 * shows it, and then hands it to cancelShown, which drives the main looper and checks the list.
 */
package app.dialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogFragmentsTest {
    private final List<Object> cancelled = new ArrayList<>();

    /**
     * The first idle runs the pending fragment transaction so the dialog is showing. The second
     * idle lets anything that cancel posts to the main looper run before the list is checked.
     */
    private void cancelShown(Dialog dialog) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.contains(dialog));
    }

    @Test
    public void platformFragmentShowsDialogAndPassesCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new Dialog(activity);
        DialogHostFragment.newInstance(dialog, cancelled::add).show(activity.getFragmentManager(), "error");
        cancelShown(dialog);
    }

    @Test
    public void androidxFragmentShowsDialogAndPassesCancel() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Dialog dialog = new Dialog(activity);
        SupportDialogFragment.newInstance(dialog, cancelled::add).show(activity.getSupportFragmentManager(), "error");
        cancelShown(dialog);
    }
}
