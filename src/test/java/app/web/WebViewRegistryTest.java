/*
 * Tests the long-press image handling and the download helpers of WebViewActivity. A long press
 * reads the WebView's hit test result, and an image result shows a dialog whose save item runs a
 * script to fetch the image as a data URL. The script's callback writes the bytes to the media
 * store, or on an error string falls back to DownloadManager. WebViewRegistry's static
 * pendingWebView and pendingFilePath carry a save across the storage permission result, and
 * isDownloadResponse is checked on its own at the end.
 */
package app.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowWebView.createHitTestResult;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import com.laowang.forum.ui.webview.WebViewActivity;
import java.io.ByteArrayOutputStream;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class WebViewRegistryTest {
    WebViewActivity a;
    WebView w;

    @Before
    public void start() {
        a = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", "https://localhost:8443/")).setup().get();
        w = a.binding.webView;
    }

    /**
     * Polls the toast for up to 100 rounds of 50 ms, about five seconds, idling the main looper
     * each round so a save that posts its toast later is seen. It returns whatever toast is latest
     * when the wait ends, so a timeout shows up as a mismatch in the caller's assertEquals.
     */
    static String toast(String want) throws Exception {
        for (int i = 0; i < 100 && !want.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Calls the long-click listener the activity set on its WebView; the boolean tells whether the
     * press was handled.
     */
    boolean press() {
        return shadowOf(w).getOnLongClickListener().onLongClick(w);
    }

    @Test
    public void longPressSavesImage() throws Exception {
        // The URL contains a double quote, which must come out escaped inside the CSS selector of
        // the generated script, as checked below.
        shadowOf(w).setHitTestResult(createHitTestResult(5, "https://h/a\".png"));
        assertTrue(press());
        ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("图片操作", d.getTitle());
        assertEquals("保存图片", d.getItems()[0]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Registering a stream for the first media store item URI captures the bytes the save
        // writes there, so out.size() can prove data arrived.
        shadowOf(a.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), out);
        d.clickOnItem(0);
        assertTrue(shadowOf(w).getLastEvaluatedJavascript().contains("img[src=\"https://h/a\\\".png\"]"));
        // The callback gets the script's result as a JSON string literal, outer quotes included,
        // holding a base64 PNG data URL.
        shadowOf(w).getLastEvaluatedJavascriptCallback().onReceiveValue("\"data:image/png;base64,"
                + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==\"");
        assertEquals("图片保存成功", toast("图片保存成功"));
        assertTrue(out.size() > 0);
        // 单引号和反斜杠留在脚本字符串之内
        shadowOf(w).setHitTestResult(createHitTestResult(5, "https://h/a'\\b.png"));
        assertTrue(press());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(shadowOf(w).getLastEvaluatedJavascript().contains("indexOf('https://h/a\\'\\\\b.png')"));
    }

    @Test
    public void otherPressPermissionResultAndDownload() throws Exception {
        // A hit test type of 7 is not handled, so the press returns false; type 8 is handled.
        shadowOf(w).setHitTestResult(createHitTestResult(7, "https://h/"));
        assertFalse(press());
        shadowOf(w).setHitTestResult(createHitTestResult(8, "https://h/b.gif"));
        assertTrue(press());
        // Simulates a save waiting on the storage permission. Request code 100 with result 0 runs
        // the pending script and clears pendingWebView, while result -1 only shows the storage
        // permission toast.
        WebViewRegistry.pendingWebView = w;
        WebViewRegistry.pendingFilePath = "https://h/b.gif";
        a.onRequestPermissionsResult(100, new String[0], new int[]{0});
        assertTrue(shadowOf(w).getLastEvaluatedJavascript().contains("https://h/b.gif"));
        assertNull(WebViewRegistry.pendingWebView);
        a.onRequestPermissionsResult(100, new String[0], new int[]{-1});
        assertEquals("需要存储权限才能保存图片", ShadowToast.getTextOfLatestToast());
        // An ERROR string from the script makes the downloader fall back to DownloadManager,
        // saving under Pictures as image_ plus digits with the URL's .gif extension.
        shadowOf(w).getLastEvaluatedJavascriptCallback().onReceiveValue("\"ERROR: x\"");
        assertEquals("开始下载图片", ShadowToast.getTextOfLatestToast());
        DownloadManager.Request r = shadowOf(a.getSystemService(DownloadManager.class)).getRequest(0);
        assertTrue(shadowOf(r).getDestination().getPath().matches(".*/Pictures/image_\\d+\\.gif"));
        // A null result for an ftp URL ends in the download failure toast.
        new WebImageDownloader(a, "ftp://h/c.png").onReceiveValue(null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下载图片失败"));
        // An attachment disposition alone, or a PDF content type alone, marks a download; inline
        // HTML does not.
        assertTrue(WebViewRegistry.isDownloadResponse("attachment", null));
        assertTrue(WebViewRegistry.isDownloadResponse(null, "application/pdf"));
        assertFalse(WebViewRegistry.isDownloadResponse("inline", "text/html"));
    }
}
