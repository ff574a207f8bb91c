package androidx.recyclerview.widget;

/**
 * Stand-in for ViewBoundsCheck.BoundFlags (a library internal that only MultiHolder's copy
 * reaches): mBoundFlags holds the wanted relations, mRvStart/mRvEnd the parent's start/end,
 * mChildStart/mChildEnd the child's.
 */
public class BoundFlags {
    public int mBoundFlags, mRvStart, mRvEnd, mChildStart, mChildEnd;

    public boolean boundsMatch() {
        return matches(0, mChildStart, mRvStart) && matches(4, mChildStart, mRvEnd) && matches(8, mChildEnd, mRvStart) && matches(12, mChildEnd, mRvEnd);
    }

    // 1 = greater, 2 = equal, 4 = less; a group with no wanted bit always matches
    private boolean matches(int shift, int x, int y) {
        int wanted = (mBoundFlags >> shift) & 7;
        int relation = x > y ? 1 : x == y ? 2 : 4;
        return wanted == 0 || (wanted & relation) != 0;
    }
}
