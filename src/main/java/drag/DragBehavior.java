package drag;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.behavior.SwipeDismissBehavior;

/**
 * Stand-in for the state that Material's SwipeDismissBehavior keeps package-private: c is its view
 * drag helper and i its swipe direction; w() is canSwipeDismissView().
 */
public abstract class DragBehavior extends SwipeDismissBehavior<View> {
    public ViewDragHelper c;
    public int i;

    public boolean w(View view) {
        return canSwipeDismissView(view);
    }
}
