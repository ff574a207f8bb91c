package androidx.recyclerview.widget;

/**
 * Item count of a RecyclerView state, as read by the scroll math in nativecode/AppUtils.kt.
 */
public abstract class a1_2 {
    public abstract int b();
}
