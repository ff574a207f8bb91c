package c2;

/**
 * Stand-in for a ViewPager page-change callback (a library internal that only the bundled library copies reach): only the members they call.
 */
public interface b_2 {
    void h(int position, float positionOffset);

    void d(int position);

    void g(int state);
}
