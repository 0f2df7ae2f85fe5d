package app.view.swipe;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import draghelper.DragHelper;

import viewsupport.ViewAnimationHelper;

/**
 * Drives a_3's settle animation one frame at a time. It re-posts itself until a_3 is null or
 * continueSettling returns false.
 */
public final class SettleRunnable implements Runnable {
    public final View view;
    public final SwipeDismissBehavior behavior;

    public SettleRunnable(SwipeDismissBehavior behavior, View view, boolean isDismiss) {
        this.behavior = behavior;
        this.view = view;
    }

    @Override
    public final void run() {
        DragHelper dragHelper = this.behavior.a_3;
        if (dragHelper == null || !dragHelper.continueSettling()) {
            return;
        }
        View view = this.view;
        ViewAnimationHelper.postOnAnimation(view, this);
    }
}
