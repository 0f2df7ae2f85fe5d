/*
 * Fills accessibility events and node info for three kinds of checkable views, chosen by the kind
 * passed in. Kind 0 is a button inside a MaterialButtonToggleGroup, where the stored view is the
 * group and the host is the button. Kind 1 is a CheckableImageButton, and any other value is a
 * NavigationMenuItemView. Each branch first lets the base delegate fill defaults, then adds
 * checked or checkable state, and initView casts the stored view to the type that branch expects.
 */
package app.button;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class ToggleAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final View view;
    public final int kind;

    public ToggleAccessibilityDelegate(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        // Only kind 1 adds the checked flag to events; the other kinds keep the defaults.
        switch (kind) {
            case 1:
                super.onInitializeAccessibilityEvent(host, event);
                event.setChecked(((CheckableImageButton) view).isChecked());
                break;
            default:
                super.onInitializeAccessibilityEvent(host, event);
                break;
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        AccessibilityNodeInfo nativeInfo = info.unwrap();

        switch (kind) {
            case 0: {
                super.onInitializeAccessibilityNodeInfo(host, info);
                final MaterialButtonToggleGroup group = initView();

                // Position among the group's buttons that count as visible
                int colIndex = -1;
                // The index counts only earlier siblings that are MaterialButtons passing group.isChildVisible.
                // It stays -1 when the host isn't found.
                if (host instanceof MaterialButton) {
                    int visibleButtonIndex = 0;
                    for (int i = 0; i < group.getChildCount(); i++) {
                        if (group.getChildAt(i) == host) {
                            colIndex = visibleButtonIndex;
                            break;
                        }
                        if (group.getChildAt(i) instanceof MaterialButton
                                && group.isChildVisible(i)) {
                            visibleButtonIndex++;
                        }
                    }
                }
                final MaterialButton button = (MaterialButton) host;
                // Reports the button as one cell in a single row: row 0, row span 1, column
                // colIndex, column span 1, not a heading, and selected when checked. For example,
                // children [visible button, hidden button, host] give colIndex 1.
                info.setCollectionItemInfo(
                        AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(
                                0,
                                1,
                                colIndex,
                                1,
                                false,
                                button.isChecked()));
                break;
            }
            case 1: {
                super.onInitializeAccessibilityNodeInfo(host, info);
                final CheckableImageButton button = initView();
                // Checkable comes from the view's checkable field and checked from isChecked, both
                // set on the unwrapped platform node.
                nativeInfo.setCheckable(button.checkable);
                nativeInfo.setChecked(button.isChecked());
                break;
            }
            default: {
                super.onInitializeAccessibilityNodeInfo(host, info);
                final NavigationMenuItemView item = initView();
                nativeInfo.setCheckable(item.checkable);
                break;
            }
        }
    }

    /**
     * Unchecked cast whose type is inferred from the assignment target. A kind that doesn't match
     * the stored view fails with ClassCastException at that assignment.
     */
    @SuppressWarnings("unchecked")
    private <T> T initView() {
        return (T) view;
    }
}
