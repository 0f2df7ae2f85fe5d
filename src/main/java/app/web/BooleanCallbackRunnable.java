/*
 * Runs on request to pass the stored boolean to the shared JsBridge.valueCallback, and does
 * nothing when no callback is registered.
 */
package app.web;

import kotlin.jvm.functions.Function1;

public final class BooleanCallbackRunnable implements Runnable {
    public final boolean value;

    public BooleanCallbackRunnable(boolean value) {
        this.value = value;
    }

    @Override
    public final void run() {
        Function1 callback = JsBridge.valueCallback;
        if (callback != null) {
            callback.invoke(value);
        }
    }
}
