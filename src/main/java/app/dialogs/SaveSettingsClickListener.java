/*
 * On click, dismisses the dialog fragment if it is still reachable, tells a hosting BaseActivity
 * that the dialog closed, and stores the chosen ButtonAction's index in shared preferences under
 * PREF_021. The fragment is held weakly so the listener does not keep it alive. settings is
 * cleared after the first click, so later clicks still dismiss and notify but write nothing.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import actions.ButtonAction;
import app.util.ActivityUtils;

import appcore.AppUtils;

import com.seldelin.shared.activity.BaseActivity;

import java.lang.ref.WeakReference;

public final class SaveSettingsClickListener implements View.OnClickListener {

	public ButtonAction settings;
	
	public final WeakReference fragmentRef;
	
	public SaveSettingsClickListener(TwoButtonDialogFragment fragment, ButtonAction settings) {
		fragmentRef = new WeakReference(fragment);
		this.settings = settings;
	}
	
	@Override
	public void onClick(View clicked) {
		DialogFragment fragment = (DialogFragment) fragmentRef.get();
		if (fragment != null) {
			fragment.dismiss();
		}
		
		Context context = clicked.getContext();
		Activity activity = ActivityUtils.getActivity(context);
		
		BaseActivity baseActivity;
		if (activity instanceof BaseActivity) {
			baseActivity = (BaseActivity) activity;
		} else {
			baseActivity = null;
		}
		
		if (baseActivity != null) {
			baseActivity.onDialogClosed();
		}
		
		// Both a ButtonAction and a BaseActivity host are needed, so a click from any other
		// context writes nothing.
		if ((settings != null) && (baseActivity != null)) {
			final int providedSettings = this.settings.index;
			try {
				SharedPreferences preferences = AppUtils.getPreferences();
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("PREF_021", providedSettings);
				// apply updates the in-memory preferences at once and writes to disk
				// asynchronously. Any exception while getting or editing the preferences is caught
				// and dropped.
				editor.apply();
			} catch (Exception e) {
				String exceptionToString = e.getMessage();
			}
		}
		
		// Drop the reference to the settings
		settings = null;
	}

}
