package sheets;

import androidx.customview.widget.ViewDragHelper;

/**
 * Stand-in for the SideSheetBehavior internals ActionRunnable 16 reads (a library internal):
 * viewDragHelper, state and setStateInternal.
 */
public class SideSheetState {
    public ViewDragHelper viewDragHelper;
    public int state;

    public void setStateInternal(int state) {
        this.state = state;
    }
}
