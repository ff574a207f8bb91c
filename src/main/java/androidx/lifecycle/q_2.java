package androidx.lifecycle;

/**
 * Stand-in for DefaultLifecycleObserver as LifecycleDelegate names it (a library internal that no
 * job reaches).
 */
public interface q_2 {
}
