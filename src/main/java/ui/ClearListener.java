package ui;

/**
 * Listener that a ClearableMultiAutoCompleteTextView accepts for its clear icon.
 */
public interface ClearListener {
}
