/*
 * Measures and lays out the bottom navigation's item views in one horizontal row. onMeasure first
 * computes a width for each child into itemWidths. It then measures every visible child at exactly
 * that width and the given height, and reports the sum of those widths as its own width. onLayout
 * then places the children edge to edge in child order. When shifting applies and
 * itemHorizontalTranslationEnabled is set, the selected item gets a wider slot than the others;
 * otherwise all items share the width equally.
 */
package app.ui.navmenu;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import menu.MenuModel;

import navbar.NavMenuView;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;

import vip.aidaji.app.R;

public final class BottomNavMenuView extends NavMenuView {
    /**
     * Bounds for the selected item's width in shifting mode; activeMaxItemWidth also caps every
     * item in the equal-width split.
     */
    public final int activeMaxItemWidth;
    public final int activeMinItemWidth;
    /**
     * Read only by onMeasure, and the setter requests no new pass, so a change shows at the next
     * measure.
     */
    public boolean itemHorizontalTranslationEnabled;
    /**
     * Refilled on every measure with one entry per child in child order, 0 for gone children, so
     * entry i belongs to getChildAt(i).
     */
    public final ArrayList<Integer> itemWidths;
    /**
     * Cap and floor for unselected items in shifting mode; minItemWidth is reserved for each of
     * them before the selected slot is sized.
     */
    public final int maxItemWidth;
    public final int minItemWidth;

    public BottomNavMenuView(Context context) {
        super(context);
        ArrayList<Integer> arrayList = new ArrayList<>();
        this.itemWidths = arrayList;
        // Wraps its content and centres itself in a FrameLayout parent (-2 is WRAP_CONTENT, 17 is
        // Gravity.CENTER), which matters because the measured width can be narrower than offered.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 17;
        setLayoutParams(layoutParams);
        Resources resources = getResources();
        this.maxItemWidth = resources.getDimensionPixelSize(R.dimen.design_bottom_navigation_item_max_width);
        this.minItemWidth = resources.getDimensionPixelSize(R.dimen.design_bottom_navigation_item_min_width);
        this.activeMaxItemWidth = resources.getDimensionPixelSize(R.dimen.design_bottom_navigation_active_item_max_width);
        this.activeMinItemWidth = resources.getDimensionPixelSize(R.dimen.design_bottom_navigation_active_item_min_width);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children sit side by side at their measured widths and full height; gone children
        // (visibility 8) are skipped and take no space, and usedWidth is the running offset from
        // the start edge.
        int childCount = getChildCount();
        int width = right - left;
        int height = bottom - top;
        int usedWidth = 0;
        for (int index = 0; index < childCount; index++) {
            View childAt = getChildAt(index);
            if (childAt.getVisibility() != 8) {
                // Right-to-left layouts place items from the right edge
                if (ViewCompat.getLayoutDirection(this) == 1) {
                    // The offset counts back from the right: with width 1000 and a first child 300
                    // wide, that child spans 700 to 1000.
                    int childRight = width - usedWidth;
                    childAt.layout(childRight - childAt.getMeasuredWidth(), 0, childRight, height);
                } else {
                    childAt.layout(usedWidth, 0, childAt.getMeasuredWidth() + usedWidth, height);
                }
                usedWidth = childAt.getMeasuredWidth() + usedWidth;
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // itemCount counts menu items while the loops walk children, so the split divides by menu
        // items even when some children are gone.
        MenuModel menu = getMenu();
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int itemCount = menu.getItems().size();
        int childCount = getChildCount();
        ArrayList<Integer> widths = itemWidths;
        widths.clear();
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Every child is measured at exactly the view's full height.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, 1073741824);
        int labelVisibilityMode = getLabelVisibilityMode();
        // Shifting applies when the label mode is -1 and there are more than three items, or when
        // the mode is 0.
        boolean shifting = labelVisibilityMode == -1 ? itemCount > 3 : labelVisibilityMode == 0;
        int activeMax = activeMaxItemWidth;
        if (shifting && itemHorizontalTranslationEnabled) {
            // Shifting mode: the selected item is wider than the others
            View selected = getChildAt(getSelectedItemPosition());
            int activeWidth = activeMinItemWidth;
            if (selected.getVisibility() != 8) {
                // The selected child is first measured with at most activeMax to learn its natural
                // width, which is then raised to at least activeMinItemWidth.
                selected.measure(View.MeasureSpec.makeMeasureSpec(activeMax, Integer.MIN_VALUE), heightSpec);
                activeWidth = Math.max(activeWidth, selected.getMeasuredWidth());
            }
            // A gone selected child is not subtracted, so then every item counts as inactive.
            int inactiveCount = itemCount - (selected.getVisibility() != 8 ? 1 : 0);
            // The selected slot leaves minItemWidth for each other item. Example: width 1000, 5
            // items, min 100, max 200, activeMin 150, activeMax 300, selected measuring 250:
            // activeItemWidth = min(600, 250) = 250, remaining 750, each of 4 others gets min(187,
            // 200) = 187, and extra = 750 - 748 = 2 goes to the first two visible children.
            int activeItemWidth = Math.min(width - minItemWidth * inactiveCount, Math.min(activeWidth, activeMax));
            int remaining = width - activeItemWidth;
            // Dividing by 1 when no item is inactive avoids a division by zero.
            int inactiveItemWidth = Math.min(remaining / (inactiveCount != 0 ? inactiveCount : 1), maxItemWidth);
            int extra = remaining - inactiveCount * inactiveItemWidth;
            for (int index = 0; index < childCount; index++) {
                int childWidth;
                if (getChildAt(index).getVisibility() != 8) {
                    if (index == getSelectedItemPosition()) {
                        childWidth = activeItemWidth;
                    } else {
                        childWidth = inactiveItemWidth;
                    }
                    // Spread leftover pixels over the first items
                    if (extra > 0) {
                        childWidth++;
                        extra--;
                    }
                } else {
                    childWidth = 0;
                }
                widths.add(Integer.valueOf(childWidth));
            }
        } else {
            // Equal split capped at activeMax: width 1000 over 3 items gives 333 each with extra
            // 1, so the first visible child gets 334.
            int itemWidth = Math.min(width / (itemCount != 0 ? itemCount : 1), activeMax);
            int extra = width - itemCount * itemWidth;
            for (int index = 0; index < childCount; index++) {
                int childWidth;
                if (getChildAt(index).getVisibility() != 8) {
                    if (extra > 0) {
                        childWidth = itemWidth + 1;
                        extra--;
                    } else {
                        childWidth = itemWidth;
                    }
                } else {
                    childWidth = 0;
                }
                widths.add(Integer.valueOf(childWidth));
            }
        }
        int totalWidth = 0;
        for (int index = 0; index < childCount; index++) {
            View childAt = getChildAt(index);
            if (childAt.getVisibility() != 8) {
                // Each child is measured at exactly its computed width, and its layout params
                // width is overwritten with the result.
                childAt.measure(View.MeasureSpec.makeMeasureSpec(widths.get(index), 1073741824), heightSpec);
                childAt.getLayoutParams().width = childAt.getMeasuredWidth();
                totalWidth = childAt.getMeasuredWidth() + totalWidth;
            }
        }
        // Own width is the sum of visible children, not the offered width, so caps can leave the
        // row narrower than its parent.
        setMeasuredDimension(totalWidth, height);
    }

    /**
     * Only stores the flag; onMeasure combines it with the label mode to choose shifting widths.
     */
    public void setItemHorizontalTranslationEnabled(boolean enabled) {
        this.itemHorizontalTranslationEnabled = enabled;
    }
}
