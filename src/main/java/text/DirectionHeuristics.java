package text;

import app.display.BottomSheetInsetsCallback;

/**
 * The default text-direction heuristic: first strong character, left to right when undecided.
 */
public final class DirectionHeuristics {
    public static final BottomSheetInsetsCallback defaultHeuristic = new BottomSheetInsetsCallback(null, false);

    private DirectionHeuristics() {
    }
}
