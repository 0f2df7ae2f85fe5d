/*
 * Supplies the lazy value for AppGlobals.INDEX_PREFS: each invoke opens the cache_index
 * SharedPreferences in mode 0 (MODE_PRIVATE) from the application instance.
 */
package app.web;

import android.content.SharedPreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CacheIndexProvider extends Lambda implements Function0 {
    public static final CacheIndexProvider INSTANCE = new CacheIndexProvider(0);

    @Override
    public final Object invoke() {
        SharedPreferences sharedPreferences = AppGlobals.getApp().getSharedPreferences("cache_index", 0);

        return sharedPreferences;
    }

    public CacheIndexProvider(int arity) {
        super(arity);
    }
}
