package androidx.fragment.app;

/**
 * Stand-in for a MenuProvider entry of androidx MenuHostHelper (a library internal that only the bundled library copies reach): only the members they call.
 */
public abstract class k0_2 {
    public k0_2 a;

    public abstract boolean p();
}
