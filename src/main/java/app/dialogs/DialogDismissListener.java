/*
 * Dismisses the held dialog on click. Every kind, unknown ones included, takes the same dismiss
 * path.
 */
package app.dialogs;

import android.app.Dialog;
import android.view.View;

/** A click listener that dismisses the dialog. */
public final class DialogDismissListener implements View.OnClickListener {
	
	public final Dialog dialog;
	
	public final int kind;

	public DialogDismissListener(Dialog dialog, int kind) {
		this.kind = kind;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View clicked) {
		switch(kind) {
		
			default:
			case 0:
				dialog.dismiss();
				break;
			case 1:
				dialog.dismiss();
				break;
			case 2:
				dialog.dismiss();
				break;
			case 3:
				dialog.dismiss();
				break;
		}
	}
}
