/*
 * Tests the JavaScript bridge that WebViewActivity registers under the name "AndroidBridge".
 * Before each test the activity opens a local URL, and the bridge object is taken from the shadow
 * WebView. Each test calls bridge methods and checks started activities, dialogs, toasts, download
 * requests and finishing. next() pops a started activity and returns its short class name.
 */
package app.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import com.laowang.forum.ui.main.MainActivity;
import com.laowang.forum.ui.webview.WebViewActivity;
import java.security.Permission;
import navbar.NavItemView;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    WebViewActivity a;
    JsBridge b;

    @Before
    public void start() {
        a = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", "https://localhost:8443/")).setup().get();
        b = (JsBridge) shadowOf(a.binding.webView).getJavascriptInterface("AndroidBridge");
    }

    String next() {
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void bridgeOpensScreensAndRestarts() {
        b.openCacheManage();
        b.openAbout();
        b.openLineSelect();
        b.openVpnDownload();
        // next() yields the most recently started activity first, so the expected names run in
        // reverse of the call order.
        for (String s : new String[]{"VpnDownload", "LineSelect", "About", "CacheManage"}) {
            assertEquals("com.laowang.forum.ui.settings." + s + "Activity", next());
        }
        b.restartApp();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("重启应用", shadowOf(d).getTitle());
        int[] exit = {-1};
        SecurityManager sm = System.getSecurityManager();
        // exit[0] records the code passed to System.exit. Throwing from checkExit keeps the JVM
        // alive, and the empty checkPermission allows everything else. The old manager comes back
        // in finally.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {}
            public void checkExit(int s) { throw new SecurityException("" + (exit[0] = s)); }
        });
        try {
            // Button -1 is the dialog's positive button.
            d.getButton(-1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setSecurityManager(sm);
        }
        // Confirming must have asked to exit with code 0 and started MainActivity again.
        assertEquals(0, exit[0]);
        assertEquals(MainActivity.class.getName(), next());
    }

    @Test
    public void bridgeRules() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((JsBridge) shadowOf(m.getTabs()[0].webView).getJavascriptInterface("AndroidBridge")).setNotificationBadge(true);
        assertTrue(((NavItemView) m.menuView.getChildAt(4)).isBadgeVisible());
        b.startDownload("https://h/f.zip?x");
        assertEquals("开始下载文件", ShadowToast.getTextOfLatestToast());
        DownloadManager.Request r = shadowOf(a.getSystemService(DownloadManager.class)).getRequest(0);
        // The request goes to the Download folder as download_ plus digits, with the extension of
        // the URL path and without its query.
        assertTrue(shadowOf(r).getDestination().getPath().matches(".*/Download/download_\\d+\\.zip"));
        b.startDownload("ftp://h/f");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下载失败"));
        b.openInBrowser("https://h/");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://h/", i.getDataString());
        shadowOf(a.getApplication()).checkActivities(true);
        b.openInBrowser("x://h");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("打开浏览器失败"));
        b.goBack();
        assertTrue(a.isFinishing());
    }
}
