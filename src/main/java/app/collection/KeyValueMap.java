package app.collection;

import androidx.collection.SimpleArrayMap;

/**
 * The array map of the bundled library copies in MultiHolder: androidx's SimpleArrayMap.
 */
public class KeyValueMap extends SimpleArrayMap<Object, Object> {
    public KeyValueMap(int capacity) {
        super(capacity);
    }
}
