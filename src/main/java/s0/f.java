package s0;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Stand-in for androidx core's AccessibilityNodeInfoCompat (a library internal that only the bundled library copies reach): only the members they call.
 */
public class f {
    public final AccessibilityNodeInfo a;

    public f(AccessibilityNodeInfo info) {
        this.a = info;
    }

    /** setClassName */
    public void j(CharSequence className) {
        a.setClassName(className);
    }

    /** setScrollable */
    public void n(boolean scrollable) {
        a.setScrollable(scrollable);
    }

    /** setCollectionItemInfo */
    public void k(AccessibilityNodeInfo.CollectionItemInfo itemInfo) {
        a.setCollectionItemInfo(itemInfo);
    }

    /** setHintText */
    public void m(CharSequence hintText) {
        a.setHintText(hintText);
    }
}
