package c2;

/**
 * Stand-in for a ViewPager page-change callback (a library internal that only the bundled library copies reach): only the members they call.
 */
public interface OnPageChangeListener {
    void onPageScrolled(int position, float positionOffset);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
