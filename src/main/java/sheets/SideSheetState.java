package sheets;

import androidx.customview.widget.ViewDragHelper;

/**
 * Stand-in for the SideSheetBehavior internals ActionRunnable 16 reads (a library internal): n the
 * drag helper, m the state, x sets it.
 */
public class SideSheetState {
    public ViewDragHelper n;
    public int m;

    public void x(int state) {
        m = state;
    }
}
