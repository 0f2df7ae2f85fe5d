package app.web;

import functions.Function0;

public final class VoidCallbackRunnable implements Runnable {
    @Override
    public final void run() {
        Function0 callback = JsBridge.voidCallback;
        if (callback != null) {
            callback.invoke();
        }
    }
}
