package scroll;

/**
 * Stand-in for a scroll progress listener (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
public interface ScrollListener {
    void onScrollProgress(int keepRangeMin, int keepRangeMax, int trimRangeMax, int scrollPosition);
}
