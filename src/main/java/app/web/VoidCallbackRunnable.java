/*
 * Runs on request to invoke the shared JsBridge.exitCallback, if one has been registered.
 */
package app.web;

import kotlin.jvm.functions.Function0;

public final class VoidCallbackRunnable implements Runnable {
    @Override
    public final void run() {
        Function0 callback = JsBridge.exitCallback;
        if (callback != null) {
            callback.invoke();
        }
    }
}
