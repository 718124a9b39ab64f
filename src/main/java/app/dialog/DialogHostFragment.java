/*
 * Hosts a caller-supplied Dialog in a framework DialogFragment. newInstance stores the dialog and
 * an optional cancel listener, onCreateDialog hands that dialog to the framework, and onCancel
 * forwards cancel events to the listener. With no stored dialog, a blank AlertDialog is returned
 * instead and the fragment stops showing as a dialog.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;

public class DialogHostFragment extends DialogFragment {
    private Dialog dialog;
    private DialogInterface.OnCancelListener cancelListener;
    private Dialog fallbackDialog;

    public static DialogHostFragment newInstance(Dialog dialog, DialogInterface.OnCancelListener cancelListener) {
        DialogHostFragment fragment = new DialogHostFragment();
        Dialog checkedDialog = Preconditions.checkNotNull(dialog, "Cannot display null dialog");
        // Any cancel or dismiss listeners already set on the dialog are removed before the
        // fragment stores it.
        checkedDialog.setOnCancelListener(null);
        checkedDialog.setOnDismissListener(null);
        fragment.dialog = checkedDialog;
        if (cancelListener != null) {
            fragment.cancelListener = cancelListener;
        }
        return fragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog shownDialog = this.dialog;
        // Null when the instance was not built through newInstance, for example by the no-argument
        // constructor.
        if (shownDialog == null) {
            setShowsDialog(false);
            if (this.fallbackDialog == null) {
                // Built at most once per instance; checkNotNull throws if the fragment has no
                // activity yet.
                this.fallbackDialog = new AlertDialog.Builder(Preconditions.checkNotNull(getActivity())).create();
            }
            shownDialog = this.fallbackDialog;
        }
        return shownDialog;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        super.show(fragmentManager, tag);
    }
}
