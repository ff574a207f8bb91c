package views;

import android.view.View;

/**
 * A view to take out of its parent (ActionRunnable 24).
 */
public class DetachableView {
    public View view;
}
