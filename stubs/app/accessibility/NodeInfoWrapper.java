// Stand-in for androidx.core's AccessibilityNodeInfoCompat: the framework node info it wraps.
package app.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

public class NodeInfoWrapper {
    public final AccessibilityNodeInfo info;

    public NodeInfoWrapper(AccessibilityNodeInfo info) {
        this.info = info;
    }

    public void setCollectionItem(CollectionItem item) {
        info.setCollectionItemInfo(item.info);
    }
}
