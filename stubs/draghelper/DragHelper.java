// Stand-in for androidx.customview's ViewDragHelper: capturing a child and settling it with an OverScroller.
package draghelper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;

import androidx.customview.widget.ViewDragHelper;

public class DragHelper {
    public final ViewGroup parent;
    public final ViewDragHelper.Callback callback;
    public final OverScroller scroller;
    public View capturedView;

    public DragHelper(ViewGroup parent, ViewDragHelper.Callback callback) {
        this.parent = parent;
        this.callback = callback;
        this.scroller = new OverScroller(parent.getContext());
    }

    public void captureChildView(View child, int activePointerId) {
        capturedView = child;
        callback.onViewCaptured(child, activePointerId);
    }

    /**
     * Starts moving the captured view from where it is to (left, top). Returns whether there is
     * motion left to do; continueSettling then moves it frame by frame.
     */
    public boolean settleViewAt(int left, int top) {
        int startLeft = capturedView.getLeft();
        int startTop = capturedView.getTop();
        int dx = left - startLeft;
        int dy = top - startTop;
        if (dx == 0 && dy == 0) {
            scroller.abortAnimation();
            return false;
        }
        scroller.startScroll(startLeft, startTop, dx, dy);
        return true;
    }

    /**
     * Moves the captured view to the scroller's current position and tells the callback. Returns
     * whether the settle is still going on.
     */
    public boolean continueSettling() {
        boolean keepGoing = scroller.computeScrollOffset();
        int x = scroller.getCurrX();
        int y = scroller.getCurrY();
        int dx = x - capturedView.getLeft();
        int dy = y - capturedView.getTop();
        if (dx != 0) {
            capturedView.offsetLeftAndRight(dx);
        }
        if (dy != 0) {
            capturedView.offsetTopAndBottom(dy);
        }
        if (dx != 0 || dy != 0) {
            callback.onViewPositionChanged(capturedView, x, y, dx, dy);
        }
        if (keepGoing && x == scroller.getFinalX() && y == scroller.getFinalY()) {
            scroller.abortAnimation();
            keepGoing = false;
        }
        return keepGoing;
    }
}
