/*
 * Builds Handlers whose messages are posted as asynchronous, so looper sync barriers do not hold
 * them back, picking the API by SDK level. The init block runs createHandler on the main looper
 * once, when the object is first accessed, and runCatching turns any failure there into null.
 */
package app.async

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.asCoroutineDispatcher

object HandlerCompat {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        val mainHandler = runCatching {
            createHandler(Looper.getMainLooper()).asCoroutineDispatcher()
        }.getOrNull()
    }

    // Creates an async Handler via reflection, falling back to a plain Handler
    fun createHandler(looper: Looper): Handler {
        // From API 28, Handler.createAsync is found by reflection, and a lookup or invoke failure
        // is not caught here but reaches the caller.
        return if (Build.VERSION.SDK_INT >= 28) {
            val createAsyncMethod = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            createAsyncMethod.invoke(null, looper) as Handler
        } else {
            try {
                val constructor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
                )
                // A null callback and true for the async flag are passed, and only
                // NoSuchMethodException falls back to a plain synchronous Handler, while other
                // reflection errors propagate.
                constructor.newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                Handler(looper)
            }
        }
    }
}
