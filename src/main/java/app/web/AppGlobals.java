/*
 * Holds app-wide helpers: a shared Gson, a lazily opened SharedPreferences that indexes cached
 * pages, access to the application instance, and the html_cache directory under the app's files
 * directory. clearAll empties both the cache_index_ keys in those preferences and the files in
 * that directory. It logs failures rather than throwing them.
 */
package app.web;

import android.content.SharedPreferences;
import android.util.Log;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.google.gson.Gson;
import com.laowang.forum.LaoWangApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public abstract class AppGlobals {
    public static final Gson GSON = new Gson();

    public static final Lazy INDEX_PREFS = LazyKt.lazy(CacheIndexProvider.INSTANCE);

    static {
        // The client is built here but not kept
        new OkHttpClient.Builder().connectTimeout(
            30L, TimeUnit.SECONDS
        ).readTimeout(30L, TimeUnit.SECONDS).writeTimeout(30L, TimeUnit.SECONDS).build();
    }

    /**
     * Throws UninitializedPropertyAccessException when the application instance hasn't been set.
     * The trailing throw null only ends the method for the compiler and never runs.
     */
    public static LaoWangApplication getApp() {
        LaoWangApplication laoWangApplication = LaoWangApplication.instance;

        if (laoWangApplication != null) {
            return laoWangApplication;
        }

        Intrinsics.throwUninitializedPropertyAccessException("instance");

        throw null;
    }

    /**
     * Creates the directory on first use. The result of mkdirs isn't checked, so the returned File
     * may still not exist.
     */
    public static File getCacheDir() {
        File file = new File(getApp().getFilesDir(), "html_cache");

        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }

    /**
     * Matching keys are gathered first, then removed through the editor, and apply writes the
     * removal in the background. After that, only the direct entries of the cache directory are
     * deleted.
     */
    public static void clearAll() {
        try {
            SharedPreferences.Editor editor = ((SharedPreferences) INDEX_PREFS.getValue()).edit();

            List<String> list = new ArrayList<>();
            Map<String, ?> all = ((SharedPreferences) INDEX_PREFS.getValue()).getAll();

            Set<String> keySet = all.keySet();
            Iterator<String> iterator = keySet.iterator();

            while (iterator.hasNext()) {
                String it = iterator.next();

                Intrinsics.checkNotNull(it);

                if (StringsKt.startsWith(it, "cache_index_", false)) {
                    list.add(it);
                }
            }

            for (String it : list) {
                editor.remove(it);
            }

            editor.apply();

            File cacheDir = getCacheDir();
            File[] listFiles = cacheDir.listFiles();

            if (listFiles != null) {
                for (File file : listFiles) {
                    file.delete();
                }
            }

            Log.d("CacheManager", "✓ 清除所有缓存完成");
        } catch (Exception e) {
            Log.e("CacheManager", "清除所有缓存失败", e);
        }
    }

    /**
     * Deletes children before the entry itself, since File.delete only removes empty directories.
     * When listFiles returns null, the delete is still attempted.
     */
    public static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();

            if (listFiles != null) {
                for (File child : listFiles) {
                    Intrinsics.checkNotNull(child);
                    deleteRecursively(child);
                }
            }
        }

        file.delete();
    }
}
