/*
 * Tests how the bottom navigation bar splits its width among items and where it places them.
 * layout measures the bar at an exact width and 56 px height, lays it out and compares the widths
 * recorded in itemWidths. assertLefts checks each child's left edge. Both tests use the main
 * activity's five-item bar, and the second also builds a three-item bar.
 */
package app.ui.navmenu;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.View.MeasureSpec;

import com.laowang.forum.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BottomNavMenuViewTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private static void layout(BottomNavMenuView bar, int width, Integer... widths) {
        bar.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(56, MeasureSpec.EXACTLY));
        bar.layout(0, 0, bar.getMeasuredWidth(), 56);
        assertEquals(asList(widths), bar.itemWidths);
    }

    private static void assertLefts(BottomNavMenuView bar, int... lefts) {
        for (int i = 0; i < lefts.length; i++) {
            assertEquals(lefts[i], bar.getChildAt(i).getLeft());
        }
    }

    @Test
    public void mainBarSplitsWidthSideBySide() {
        // 322 over five items is 64 each with 2 px left over, given one each to the first two
        // items. The lefts are the running sums 0, 65, 130, 194, 258.
        layout(activity.menuView, 322, 65, 65, 64, 64, 64);
        assertLefts(activity.menuView, 0, 65, 130, 194, 258);
    }

    @Test
    public void widthRules() {
        BottomNavMenuView bar = activity.menuView;
        // capped at 168dp, leftover one pixel each
        layout(bar, 1000, 169, 169, 169, 169, 169);
        bar.getChildAt(4).setVisibility(View.GONE);
        // The GONE fifth item gets width 0, while the other four keep the widths of the five-way
        // split.
        layout(bar, 322, 65, 65, 64, 64, 0);
        bar.getChildAt(4).setVisibility(View.VISIBLE);
        // label mode -1 with five items shifts: the selected one gets 96dp
        bar.setSelectedItemPosition(1);
        bar.setItemHorizontalTranslationEnabled(true);
        // After 96 for the selected item, 305 remains for four items: 76 each with 1 px left over,
        // which goes to the first.
        layout(bar, 401, 77, 96, 76, 76, 76);
        bar.setLabelVisibilityMode(1);
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_SUPPORTS_RTL;
        bar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // Label mode 1 splits evenly again: 401 / 5 is 80 with 1 left over, giving 81 to the first
        // item. In right-to-left layout the first child sits rightmost at left 320.
        layout(bar, 401, 81, 80, 80, 80, 80);
        assertLefts(bar, 320, 240, 160, 80, 0);

        BottomNavMenuView three = new BottomNavMenuView(activity);
        for (int i = 0; i < 3; i++) {
            three.addItem(new DefaultBottomNavItemStyle(activity));
        }
        three.setItemHorizontalTranslationEnabled(true);
        layout(three, 300, 100, 100, 100);
        three.setLabelVisibilityMode(0);
        // Three items in 300 px split as 100 each. Label mode 0 changes the split to 96, 102 and
        // 102, still totalling 300.
        layout(three, 300, 96, 102, 102);
    }
}
