/*
 * Runs one of five dialog-click actions, chosen by the kind code given at construction, after
 * casting the stored target to the type that action needs. Kind 0 finishes the main activity. Kind
 * 1 wipes shared app state, WebView data, cache files and login state, then refreshes the cache
 * screen. Kind 2 logs out from settings and reopens the main activity on the profile tab. Kind 3
 * hands off to the JS bridge, and any other kind cancels a pending JavaScript prompt. The caller
 * must pair kind and target correctly, because a mismatched target fails its cast only when the
 * button is clicked.
 */
package app.ui.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.Toast;

import com.laowang.forum.ui.main.MainActivity;
import com.laowang.forum.ui.settings.CacheManageActivity;
import com.laowang.forum.ui.settings.SettingsActivity;

import java.io.File;

import app.web.AppGlobals;
import app.web.JsBridge;

import kotlin.jvm.internal.Intrinsics;
import util.CacheUtils;

import vip.aidaji.app.R;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick; any value outside 0 to 3 falls to the prompt-cancel default.
     */
    public final int kind;
    /**
     * Object the selected branch acts on; its runtime type must match kind, for example a
     * CacheManageActivity for kind 1 or a nullable JsPromptResult for the default.
     */
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) target;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.finish();
                return;
            case 1:
                CacheManageActivity cacheManageActivity = (CacheManageActivity) target;
                Intrinsics.checkNotNullParameter(cacheManageActivity, "this$0");
                AppGlobals.clearAll();
                try {
                    try {
                        // A temporary WebView on the application context gives access to the clear
                        // calls, while storage and cookies are wiped through their shared
                        // singletons and flush writes the cookie removal out; a failure here is
                        // logged and the directory sweep below still runs.
                        WebView webView = new WebView(AppGlobals.getApp());
                        webView.clearCache(true);
                        webView.clearHistory();
                        webView.clearFormData();
                        WebStorage.getInstance().deleteAllData();
                        CookieManager.getInstance().removeAllCookies(null);
                        CookieManager.getInstance().flush();
                        Log.d("CacheManager", "✓ WebView API 清除缓存完成");
                    } catch (Exception e) {
                        Log.e("CacheManager", "WebView API 清除缓存失败", e);
                    }
                    // Three WebView cache subdirectory names under the cache dir are deleted only
                    // if they exist; missing ones are skipped silently.
                    for (File file : CacheUtils.listOf(new File[]{new File(AppGlobals.getApp().getCacheDir(), "webview"), new File(AppGlobals.getApp().getCacheDir(), "WebView"), new File(AppGlobals.getApp().getCacheDir(), "org.chromium.android_webview")})) {
                        if (file.exists()) {
                            AppGlobals.deleteRecursively(file);
                            Log.d("CacheManager", "✓ 清除缓存目录: " + file.getName());
                        }
                    }
                    // listFiles returns null if the cache directory can't be listed, which makes
                    // the sweep a no-op; each entry has its own try so one failed delete doesn't
                    // stop the rest.
                    File[] cacheFiles = AppGlobals.getApp().getCacheDir().listFiles();
                    if (cacheFiles != null) {
                        for (File cacheFile : cacheFiles) {
                            // the html_cache entry is kept
                            if (!Intrinsics.areEqual(cacheFile.getName(), "html_cache")) {
                                try {
                                    AppGlobals.deleteRecursively(cacheFile);
                                } catch (Exception deleteError) {
                                    Log.e("CacheManager", "删除缓存文件失败: " + cacheFile.getName(), deleteError);
                                }
                            }
                        }
                    }
                    Log.d("CacheManager", "✓ WebView缓存清除完成");
                } catch (Exception clearError) {
                    Log.e("CacheManager", "清除WebView缓存失败", clearError);
                }
                // Login state is cleared outside the outer try, so it happens even when cache
                // clearing threw, and only then is the user notified and the screen refreshed.
                CacheUtils.clearLoginState();
                Toast.makeText(cacheManageActivity, "所有缓存和登录状态已清除", 0).show();
                cacheManageActivity.refresh();
                return;
            case 2:
                SettingsActivity settingsActivity = (SettingsActivity) target;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                // Logs out first, then opens MainActivity with the profile tab id as an extra and
                // finishes the settings screen.
                CacheUtils.clearLoginState();
                Intent intent = new Intent(settingsActivity, MainActivity.class);
                intent.putExtra("target_tab_id", R.id.nav_profile);
                intent.setFlags(603979776);
                settingsActivity.startActivity(intent);
                settingsActivity.finish();
                return;
            case 3:
                JsBridge jsBridge = (JsBridge) target;
                Intrinsics.checkNotNullParameter(jsBridge, "this$0");
                jsBridge.onDialogClick();
                return;
            default:
                // The target may be null here, in which case the click does nothing; otherwise
                // cancelling makes the page's prompt call return without a value.
                JsPromptResult jsPromptResult = (JsPromptResult) target;
                if (jsPromptResult != null) {
                    jsPromptResult.cancel();
                    return;
                }
                return;
        }
    }

    /**
     * No checks are made here; a wrong pairing of kind and target surfaces only through the casts
     * in onClick.
     */
    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
