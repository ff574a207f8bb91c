package sheets;

/**
 * Stand-in for the BottomSheetBehavior internals that BottomSheetInsetsCallback's insets listener
 * copy reads (a library internal): B top inset, A and r bottom insets, t/u/v
 * pad bottom/left/right, x/y/z margin left/right/top; Q updates the peek height.
 */
public class BottomSheetBehavior {
    public int A, B, r;
    public boolean t, u, v, x, y, z;
    public int peekHeightUpdates;

    public void Q() {
        peekHeightUpdates++;
    }
}
