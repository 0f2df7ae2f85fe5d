// Stand-in for kotlinx-coroutines-android's HandlerContext: the coroutine dispatcher of a Handler.
package app.async;

import android.os.Handler;

import kotlinx.coroutines.android.HandlerDispatcher;
import kotlinx.coroutines.android.HandlerDispatcherKt;

public final class MainHandler {
    public final HandlerDispatcher dispatcher;

    public MainHandler(Handler handler) {
        this.dispatcher = HandlerDispatcherKt.from(handler);
    }
}
