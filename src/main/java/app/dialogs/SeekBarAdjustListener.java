/*
 * Steps the given seek bar through MultiHolder's static helpers on click. Kind 0 calls stepVolume
 * with false, 1 calls stepVolume with true, 2 calls stepBrightness with false, and any other kind
 * calls stepBrightness with true.
 */
package app.dialogs;

import app.holder.MultiHolder;

import android.view.View;
import android.widget.SeekBar;

public final class SeekBarAdjustListener implements View.OnClickListener {
	
	public final SeekBar bar;
	
	public final MultiHolder owner;
	
	public final int kind;
	
	public SeekBarAdjustListener(MultiHolder owner, SeekBar bar, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.bar = bar;
	}

	@Override
	public final void onClick(View clicked) {
		switch(kind) {
		
			case 0:
				// owner.getClass() throws NullPointerException when owner is null, before any
				// stepping; the same holds in every branch.
				owner.getClass();
				MultiHolder.stepVolume(bar, false);
				break;
			case 1:
				owner.getClass();
				MultiHolder.stepVolume(bar, true);
				break;
			case 2:
				owner.getClass();
				MultiHolder.stepBrightness(bar, false);
				break;
			default:
				owner.getClass();
				MultiHolder.stepBrightness(bar, true);
				break;
		}
	}
}
