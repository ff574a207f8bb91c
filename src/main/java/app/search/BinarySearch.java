package app.search;

/**
 * Binary search over the first size sorted keys: the index of value, or the bitwise complement of
 * where it would be inserted.
 */
public final class BinarySearch {
    private BinarySearch() {
    }

    public static int search(int size, int value, int[] keys) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (keys[mid] < value) {
                low = mid + 1;
            } else if (keys[mid] > value) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return ~low;
    }
}
