/*
 * Wraps a caller-supplied Dialog in an AndroidX DialogFragment. newInstance checks and stores the
 * dialog plus an optional cancel listener; onCreateDialog returns it, and onCancel relays cancel
 * events to that listener.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.internal.Preconditions;

public class SupportDialogFragment extends DialogFragment {
    private Dialog dialog;
    private DialogInterface.OnCancelListener cancelListener;
    private Dialog fallbackDialog;

    public static SupportDialogFragment newInstance(Dialog dialog, DialogInterface.OnCancelListener cancelListener) {
        SupportDialogFragment supportDialogFragment = new SupportDialogFragment();
        // Throws with this message when dialog is null, before any state is stored.
        Dialog checkedDialog = Preconditions.checkNotNull(dialog, "Cannot display null dialog");
        // Listeners already set on the dialog are cleared before the fragment keeps it.
        checkedDialog.setOnCancelListener(null);
        checkedDialog.setOnDismissListener(null);
        supportDialogFragment.dialog = checkedDialog;
        if (cancelListener != null) {
            supportDialogFragment.cancelListener = cancelListener;
        }
        return supportDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog shownDialog = this.dialog;
        // With no dialog given, setShowsDialog(false) runs and an empty AlertDialog is built once and reused,
        // so onCreateDialog never returns null.
        if (shownDialog == null) {
            setShowsDialog(false);
            if (this.fallbackDialog == null) {
                // getContext is null while the fragment is detached, so checkNotNull throws rather
                // than building the dialog.
                this.fallbackDialog = new AlertDialog.Builder(Preconditions.checkNotNull(getContext())).create();
            }
            shownDialog = this.fallbackDialog;
        }
        return shownDialog;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        super.show(fragmentManager, tag);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        // With no listener passed to newInstance, a cancel does nothing here.
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }
}
