// Stand-in for androidx.customview's ViewDragHelper.Callback (despite its name): the drag callback that DragHelper calls.
package callback;

import android.view.View;

public abstract class CacheUtils {

    public abstract boolean tryCaptureView(View child, int pointerId);

    public void onViewDragStateChanged(int state) {
    }

    public void onViewPositionChanged(View changedView, int left, int dy) {
    }

    public void onViewCaptured(View capturedChild, int activePointerId) {
    }

    public void onViewReleased(View releasedChild, float xvel, float yvel) {
    }

    public int getViewHorizontalDragRange(View child) {
        return 0;
    }

    public int clampViewPositionHorizontal(View child, int left) {
        return 0;
    }

    public int clampViewPositionVertical(View child, int top) {
        return 0;
    }
}
