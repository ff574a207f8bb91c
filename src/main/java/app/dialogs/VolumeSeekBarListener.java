/*
 * Sets the music stream volume to the seek bar's progress on every change, from the user or from
 * code. It passes no flags, so no volume UI is shown. If the audio service is unavailable the
 * change is dropped.
 */
package app.dialogs;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

import com.seldelin.shared.BaseApplication;

public final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		AudioManager am = (AudioManager) BaseApplication.instance.getSystemService(Context.AUDIO_SERVICE);
		if (am != null) {
			am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
		}
	}

}
