package app.util;

import android.graphics.drawable.Drawable;

/**
 * A host (the application, or an activity that overrides it) that supplies the background of the
 * quick settings panel's buttons.
 */
public interface ManagedApp {
	Drawable createButtonBackground();
}
