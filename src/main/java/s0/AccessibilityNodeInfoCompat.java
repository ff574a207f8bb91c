package s0;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Stand-in for androidx core's AccessibilityNodeInfoCompat (a library internal that only the bundled library copies reach): only the members they call.
 */
public class AccessibilityNodeInfoCompat {
    public final AccessibilityNodeInfo mInfo;

    public AccessibilityNodeInfoCompat(AccessibilityNodeInfo info) {
        this.mInfo = info;
    }

    public void setClassName(CharSequence className) {
        mInfo.setClassName(className);
    }

    public void setScrollable(boolean scrollable) {
        mInfo.setScrollable(scrollable);
    }

    public void setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo itemInfo) {
        mInfo.setCollectionItemInfo(itemInfo);
    }

    public void setHintText(CharSequence hintText) {
        mInfo.setHintText(hintText);
    }
}
