package app.view.swipe;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import draghelper.DragHelper;

import androidx.core.view.ViewCompat;

/**
 * Drives viewDragHelper's settle animation one frame at a time. It re-posts itself until
 * viewDragHelper is null or continueSettling returns false.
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
        DragHelper dragHelper = this.behavior.viewDragHelper;
        if (dragHelper == null || !dragHelper.continueSettling()) {
            return;
        }
        View view = this.view;
        ViewCompat.postOnAnimation(view, this);
    }
}
