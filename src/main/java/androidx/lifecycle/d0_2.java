package androidx.lifecycle;

/**
 * Stand-in for ProcessLifecycleOwner's counters (a library internal that only ActionRunnable 5
 * reaches): g resumed and c started activities, h pause and i stop sent.
 */
public class d0_2 {
    public int g;
    public int c;
    public boolean h;
    public boolean i;
    public final Registry k = new Registry();

    public static class Registry {
        public Lifecycle.Event last;

        public void d(Lifecycle.Event event) {
            last = event;
        }
    }
}
