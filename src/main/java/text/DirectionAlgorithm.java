package text;

/**
 * Marks a text-direction algorithm (BottomSheetInsetsCallback's direction heuristic copy; reached
 * by no job).
 */
public interface DirectionAlgorithm {
}
