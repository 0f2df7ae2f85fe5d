// Stand-in for material's SwipeDismissBehavior: the settings and drag helper that SwipeDragCallback and SettleRunnable read.
package com.google.android.material.behavior;

import android.view.View;

import draghelper.DragHelper;

public class SwipeDismissBehavior {
    /** The drag helper (viewDragHelper). */
    public DragHelper a_3;
    /** Set while the behavior itself asks its parent not to intercept touches. */
    public boolean c;
    /** Swipe direction: 0 start to end, 1 end to start, 2 either way. */
    public int d;
    /** Fraction of the width past which a release dismisses. */
    public float e = 0.5f;
    /** Fraction of the width where fading starts. */
    public float f = 0f;
    /** Fraction of the width where fading ends. */
    public float g = 0.5f;

    /**
     * Whether the view can be swiped away (canSwipeDismissView).
     */
    public boolean s(View view) {
        return true;
    }
}
