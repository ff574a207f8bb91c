package app.view;

import android.view.View;

/**
 * Told about a touch on a view; returns whether it was consumed.
 */
public interface ViewEventListener {
    boolean onViewTouched(View view);
}
