package app.display;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Detaches the background drawables of a view tree that is being destroyed, so that drawables
 * kept elsewhere no longer hold its views.
 */
public final class ViewCleaner {

	public static void clear(View view) {
		Drawable background = view.getBackground();
		if (background != null) {
			background.setCallback(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				clear(group.getChildAt(i));
			}
		}
	}
}
