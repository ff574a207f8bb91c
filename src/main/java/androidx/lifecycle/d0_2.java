package androidx.lifecycle;

/**
 * Stand-in for ProcessLifecycleOwner's counters (a library internal that only ActionRunnable 5
 * reaches): resumedCounter and startedCounter count resumed and started activities, pauseSent and
 * stopSent say whether ON_PAUSE and ON_STOP were sent.
 */
public class d0_2 {
    public int resumedCounter;
    public int startedCounter;
    public boolean pauseSent;
    public boolean stopSent;
    public final Registry registry = new Registry();

    public static class Registry {
        public Lifecycle.Event last;

        public void handleLifecycleEvent(Lifecycle.Event event) {
            last = event;
        }
    }
}
