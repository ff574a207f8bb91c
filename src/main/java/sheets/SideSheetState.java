package sheets;

import drag.DragHelper;

/**
 * Stand-in for the SideSheetBehavior internals ActionRunnable 16 reads (a library internal that no
 * job reaches): n the drag helper, m the state, x sets it.
 */
public class SideSheetState {
    public DragHelper n;
    public int m;

    public void x(int state) {
        m = state;
    }
}
