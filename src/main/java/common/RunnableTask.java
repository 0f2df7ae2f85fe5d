package common;

import android.app.Activity;
import android.os.Process;

/**
 * Posted after the toast of a setting that needs a fresh start (kind 15: display settings, kind
 * 16: line switch): both end the app.
 */
public final class RunnableTask implements Runnable {
    public final int kind;
    public final Object target;

    public RunnableTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        ((Activity) target).finishAffinity();
        Process.killProcess(Process.myPid());
    }
}
