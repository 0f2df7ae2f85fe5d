/*
 * Tests the WebViewClient that WebViewActivity installs: the request guard in
 * shouldInterceptRequest, download handling, the error page and the host check when a page
 * finishes. TestServer serves the forum paths. A local HttpServer on a free port echoes each query
 * pair back as a response header and records the request headers in seen. guard() loads
 * about:blank, intercepts one main-frame GET, then idles the main looper so any page the client
 * loads in reply is recorded. loaded() reads the last loaded URL.
 */
package app.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.*;

import com.laowang.forum.ui.webview.WebViewActivity;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;
import util.CacheUtils;

@RunWith(RobolectricTestRunner.class)
public class WebViewClientImplTest {
    static final String JIECHI = "file:///android_asset/jiechi.html";
    static HttpServer srv;
    static String base;
    /**
     * Written by the server's handler thread and read by the test thread, hence volatile.
     */
    static volatile Headers seen;
    WebViewActivity a;
    WebView w;
    WebViewClient c;

    @BeforeClass
    public static void servers() throws Exception {
        TestServer.start();
        // answers with the headers its query names
        srv = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        srv.createContext("/", x -> {
            seen = x.getRequestHeaders();
            String q = x.getRequestURI().getQuery();
            if (q != null) for (String kv : q.split("&")) {
                // Limit 2 keeps values that contain '=', such as tok=9 in a Set-Cookie pair,
                // whole.
                String[] p = kv.split("=", 2);
                x.getResponseHeaders().add(p[0], p[1]);
            }
            // The length 2 matches the body "ok".
            x.sendResponseHeaders(200, 2);
            x.getResponseBody().write("ok".getBytes());
            x.close();
        });
        srv.start();
        // Port 0 let the system pick a free port, so base is built from the port actually bound.
        base = "http://localhost:" + srv.getAddress().getPort() + "/";
    }

    @AfterClass
    public static void stop() {
        srv.stop(0);
        TestServer.stop();
    }

    @Before
    public void start() {
        // pendingFlag is static, so it is reset to keep state from an earlier test out of this
        // one.
        WebViewRegistry.pendingFlag = false;
        a = Robolectric.buildActivity(WebViewActivity.class, new Intent()).setup().get();
        w = a.binding.webView;
        c = shadowOf(w).getWebViewClient();
    }

    static WebResourceRequest req(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    WebResourceResponse guard(String url) {
        w.loadUrl("about:blank");
        WebResourceResponse r = c.shouldInterceptRequest(w, req(url));
        shadowOf(Looper.getMainLooper()).idle();
        return r;
    }

    String loaded() {
        return shadowOf(w).getLastLoadedUrl();
    }

    void error() {
        c.onReceivedError(w, req(base), new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "down"; }
        });
    }

    @Test
    public void guardReturnsForumPage() throws Exception {
        // A forum page is handed back as the intercepted response, and the WebView stays on
        // about:blank.
        WebResourceResponse r = guard("https://localhost:8443/forum.php");
        assertTrue(new String(r.getData().readAllBytes(), "UTF-8").contains("Forum page /forum.php"));
        assertEquals("about:blank", loaded());
    }

    @Test
    public void guardSendsNowtimeAndCookiesAndKeepsSetCookie() throws Exception {
        CookieManager.getInstance().setCookie(base, "sid=7");
        long now = System.currentTimeMillis();
        // check-key set to the current time is accepted. The guard must send a nowtime header
        // within a minute of now and the stored sid cookie, and store the echoed tok=9 cookie.
        WebResourceResponse r = guard(base + "?check-key=" + now + "&Set-Cookie=tok=9");
        assertEquals("ok", new String(r.getData().readAllBytes()));
        assertTrue(Math.abs(Long.parseLong(seen.getFirst("nowtime")) - now) < 60000);
        assertEquals("sid=7", seen.getFirst("Cookie"));
        assertTrue(CookieManager.getInstance().getCookie(base).contains("tok=9"));
    }

    @Test
    public void refusedCheckKeyShowsJiechi() {
        long now = System.currentTimeMillis();
        // A missing key, a non-numeric key and one 300001 ms old are all refused: no response is
        // returned and the jiechi page is loaded.
        for (String q : new String[] {"", "?check-key=abc", "?check-key=" + (now - 300001)}) {
            assertNull(guard(base + q));
            assertEquals(q, JIECHI, loaded());
        }
        // A key exactly 300000 ms ahead is still accepted, while one 300001 ms behind was refused
        // above.
        assertTrue(CacheUtils.verifyCheckKey(String.valueOf(now + 300000), now));
    }

    @Test
    public void downloadAnswerShowsDownloadPage() {
        for (String q : new String[] {"?Content-Disposition=attachment", "?Content-Type=application/pdf"}) {
            guard(base + q);
            // An attachment disposition or a non-page content type sends the WebView to the
            // download page with the request URL encoded into its query.
            assertEquals("file:///android_asset/download.html?url=" + Uri.encode(base + q), loaded());
        }
        error(); // the stopped load's error is passed over once
        assertTrue(loaded().contains("download.html"));
        // The second error is no longer passed over: the error page loads and the loading view is
        // hidden.
        error();
        assertEquals("file:///android_asset/error.html", loaded());
        assertEquals(View.GONE, a.binding.loadingView.getVisibility());
    }

    @Test
    public void foreignHostOnFinishShowsJiechi() {
        // A page finished on the test server's host loads nothing, while a page on a foreign host
        // loads the jiechi page.
        c.onPageFinished(w, "https://localhost:8443/a");
        assertNull(loaded());
        c.onPageFinished(w, "https://evil.example/a");
        assertEquals(JIECHI, loaded());
    }
}
