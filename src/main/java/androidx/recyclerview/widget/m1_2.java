package androidx.recyclerview.widget;

/**
 * Stand-in for ViewBoundsCheck.BoundFlags (a library internal that only MultiHolder's copy
 * reaches): a holds the wanted relations, b/c the parent's start/end, d/e the child's.
 */
public class m1_2 {
    public int a, b, c, d, e;

    public boolean a() {
        return matches(0, d, b) && matches(4, d, c) && matches(8, e, b) && matches(12, e, c);
    }

    // 1 = greater, 2 = equal, 4 = less; a group with no wanted bit always matches
    private boolean matches(int shift, int x, int y) {
        int wanted = (a >> shift) & 7;
        int relation = x > y ? 1 : x == y ? 2 : 4;
        return wanted == 0 || (wanted & relation) != 0;
    }
}
