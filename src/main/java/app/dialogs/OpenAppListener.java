/*
 * Opens an app through AppLauncher on behalf of the host activity when performed. Kind 0 opens the
 * package of the HOME entry in the shared app list, and kinds 1, 2 and every other kind open the
 * same hard-coded package.
 */
package app.dialogs;

import android.app.Activity;

import com.seldelin.shared.SeldelinBaseApps;

import app.launcher.AppLauncher;

public final class OpenAppListener implements ActionTask {
	
	public final int kind;
	
	public final Activity hostActivity;
	
	public OpenAppListener(Activity activity, int kind) {
		this.kind = kind;
		hostActivity = activity;
	}

	@Override
	public final void perform() {
		switch(kind) {
		
			case 0:
				AppLauncher.launch(SeldelinBaseApps.HOME.getPackageName(), hostActivity);
				break;
			case 1:
				AppLauncher.launch("com.whatsapp", hostActivity);
				break;
			default:
			case 2:
				AppLauncher.launch("com.whatsapp", hostActivity);
				break;
		}
	}
	
}
