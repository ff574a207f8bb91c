package androidx.lifecycle;

/**
 * Stand-in for Lifecycle as LifecycleDelegate names it (a library internal that no job reaches).
 */
public abstract class t_2 {
}
