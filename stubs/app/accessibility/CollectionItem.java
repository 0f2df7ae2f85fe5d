// Stand-in for androidx.core's AccessibilityNodeInfoCompat.CollectionItemInfoCompat: a framework CollectionItemInfo.
package app.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

public class CollectionItem {
    public final AccessibilityNodeInfo.CollectionItemInfo info;

    private CollectionItem(AccessibilityNodeInfo.CollectionItemInfo info) {
        this.info = info;
    }

    /**
     * An item that is not a heading; the last argument is whether it is selected.
     */
    public static CollectionItem create(int rowIndex, int rowSpan, int columnIndex, int columnSpan,
            boolean selected) {
        return new CollectionItem(AccessibilityNodeInfo.CollectionItemInfo.obtain(
                rowIndex, rowSpan, columnIndex, columnSpan, false, selected));
    }
}
