package com.laowang.forum.ui.webview;

import static android.content.pm.ActivityInfo.*;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.*;

import app.web.*;

import com.laowang.forum.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import vip.aidaji.app.R;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    static final String URL = "https://localhost:8443/forum.php";
    WebViewActivity a;
    WebView w;
    WebViewClient c;
    WebChromeClient cc;

    @Before
    public void start() {
        RuntimeEnvironment.getApplication().getSharedPreferences("display_settings", 0).edit().putInt("text_size", 120).commit();
        a = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", URL)).setup().get();
        w = a.binding.webView;
        c = shadowOf(w).getWebViewClient();
        cc = shadowOf(w).getWebChromeClient();
    }

    @Test
    public void loadsUrlInConfiguredWebView() {
        assertEquals(URL, shadowOf(w).getLastLoadedUrl());
        assertSame(a, a.controller.bridgeHost.host);
        WebSettings s = w.getSettings();
        assertTrue(s.getJavaScriptEnabled());
        assertTrue(s.getUserAgentString().endsWith(" Html5Plus"));
        assertEquals(120, s.getTextZoom());
        assertTrue(shadowOf(w).getJavascriptInterface("AndroidBridge") instanceof JsBridge);
        assertTrue(c instanceof WebViewClientImpl);
        assertTrue(cc instanceof WebChromeClientImpl);
        assertTrue(shadowOf(w).getOnLongClickListener() instanceof ImageLongClickListener);
    }

    @Test
    public void pageEventsDriveProgressLoadingTitleAndBack() {
        cc.onProgressChanged(w, 40);
        assertEquals(40, a.binding.progressBar.getProgress());
        c.onPageFinished(w, URL);
        assertEquals(GONE, a.binding.loadingView.getVisibility());
        assertEquals(GONE, a.binding.progressBar.getVisibility());
        c.onPageStarted(w, URL, null);
        assertEquals(VISIBLE, a.binding.loadingView.getVisibility());
        assertEquals(VISIBLE, a.binding.progressBar.getVisibility());
        cc.onReceivedTitle(w, "帖子");
        assertEquals("帖子", a.binding.toolbar.getTitle().toString());
        assertEquals(GONE, a.binding.loadingView.getVisibility());
        a.controller.fullscreen = true;
        c.onPageStarted(w, URL, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        c.onPageFinished(w, URL);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(w).setCanGoBack(true);
        a.onBackPressed();
        assertEquals(1, shadowOf(w).getGoBackInvocations());
        assertFalse(a.isFinishing());
        shadowOf(w).setCanGoBack(false);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void loginCookieOpensProfileTab() {
        c.onPageStarted(w, URL, null);
        assertNull(shadowOf(a).getNextStartedActivity());
        CookieManager.getInstance().setCookie("https://localhost:8443", "ac_li=1");
        c.onPageStarted(w, URL, null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(R.id.nav_profile, i.getIntExtra("target_tab_id", 0));
        assertTrue(a.isFinishing());
        c.onPageStarted(w, URL, null);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void fullScreenVideoShowsAndRestores() {
        a.setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT);
        View video = new View(a);
        boolean[] hidden = {false};
        cc.onShowCustomView(video, () -> hidden[0] = true);
        assertSame(a.binding.fullscreenContainer, video.getParent());
        assertEquals(VISIBLE, a.binding.fullscreenContainer.getVisibility());
        assertEquals(GONE, w.getVisibility());
        assertEquals(GONE, a.binding.appBar.getVisibility());
        assertNotEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(SCREEN_ORIENTATION_PORTRAIT, a.originalOrientation);
        a.setRequestedOrientation(SCREEN_ORIENTATION_LANDSCAPE);
        cc.onHideCustomView();
        assertTrue(hidden[0]);
        assertNull(video.getParent());
        assertEquals(GONE, a.binding.fullscreenContainer.getVisibility());
        assertEquals(VISIBLE, w.getVisibility());
        assertEquals(VISIBLE, a.binding.appBar.getVisibility());
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
    }

    @Test
    public void bridgeTogglesOrientation() {
        JsBridge bridge = (JsBridge) shadowOf(w).getJavascriptInterface("AndroidBridge");
        bridge.toggleScreenOrientation();
        assertEquals(SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        bridge.toggleScreenOrientation();
        assertEquals(SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
    }

    @Test
    public void tabDeclinesCustomView() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView tab = m.getTabs()[0].webView;
        View video = new View(m);
        boolean[] hidden = {false};
        shadowOf(tab).getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        assertTrue(hidden[0]);
        assertNull(video.getParent());
        assertEquals(VISIBLE, tab.getVisibility());
    }
}
