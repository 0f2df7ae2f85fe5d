/*
 * Shows a short toast on the bridge's context that reports a failure with the exception message
 * appended. Action 0 reports a failed browser launch, and any other action reports a failed
 * download.
 */
package app.web;

import android.widget.Toast;


public final class ErrorToastRunnable implements Runnable {
    public final int action;
    public final Exception error;
    public final JsBridge bridge;

    public ErrorToastRunnable(JsBridge jsBridge, Exception exc, int i) {
        this.action = i;
        this.bridge = jsBridge;
        this.error = exc;
    }

    @Override
    public final void run() {
        JsBridge jsBridge = this.bridge;
        Exception exc = this.error;
        switch (this.action) {
            case 0:
                // The duration 0 is Toast.LENGTH_SHORT, and a null message prints as the text
                // null.
                Toast.makeText(jsBridge.context, "打开浏览器失败: " + exc.getMessage(), 0).show();
                return;
            default:
                Toast.makeText(jsBridge.context, "下载失败: " + exc.getMessage(), 0).show();
                return;
        }
    }
}
