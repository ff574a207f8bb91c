package app.collection;

import java.util.ArrayList;

/**
 * The changed-holder list of MultiHolder's ViewInfoStore copy: values in order,
 * a removed slot is tombstoned with ArrayHelpers.DELETED.
 */
public final class LongKeyArray {
    public Object[] values = new Object[0];
    public boolean garbage;

    public int size() {
        if (garbage) {
            ArrayList<Object> kept = new ArrayList<>();
            for (Object value : values) {
                if (value != ArrayHelpers.DELETED) {
                    kept.add(value);
                }
            }
            values = kept.toArray();
            garbage = false;
        }
        return values.length;
    }

    public Object valueAt(int index) {
        size();
        return values[index];
    }
}
