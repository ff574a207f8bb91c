package app.ui;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Background colours of the letter icons; white letters stay readable on each of them.
 */
public final class LetterColors {
    public static final LetterColors INSTANCE = new LetterColors();

    public final List<Integer> colors = Collections.unmodifiableList(Arrays.asList(
        0xFFE53935, 0xFFD81B60, 0xFF8E24AA, 0xFF5E35B1, 0xFF3949AB, 0xFF1E88E5,
        0xFF00897B, 0xFF43A047, 0xFF6D4C41, 0xFF546E7A, 0xFFF4511E, 0xFF039BE5));
    public final int count = colors.size();

    private LetterColors() {
    }
}
