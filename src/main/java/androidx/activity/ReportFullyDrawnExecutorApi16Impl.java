package androidx.activity;

/**
 * Stand-in for ComponentActivity's report-fully-drawn executor (a library internal that only
 * ActionRunnable 1 reaches): mRunnable is the pending task.
 */
public class ReportFullyDrawnExecutorApi16Impl {
    public Runnable mRunnable;
}
