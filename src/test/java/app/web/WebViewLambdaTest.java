/*
 * Exercises the main screen's link routing under Robolectric by calling the installed
 * WebViewClient's shouldOverrideUrlLoading with a hand-built request, then checking the dialogs,
 * started intents and tab state that follow. Each test gets a fresh MainActivity from start and
 * uses the WebView of the first tab. The cases cover links that leave the app, a click on the page
 * already shown, loads kept in place, a page that belongs to another tab, and ordinary links that
 * open WebViewActivity. The last case checks which of two stacked WebViewActivity screens answers
 * the JavaScript bridge's orientation toggle.
 */
package app.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import com.laowang.forum.ui.main.MainActivity;
import com.laowang.forum.ui.webview.WebViewActivity;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import session.LoginState;
import vip.aidaji.app.R;

@RunWith(RobolectricTestRunner.class)
public class WebViewLambdaTest {
    /**
     * Main domain the tests treat as the app's own site; the tab paths and thread pages below are
     * built on it.
     */
    static final String M = "https://localhost:8443";
    ActivityController<MainActivity> c;
    MainActivity a;
    WebView home;

    @Before
    public void start() {
        // LoginState keeps its hosts and last seen state in static fields that outlive a test, so
        // both are cleared before the activity is built.
        LoginState.hosts.clear();
        LoginState.lastSeen = null;
        // setup() runs the activity through create, start and resume, so tab 0 already has its
        // WebView when it is read on the next lines.
        c = Robolectric.buildActivity(MainActivity.class).setup();
        a = c.get();
        home = a.getTabs()[0].webView;
    }

    // plays the WebView: a link is followed, with or without a user gesture
    static boolean click(WebView v, String url, boolean gesture) {
        // The result is what the real WebView would receive: true means the app handled the link,
        // and false lets the WebView load it. Only the URL and the gesture flag vary; every
        // request is a main-frame GET that is not a redirect and has no headers.
        return shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return gesture; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
    }

    /**
     * Matches by class name, because the started intent's component names the target activity; an
     * intent without a component would throw here.
     */
    static void opens(Class<?> screen, Intent i) {
        assertEquals(screen.getName(), i.getComponent().getClassName());
    }

    @Test
    public void outsideLinkAsksThenOpensOutside() {
        // A foreign host and a non-http scheme on the app's own host and port both take the
        // ask-first path, so the check covers more than the host name.
        for (String url : new String[] {"https://example.com/x", "ftp://localhost:8443/f"}) {
            // true: the click is consumed, and a confirmation dialog shows the URL as its message
            // instead of loading it.
            assertTrue(click(home, url, true));
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(url, shadowOf(d).getMessage().toString());
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling the main looper runs anything the positive button posted, before the started
            // ACTION_VIEW intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals(url, i.getDataString());
        }
    }

    @Test
    public void sameUrlDoesNothing() {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // The home tab starts on this exact URL, so clicking it is consumed but opens no dialog
        // and starts no activity.
        assertTrue(click(home, M + "/?isapp=1", true));
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void noGestureOrSameFamilyLoadsHere() {
        // false means the WebView loads the page itself. That holds for a subdomain link without a
        // gesture and for a main-domain /forum path with one, and neither click starts an
        // activity.
        assertFalse(click(home, "https://m.localhost:8443/thread-1.html", false));
        assertFalse(click(home, M + "/forum/p/2", true));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void otherTabsPageSwitchesTab() {
        // A path owned by another tab, here explore, is sent back to MainActivity as an intent
        // carrying the target tab id and the URL.
        String url = M + "/explore?tab=new";
        assertTrue(click(home, url, true));
        Intent i = shadowOf(a).getNextStartedActivity();
        opens(MainActivity.class, i);
        assertEquals(R.id.nav_explore, i.getIntExtra("target_tab_id", 0));
        assertEquals(url, i.getStringExtra("navigate_url"));
        // Delivering the intent selects menu position 2, loads the URL straight into that tab, and
        // leaves no pendingUrl waiting to load it again.
        c.newIntent(i);
        assertEquals(2, a.getMenuView().getSelectedItemPosition());
        assertEquals(url, shadowOf(a.getTabs()[2].webView).getLastLoadedUrl());
        assertNull(a.getTabs()[2].pendingUrl);
    }

    @Test
    public void otherLinkOpensWebViewActivity() {
        // A thread page opens WebViewActivity with the URL in its url extra. A link clicked inside
        // that screen opens a further WebViewActivity instead of loading in place.
        String url = M + "/thread-1.html";
        assertTrue(click(home, url, true));
        Intent i = shadowOf(a).getNextStartedActivity();
        opens(WebViewActivity.class, i);
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
        assertTrue(click(w.binding.webView, M + "/thread-2.html", true));
        i = shadowOf(w).getNextStartedActivity();
        opens(WebViewActivity.class, i);
        assertEquals(M + "/thread-2.html", i.getStringExtra("url"));
    }

    @Test
    public void frontPageScreenOwnsOrientationToggle() {
        assertTrue(click(home, M + "/thread-1.html", true));
        ActivityController<WebViewActivity> pageA = Robolectric.buildActivity(WebViewActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        WebViewActivity w = pageA.get();
        assertTrue(click(w.binding.webView, M + "/thread-2.html", true));
        // The first screen is paused while a second is created and fully destroyed, then the first
        // resumes. The bridge call below must then act on the first screen, which is back in
        // front.
        pageA.pause();
        Robolectric.buildActivity(WebViewActivity.class, shadowOf(w).getNextStartedActivity()).setup().pause().stop().destroy();
        pageA.resume();
        JsBridge bridge = (JsBridge) shadowOf(w.binding.webView).getJavascriptInterface("AndroidBridge");
        // From portrait the toggle asks for sensor landscape; after the qualifiers switch to
        // landscape, the next toggle asks for portrait.
        bridge.toggleScreenOrientation();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, w.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        bridge.toggleScreenOrientation();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, w.getRequestedOrientation());
    }
}
