package drag;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.behavior.SwipeDismissBehavior;

/**
 * Stand-in for the state that Material's SwipeDismissBehavior keeps package-private: its
 * viewDragHelper and swipeDirection.
 */
public abstract class DragBehavior extends SwipeDismissBehavior<View> {
    public ViewDragHelper viewDragHelper;
    public int swipeDirection;
}
