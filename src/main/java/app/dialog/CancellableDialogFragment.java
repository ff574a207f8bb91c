/*
 * DialogFragment that shows a supplied Dialog if one was set, otherwise a lazily built empty
 * AlertDialog, and forwards cancellation to an optional listener.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.common.internal.Preconditions;

public class CancellableDialogFragment extends DialogFragment {

    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;
    public AlertDialog alertDialog;

    public CancellableDialogFragment() {
    }

    public CancellableDialogFragment(int ignored) {
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        if (cancelListener!=null)
            cancelListener.onCancel(dialog);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog result = dialog;

        if (result==null) {
            // Only the fallback path calls setShowsDialog(false); a preset dialog leaves that
            // setting unchanged.
            setShowsDialog(false);
            if (alertDialog==null) {
                final Activity activity = getActivity();
                // Throws if the fragment is not attached to an activity; the built dialog is
                // cached, so later calls reuse it.
                Preconditions.checkNotNull(activity);
                alertDialog = new AlertDialog.Builder(activity).create();
            }
            result = alertDialog;
        }

        return result;
    }
}
