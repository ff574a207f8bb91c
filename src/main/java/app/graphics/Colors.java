package app.graphics;

/**
 * Color arithmetic (androidx ColorUtils).
 */
public final class Colors {
    /** The color with its alpha replaced. */
    public static int withAlpha(int color, int alpha) {
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
