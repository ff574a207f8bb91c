package app.collection;

/**
 * Shared markers of the sparse arrays in this package: a deleted slot is tombstoned and the array
 * compacted later by gc.
 */
public final class ArrayHelpers {
    public static final Object DELETED = new Object();
    public static final Object DELETED_ENTRY = DELETED;

    private ArrayHelpers() {
    }

    public static void gc(IntKeyArray array) {
        int kept = 0;
        for (int i = 0; i < array.keyCount; i++) {
            if (array.values[i] != DELETED) {
                array.keys[kept] = array.keys[i];
                array.values[kept] = array.values[i];
                kept++;
            }
        }
        for (int i = kept; i < array.keyCount; i++) {
            array.values[i] = null;
        }
        array.keyCount = kept;
        array.garbage = false;
    }
}
