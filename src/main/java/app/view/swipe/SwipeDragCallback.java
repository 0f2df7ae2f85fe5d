/*
 * Supplies the ViewDragHelper callbacks that let a SwipeDismissBehavior drag a child sideways and
 * decide whether to dismiss it. Capture records the pointer and the starting left edge. Clamping
 * and fading measure from that edge during the drag. Release picks a final left edge from the
 * fling direction or the drag distance, then starts a settle that SettleRunnable drives frame by
 * frame.
 */
package app.view.swipe;

import android.view.View;
import android.view.ViewParent;

import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.behavior.SwipeDismissBehavior;

import androidx.core.view.ViewCompat;

public final class SwipeDragCallback extends ViewDragHelper.Callback {
    public final SwipeDismissBehavior swipeBehavior;
    /**
     * Pointer that owns the current drag, or -1 when none does. It is set on capture and cleared
     * on release.
     */
    public int activePointerId;
    /**
     * Left edge of the child at capture, which clamping, fading and release all measure from.
     */
    public int initialLeft;

    public SwipeDragCallback(SwipeDismissBehavior sdb) {
        this.swipeBehavior = sdb;
        this.activePointerId = -1;
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        return view.getWidth();
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        int capturedPointerId = this.activePointerId;
        // Any pointer may start a drag while none is held. During a drag only the holding pointer
        // is accepted, and the behavior still decides whether this child may be swiped.
        return (capturedPointerId == -1 || capturedPointerId == pointerId) && this.swipeBehavior.canSwipeDismissView(child);
    }

    @Override
    public final void onViewCaptured(View child, int activePointerId) {
        this.activePointerId = activePointerId;
        this.initialLeft = child.getLeft();
        ViewParent parent = child.getParent();
        if (parent != null) {
            // Mark the disallow request as coming from the behavior itself while it propagates.
            this.swipeBehavior.requestingDisallowInterceptTouchEvent = true;
            // Stops ancestors from intercepting the gesture once the drag has begun. The flag is true
            // only for the length of this call.
            parent.requestDisallowInterceptTouchEvent(true);
            this.swipeBehavior.requestingDisallowInterceptTouchEvent = false;
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        this.swipeBehavior.getClass();
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left, int dx) {
        int min;
        int max;
        boolean isRtl = ViewCompat.getLayoutDirection(child) == 1;
        int swipeDirection = this.swipeBehavior.swipeDirection;
        // Each allowed side reaches one view width from initialLeft. With initialLeft 0 and width
        // 300, direction 0 clamps to [0, 300] left-to-right and to [-300, 0] in RTL. Direction 1 mirrors
        // that, and any other direction allows [-300, 300].
        if (swipeDirection == 0) {
            if (isRtl) {
                min = this.initialLeft - child.getWidth();
                max = this.initialLeft;
            } else {
                min = this.initialLeft;
                max = child.getWidth() + min;
            }
        } else if (swipeDirection != 1) {
            min = this.initialLeft - child.getWidth();
            max = child.getWidth() + this.initialLeft;
        } else if (isRtl) {
            min = this.initialLeft;
            max = child.getWidth() + min;
        } else {
            min = this.initialLeft - child.getWidth();
            max = this.initialLeft;
        }
        return Math.min(Math.max(min, left), max);
    }

    @Override
    public final void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
        float width = child.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
        float alphaStartDistance = width * swipeDismissBehavior.alphaStartSwipeDistance;
        float alphaEndDistance = child.getWidth() * swipeDismissBehavior.alphaEndSwipeDistance;
        float distance = Math.abs(left - this.initialLeft);
        // Alpha is 1 up to the start distance, 0 from the end distance, and linear between. With
        // width 300 and fractions 0.1 and 0.6, the bounds are 30 and 180, so a distance of 105 gives alpha 0.5.
        if (distance <= alphaStartDistance) {
            child.setAlpha(1.0f);
        } else if (distance >= alphaEndDistance) {
            child.setAlpha(0.0f);
        } else {
            child.setAlpha(Math.min(Math.max(0.0f, 1.0f - ((distance - alphaStartDistance) / (alphaEndDistance - alphaStartDistance))), 1.0f));
        }
    }

    @Override
    public final int clampViewPositionVertical(View child, int top, int dy) {
        // Returning the current top pins the child vertically, so drags move it sideways only.
        return child.getTop();
    }

    @Override
    public final void onViewReleased(View child, float xvel, float yvel) {
        int left;
        // Clearing the pointer first lets the next touch capture the view again with any pointer
        // id.
        this.activePointerId = -1;
        int width = child.getWidth();
        boolean dismiss = false;
        SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
        // Only direction counts for a fling. A fling the wrong way leaves the view undismissed
        // even when it was dragged past the distance threshold. Direction values other than 0, 1
        // and 2 never dismiss on a fling.
        if (xvel != 0.0f) {
            boolean isRtl = ViewCompat.getLayoutDirection(child) == 1;
            int swipeDirection = swipeDismissBehavior.swipeDirection;
            // A fling dismisses only when it points the way the behavior allows.
            if (swipeDirection == 2) {
                dismiss = true;
            } else if (swipeDirection == 0) {
                if (isRtl) {
                    if (xvel < 0.0f) {
                        dismiss = true;
                    }
                } else if (xvel > 0.0f) {
                    dismiss = true;
                }
            } else if (swipeDirection == 1) {
                if (isRtl) {
                    if (xvel > 0.0f) {
                        dismiss = true;
                    }
                } else if (xvel < 0.0f) {
                    dismiss = true;
                }
            }
        } else if (Math.abs(child.getLeft() - this.initialLeft) >= Math.round(child.getWidth() * swipeDismissBehavior.dragDismissThreshold)) {
            dismiss = true;
        }
        // A dismissed view slides a full width away, leftward for a leftward fling and otherwise
        // toward the side it already sits on. With initialLeft 0 and width 300, a slow dismissed
        // release at -170 goes to -300.
        if (dismiss) {
            if (!(xvel < 0.0f)) {
                left = child.getLeft() >= this.initialLeft ? this.initialLeft + width : this.initialLeft - width;
            } else {
                left = this.initialLeft - width;
            }
        } else {
            left = this.initialLeft;
        }
        // settleViewAt returns true while more frames are needed. The SettleRunnable then keeps
        // advancing the settle on each animation frame until it finishes.
        if (swipeDismissBehavior.viewDragHelper.settleViewAt(left, child.getTop())) {
            SettleRunnable settleRunnable = new SettleRunnable(swipeDismissBehavior, child, dismiss);
            ViewCompat.postOnAnimation(child, settleRunnable);
        }
    }
}
