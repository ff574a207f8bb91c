package paging;

/**
 * Stand-in for a paging scroll callback (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
public interface ScrollCallback {
    void onScrollLimit(int keepRangeMin, int keepRangeMax, int trimRangeMax, boolean leftLimitTrimmed);
}
