package sheets;

/**
 * Stand-in for the BottomSheetBehavior internals that BottomSheetInsetsCallback's insets listener
 * copy reads (a library internal): the insets, the system-window padding and margin flags, and
 * updatePeekHeight.
 */
public class BottomSheetBehavior {
    public int insetBottom, insetTop, gestureInsetBottom;
    public boolean paddingBottomSystemWindowInsets, paddingLeftSystemWindowInsets, paddingRightSystemWindowInsets;
    public boolean marginLeftSystemWindowInsets, marginRightSystemWindowInsets, marginTopSystemWindowInsets;
    public int peekHeightUpdates;

    public void updatePeekHeight() {
        peekHeightUpdates++;
    }
}
