package app.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import app.util.ActivityUtils;

/**
 * A key listener that catches the back button for dialogs
 * and passes it to the activity.
 */
public final class BackKeyListener implements DialogInterface.OnKeyListener {

  public final Activity activity;

  public BackKeyListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // Only the back key is consumed. It returns true even when the activity is inactive, so the
    // dialog never handles back itself.
    if (keyCode != KeyEvent.KEYCODE_BACK) {
      return false;
    } else {
      if (ActivityUtils.isActive(activity)) {
        activity.onBackPressed();
      }
      return true;
    }
  }
}
