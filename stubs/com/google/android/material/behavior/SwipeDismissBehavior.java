// Stand-in for material's SwipeDismissBehavior: the settings and drag helper that SwipeDragCallback and SettleRunnable read.
package com.google.android.material.behavior;

import android.view.View;

import draghelper.DragHelper;

public class SwipeDismissBehavior {
    public DragHelper viewDragHelper;
    /** Set while the behavior itself asks its parent not to intercept touches. */
    public boolean requestingDisallowInterceptTouchEvent;
    /** Swipe direction: 0 start to end, 1 end to start, 2 either way. */
    public int swipeDirection;
    /** Fraction of the width past which a release dismisses. */
    public float dragDismissThreshold = 0.5f;
    /** Fraction of the width where fading starts. */
    public float alphaStartSwipeDistance = 0f;
    /** Fraction of the width where fading ends. */
    public float alphaEndSwipeDistance = 0.5f;

    /** Whether the view can be swiped away. */
    public boolean canSwipeDismissView(View view) {
        return true;
    }
}
