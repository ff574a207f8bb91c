/*
 * A dialog dismiss listener whose effect depends on the kind number it was built with.
 */
package app.navigation;

import android.content.DialogInterface;

import com.seldelin.shared.activity.BaseActivity;

/**
 * Kind 1: closing the bad-licence dialog ends the activity.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {

    public final BaseActivity activity;
    public final int kind;

    public DismissListener(BaseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Finishing happens only while isActivityOk holds. Any kind other than 1 makes dismissal
        // do nothing.
        if (kind == 1 && activity.isActivityOk()) {
            activity.finish();
        }
    }
}
