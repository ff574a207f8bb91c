/*
 * Sends each seek bar progress change as a level to a settings service connection that is looked
 * up again on every change. fromUser is not checked, so changes made from code are sent too, and a
 * null service drops the change. A RemoteException is ignored. A SecurityException hands the
 * service to MultiHolder.writeTo, but only while the activity held weakly in the holder's primary
 * slot is not finishing or destroyed.
 */
package app.dialogs;

import app.holder.MultiHolder;

import android.app.Activity;
import android.os.RemoteException;
import android.widget.SeekBar;

import java.lang.ref.WeakReference;

import app.settings.SettingsServiceConnection;

import app.util.ActivityUtils;

public final class RemoteSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	public final MultiHolder owner;
	
	public RemoteSeekBarListener(MultiHolder holder) {
		owner = holder;
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		SettingsServiceConnection service = com.facebook.imagepipeline.nativecode.AppUtilsKt.getService(false, null);
		if (service != null) {
			try {
				service.setLevel(progress);
			} catch (RemoteException e) {
				// The remote call failed; ignore it
				
			} catch(SecurityException s) {
				Activity activity = (Activity) ((WeakReference) owner.primary).get();
				if (!ActivityUtils.isFinishingOrDestroyed(activity)) {
					MultiHolder.writeTo(activity, service);
				}
			}
		}
	}

}
