/*
 * Keeps keys ascending in parallel arrays so lookups can binary-search, while removed values are
 * tombstoned and compacted before the next insert or indexed read.
 */
package app.collection;

import java.util.Arrays;

import app.search.BinarySearch;

/**
 * A sparse array of int keys kept sorted (the loader table of MultiHolder's loader manager copy).
 */
public final class IntKeyArray {
    public int[] keys = new int[4];
    public Object[] values = new Object[4];
    public int keyCount;
    public boolean garbage;

    public Object get(int key) {
        int index = BinarySearch.search(keyCount, key, keys);
        // A negative index means the key is absent, and a tombstoned slot also reads as null.
        return index < 0 || values[index] == ArrayHelpers.DELETED ? null : values[index];
    }

    public void put(int key, Object value) {
        if (garbage) {
            ArrayHelpers.gc(this);
        }
        int index = BinarySearch.search(keyCount, key, keys);
        if (index >= 0) {
            values[index] = value;
            return;
        }
        // A miss gives the complement of the insertion point: for keys {2,5} and key 3, the search
        // gives -2, and ~-2 is 1.
        index = ~index;
        // Full arrays double in length, from 4 to 8, before the tail shifts right by one.
        if (keyCount == keys.length) {
            keys = Arrays.copyOf(keys, keyCount * 2);
            values = Arrays.copyOf(values, keyCount * 2);
        }
        System.arraycopy(keys, index, keys, index + 1, keyCount - index);
        System.arraycopy(values, index, values, index + 1, keyCount - index);
        keys[index] = key;
        values[index] = value;
        keyCount++;
    }

    public int size() {
        if (garbage) {
            ArrayHelpers.gc(this);
        }
        return keyCount;
    }

    public Object valueAt(int index) {
        if (garbage) {
            ArrayHelpers.gc(this);
        }
        return values[index];
    }
}
