package androidx.activity;

/**
 * Stand-in for ComponentActivity's report-fully-drawn executor (a library internal that only
 * ActionRunnable 1 reaches): g is the pending task.
 */
public class k_2 {
    public Runnable g;
}
