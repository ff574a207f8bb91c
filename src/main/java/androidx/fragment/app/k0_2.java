package androidx.fragment.app;

/**
 * Stand-in for a MenuProvider entry of androidx MenuHostHelper (a library internal that only the bundled library copies reach): only the members they call. fragmentManager is the FragmentManager that the provider serves.
 */
public abstract class k0_2 {
    public k0_2 fragmentManager;

    public abstract boolean dispatchOptionsItemSelected();
}
