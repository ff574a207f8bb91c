package app.search;

import java.util.Arrays;

/**
 * Binary search over the first size sorted keys: the index of value, or the bitwise complement of
 * where it would be inserted.
 */
public final class BinarySearch {
    private BinarySearch() {
    }

    public static int search(int size, int value, int[] keys) {
        return Arrays.binarySearch(keys, 0, size, value);
    }
}
