/*
 * Checks button support code under Robolectric. It covers how the login button background is
 * layered and restyled, and how the checked state survives a Parcel round trip. It also covers
 * what checkable views report to accessibility, and how a swipe-to-dismiss drag callback clamps,
 * fades and settles a captured child. The last two tests check how a buffer table finds field
 * offsets through its vtable and that a created handler marks messages asynchronous. JUnit builds
 * the activity, behavior and callback fields fresh for every test. swipeChild must run before the
 * swipe tests drive the callback directly.
 */
package app.button;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.*;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.view.View;
import android.view.accessibility.*;
import android.widget.FrameLayout;

import app.async.HandlerCompat;
import app.buffer.BufferTable;
import app.shape.*;
import app.view.state.ViewSavedState;
import app.view.swipe.SwipeDragCallback;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.*;
import com.laowang.forum.ui.main.MainActivity;

import draghelper.DragHelper;

import java.nio.ByteBuffer;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ButtonComponentsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final SwipeDismissBehavior behavior = new SwipeDismissBehavior();
    /**
     * The tests set swipeDirection, the alpha distances and viewDragHelper on behavior and expect
     * the callback to act on them, so the callback has to wrap this same instance.
     */
    private final SwipeDragCallback callback = new SwipeDragCallback(behavior);

    @Test
    public void loginButtonHasShapeUnderRipple() {
        // The login button on the main screen's first tab must have a ripple background with a
        // shaped mask layer.
        var ripple = (RippleDrawable) Robolectric.buildActivity(MainActivity.class).setup().get().getTabs()[0].getBinding().btnLogin.getBackground();
        assertTrue(ripple.findDrawableByLayerId(android.R.id.mask) instanceof ShapedDrawable);
        // Layer 0 of the ripple is an inset whose content is a two-layer LayerDrawable, and both
        // of its layers must be shaped drawables.
        var layers = (LayerDrawable) ((InsetDrawable) ripple.getDrawable(0)).getDrawable();
        assertTrue(layers.getDrawable(0) instanceof ShapedDrawable && layers.getDrawable(1) instanceof ShapedDrawable);
    }

    @Test
    public void backgroundHelperRules() throws Exception {
        var button = new MaterialButton(activity);
        var helper = new ButtonBackgroundHelper(button, new ShapeModel(new FixedCornerSize(4)));
        helper.updateColors(); // before the first rebuild: nothing to restyle
        button.setPadding(10, 10, 10, 10);
        // insetTop is set directly, so updatePadding starts from a top inset of 4 instead of the
        // one the helper began with.
        helper.insetTop = 4;
        helper.updatePadding(6, 2);
        assertEquals(12, button.getPaddingTop());
        assertEquals(12, button.getPaddingBottom());
        // The stroked drawable is kept before restyling, so the assertSame below proves
        // updateColors changes this drawable in place rather than building a new one.
        ShapedDrawable stroked = helper.getShapeDrawable(false);
        helper.strokeWidth = 3;
        helper.strokeColor = ColorStateList.valueOf(Color.RED);
        helper.updateColors();
        assertSame(stroked, helper.getShapeDrawable(false));
        assertSame(helper.strokeColor, stroked.state.strokeColor);
        assertEquals(3f, stroked.state.strokeWidth, 0);
        var round = new ShapeModel(new FixedCornerSize(12));
        helper.updateShapeAppearance(round);
        // shapeModel is private, so reflection reads it to show the new shape reached the stroked
        // drawable, the drawable from getShapeDrawable(true) and the ripple mask.
        var shape = ShapedDrawable.class.getDeclaredField("shapeModel");
        shape.setAccessible(true);
        for (Object d : new Object[] {stroked, helper.getShapeDrawable(true), helper.rippleMask}) {
            assertSame(round, shape.get(d));
        }
    }

    /**
     * Writes the state into a fresh Parcel and rewinds to position 0 before reading, so the value
     * is rebuilt through its creator the way a real save and restore does it. The test class
     * loader lets the read find app classes.
     */
    private static <T> T parcel(android.os.Parcelable state) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(state, 0);
        parcel.setDataPosition(0);
        return parcel.readParcelable(ButtonComponentsTest.class.getClassLoader());
    }

    @Test
    public void checkedFlagSurvivesParcel() {
        var button = new MaterialButton(activity);
        button.setChecked(true);
        var restored = new MaterialButton(activity);
        restored.onRestoreInstanceState(parcel(button.onSaveInstanceState()));
        assertTrue(restored.isChecked());
        // EMPTY_STATE: no parent state
        var none = new ButtonSavedState(ViewSavedState.EMPTY_STATE);
        // Wrapping EMPTY_STATE leaves superState null in memory. After a parcel round trip
        // superState comes back as the EMPTY_STATE singleton, and EMPTY_STATE itself unparcels to
        // the same instance.
        assertNull(none.superState);
        ButtonSavedState back = parcel(none);
        assertSame(ViewSavedState.EMPTY_STATE, back.superState);
        assertSame(ViewSavedState.EMPTY_STATE, parcel(ViewSavedState.EMPTY_STATE));
    }

    @Test
    public void delegatesReportCheckableState() {
        var group = new MaterialButtonToggleGroup(activity);
        for (int i = 0; i < 3; i++) {
            group.addView(new MaterialButton(activity));
        }
        // With the first of three buttons GONE, the checked third button is expected at column
        // index 1, so hidden children are not counted in the collection position.
        group.getChildAt(0).setVisibility(View.GONE);
        ((MaterialButton) group.getChildAt(2)).setChecked(true);
        var info = info(group.getChildAt(2));
        assertEquals(1, info.getCollectionItemInfo().getColumnIndex());
        assertTrue(info.getCollectionItemInfo().isSelected());
        // The checkable image button must report checked both in its node info and in an
        // initialized accessibility event.
        var image = new CheckableImageButton(activity);
        image.setChecked(true);
        info = info(image);
        assertTrue(info.isCheckable() && info.isChecked());
        var event = AccessibilityEvent.obtain();
        image.onInitializeAccessibilityEvent(event);
        assertTrue(event.isChecked());
        // Setting the checkable field directly is enough for the menu item's node info to report
        // it as checkable.
        var item = new NavigationMenuItemView(activity);
        item.checkable = true;
        assertTrue(info(item).isCheckable());
    }

    /**
     * Fills a fresh node info from the view, so each assertion sees only what that view reports.
     */
    private static AccessibilityNodeInfo info(View view) {
        var info = AccessibilityNodeInfo.obtain();
        view.onInitializeAccessibilityNodeInfo(info);
        return info;
    }

    /**
     * Lays out a 300 by 100 child and idles the main looper so the layout has run. It then
     * installs a DragHelper on the parent with the shared callback and captures the child with
     * pointer 0, so later callback calls act on a held child.
     */
    private View swipeChild() {
        var parent = new FrameLayout(activity);
        var child = new View(activity);
        parent.addView(child, new FrameLayout.LayoutParams(300, 100));
        activity.setContentView(parent);
        shadowOf(Looper.getMainLooper()).idle();
        behavior.viewDragHelper = new DragHelper(parent, callback);
        behavior.viewDragHelper.captureChildView(child, 0);
        return child;
    }

    @Test
    public void releasedSwipeSettlesAway() {
        View child = swipeChild();
        child.offsetLeftAndRight(200);
        callback.onViewReleased(child, 0, 0);
        // A hundred 16 ms steps advance the clock about 1.6 seconds, enough for the settle started
        // on release to reach its end at the child's width of 300 with alpha 0.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals(300, child.getLeft());
        assertEquals(0f, child.getAlpha(), 0);
    }

    @Test
    public void swipeRules() {
        View child = swipeChild();
        // Right after capture on pointer 0, pointer 1 is refused. The last line expects the same
        // pointer to be accepted once the releases below have run.
        assertFalse(callback.tryCaptureView(child, 1));
        // Layout direction only resolves to right-to-left when the app declares RTL support, which
        // the row with layout direction 1 needs.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_SUPPORTS_RTL;
        // direction, layout direction (1: right to left), min, max
        for (int[] c : new int[][] {{0, 0, 0, 300}, {1, 0, -300, 0}, {2, 0, -300, 300}, {0, 1, -300, 0}}) {
            behavior.swipeDirection = c[0];
            child.setLayoutDirection(c[1]);
            // Row {1, 0, -300, 0}: direction 1 in left-to-right layout allows only leftward
            // positions, so -999 clamps to -300 and 999 clamps to 0. Row {0, 1, -300, 0} shows
            // direction 0 under right-to-left giving that same range.
            assertEquals(c[2], callback.clampViewPositionHorizontal(child, -999, 0));
            assertEquals(c[3], callback.clampViewPositionHorizontal(child, 999, 0));
        }
        child.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        // Of the 300 px width, the fade runs from 30 to 180 px of offset. At 20 alpha stays 1, at
        // 105 it is (105 - 30) / 150 = 0.5 faded, and -200 lies beyond 180 on the other side, so
        // alpha is 0.
        behavior.alphaStartSwipeDistance = 0.1f;
        behavior.alphaEndSwipeDistance = 0.6f;
        // left, alpha
        for (float[] a : new float[][] {{20, 1}, {105, 0.5f}, {-200, 0}}) {
            callback.onViewPositionChanged(child, (int) a[0], 0, 0, 0);
            assertEquals(a[1], child.getAlpha(), 0.001f);
        }
        // direction, x velocity, left at release, where it settles
        for (int[] r : new int[][] {{0, 100, 50, 300}, {0, -100, 50, 0}, {2, -100, 50, -300}, {0, 0, 160, 300}, {0, 0, 100, 0}}) {
            behavior.swipeDirection = r[0];
            // offsetLeftAndRight takes a delta, so subtracting the current left moves the child to
            // the row's release position.
            child.offsetLeftAndRight(r[2] - child.getLeft());
            callback.onViewReleased(child, r[1], 0);
            // Release starts a settle on the drag helper's scroller, so its final x is where the
            // child is headed. With velocity the direction follows it. At zero velocity, left 160
            // goes on to 300 while left 100 returns to 0.
            assertEquals(r[3], behavior.viewDragHelper.scroller.getFinalX());
        }
        assertTrue(callback.tryCaptureView(child, 1));
    }

    @Test
    public void bufferTableReadsInsideItsVtable() {
        // The table starts at 100, and the int there (12) is subtracted to find the vtable at 88.
        // The vtable's first short says it is 6 bytes long, so slot 4 (at 92) is inside and reads
        // 40. Slot 6 (at 94, holding 9) is past that length and reads 0.
        var buffer = ByteBuffer.allocate(104).putShort(88, (short) 6).putShort(92, (short) 40).putShort(94, (short) 9).putInt(100, 12);
        var table = new BufferTable() { };
        table.init(100, buffer);
        assertEquals(40, table.getFieldOffset(4));
        assertEquals(0, table.getFieldOffset(6));
        // With no buffer the lookup gives 0 instead of reading.
        table.init(100, null);
        assertEquals(0, table.getFieldOffset(4));
    }

    @Test
    public void createdHandlerIsAsynchronous() {
        var handler = HandlerCompat.INSTANCE.createHandler(Looper.getMainLooper());
        var message = Message.obtain(handler, () -> { });
        handler.sendMessage(message);
        // The message is built without any async flag, so the flag checked after sending comes
        // from the handler created for the main looper.
        assertTrue(message.isAsynchronous());
    }
}
