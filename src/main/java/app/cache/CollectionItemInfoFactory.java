/*
 * Wraps the platform factory for the item info that describes one cell of an accessibility
 * collection.
 */
package app.cache;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Builds accessibility collection item infos (androidx CollectionItemInfoCompat.obtain).
 */
public final class CollectionItemInfoFactory {
    public static AccessibilityNodeInfo.CollectionItemInfo obtainItemInfo(int rowIndex, int rowSpan,
            int columnIndex, int columnSpan, boolean heading, boolean selected) {
        // Arguments pass straight through in the same order.
        return AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, heading, selected);
    }
}
