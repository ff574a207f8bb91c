package text;

/**
 * Marks a text-direction algorithm (BottomSheetInsetsCallback's direction heuristic copy).
 */
public interface DirectionAlgorithm {
}
