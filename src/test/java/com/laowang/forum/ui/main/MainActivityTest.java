/*
 * Checks MainActivity's five-tab shell: the bottom menu of NavItemView children, tab fragments
 * that are created once and shown one at a time, and login-gated tabs that show a prompt until the
 * ac_li cookie appears. It also covers intents that pick a tab and load a URL, back handling, the
 * profile badge, the settings button and the circle tab's script. Login is read from
 * CookieManager, and LoginState, WebViewRegistry.webView and JsBridge.valueCallback are static, so
 * reset clears them all before each test. The helpers read the URL a tab's WebView last loaded and
 * the visibility of its login prompt.
 */
package com.laowang.forum.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import app.ui.webview.BaseWebViewFragment;
import app.web.JsBridge;
import app.web.WebViewRegistry;
import com.laowang.forum.config.AppConfig;
import com.laowang.forum.ui.settings.SettingsActivity;
import navbar.NavItemView;
import session.LoginState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import vip.aidaji.app.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String HOST = "https://localhost:8443";

    @Before
    public void reset() {
        // removeAllCookies with a null callback logs everything out, so an ac_li cookie set by one
        // test cannot open the gated tabs in the next.
        CookieManager.getInstance().removeAllCookies(null);
        LoginState.hosts.clear();
        LoginState.lastSeen = null;
        WebViewRegistry.webView = null;
        JsBridge.valueCallback = null;
    }

    /**
     * Null when the tab's WebView has loaded nothing, which the gated-tab checks rely on.
     */
    static String loaded(BaseWebViewFragment tab) {
        return shadowOf(tab.webView).getLastLoadedUrl();
    }

    static int prompt(BaseWebViewFragment tab) {
        return tab.getBinding().loginPromptView.getVisibility();
    }

    @Test
    public void startShowsFiveTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Menu order: home, circle, explore, messages, mine.
        String[] titles = {"首页", "圈子", "发现", "消息", "我的"};
        assertEquals(5, activity.menuView.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], ((NavItemView) activity.menuView.getChildAt(i)).getTitle().toString());
        }
        assertEquals(R.id.nav_home, activity.menuView.getChildAt(activity.menuView.getSelectedItemPosition()).getId());
        // On start the home tab loads the main domain with the isapp query.
        assertEquals(HOST + "/?isapp=1", loaded(activity.getTabs()[0]));
    }

    @Test
    public void tappingItemShowsItsTabCreatedOnce() {
        // Logged in before the activity is built, so tabs 3 and 4 load their pages instead of the
        // login prompt.
        CookieManager.getInstance().setCookie(HOST, "ac_li=1");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseWebViewFragment[] tabs = a.getTabs();
        String[] paths = {"/?isapp=1", "/circle", "/explore", "/chat", "/user/profile"};
        // Visits run from the last tab to the first and then revisit tab 2. A tab whose WebView
        // already existed must keep that same WebView.
        for (int i : new int[] {4, 3, 2, 1, 0, 2}) {
            WebView before = tabs[i].webView;
            a.menuView.getChildAt(i).performClick();
            assertTrue(tabs[i].isVisible() && ((NavItemView) a.menuView.getChildAt(i)).isChecked());
            assertEquals(HOST + paths[i], loaded(tabs[i]));
            assertTrue(before == null || before == tabs[i].webView);
        }
        // Five fragments after six taps shows that the revisit reused the existing fragment.
        assertEquals(5, a.getFragmentManager().getFragments().size());
        assertFalse(tabs[0].isVisible() || ((NavItemView) a.menuView.getChildAt(0)).isChecked());
    }

    @Test
    public void loginGatedTabsPromptUntilLoggedIn() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        BaseWebViewFragment[] tabs = a.getTabs();
        // Tabs 3 and 4 are opened and then left for home; with no cookie, neither loads a URL and
        // both show the prompt.
        for (int i : new int[] {3, 4, 0}) a.menuView.getChildAt(i).performClick();
        for (int i = 3; i < 5; i++) {
            assertEquals(View.VISIBLE, prompt(tabs[i]));
            assertNull(loaded(tabs[i]));
        }
        // The login and register buttons each start a screen with the configured URL in its url
        // extra.
        tabs[3].getBinding().btnLogin.performClick();
        assertEquals(AppConfig.INSTANCE.getLoginUrl(), shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        tabs[4].getBinding().btnRegister.performClick();
        assertEquals(AppConfig.INSTANCE.getRegisterUrl(), shadowOf(a).getNextStartedActivity().getStringExtra("url"));

        CookieManager.getInstance().setCookie(HOST, "ac_li=1");
        // pause then resume makes the activity recheck the cookie. Both gated tabs then load their
        // pages even though tab 0 is the one shown.
        c.pause().resume();
        assertEquals(View.GONE, prompt(tabs[3]));
        assertEquals(HOST + "/chat", loaded(tabs[3]));
        assertEquals(HOST + "/user/profile", loaded(tabs[4]));
        // back still acts on the shown tab
        assertSame(tabs[0].webView, WebViewRegistry.webView);

        // After logout, delivering a new intent brings the prompt back on both gated tabs.
        CookieManager.getInstance().removeAllCookies(null);
        c.newIntent(new Intent(a, MainActivity.class));
        assertEquals(View.VISIBLE, prompt(tabs[3]));
        assertEquals(View.VISIBLE, prompt(tabs[4]));
    }

    @Test
    public void loginAfterMainScreenEndedReachesOnlyLiveTabs() {
        // The first MainActivity opens tab 3, exits through the back dialog and is destroyed. A
        // login change afterwards must still reach the chat tab of the second activity.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        first.get().menuView.getChildAt(3).performClick();
        first.get().onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        first.pause().stop().destroy();

        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        BaseWebViewFragment chat = c.get().getTabs()[3];
        c.get().menuView.getChildAt(3).performClick();
        assertEquals(View.VISIBLE, prompt(chat));
        CookieManager.getInstance().setCookie(HOST, "ac_li=1");
        c.pause().resume();
        assertEquals(HOST + "/chat", loaded(chat));
    }

    @Test
    public void recreatedMainScreenShowsOnlyTheSelectedPage() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().menuView.getChildAt(3).performClick();
        // recreate() rebuilds the activity from saved state; the container must then hold only the
        // selected tab's view, with its menu item checked.
        MainActivity a = c.recreate().get();
        ViewGroup container = a.findViewById(R.id.fragmentContainer);
        int selected = a.menuView.getSelectedItemPosition();
        assertTrue(((NavItemView) a.menuView.getChildAt(selected)).isChecked());
        assertEquals(1, container.getChildCount());
        assertSame(a.getTabs()[selected].getView(), container.getChildAt(0));
        assertTrue(a.getTabs()[selected].isVisible());
    }

    @Test
    public void intentsSelectTabAndLoadNavigateUrlOnce() {
        // target_tab_id and navigate_url on the launch intent pick the tab and the first URL it
        // loads. pendingUrl is null afterwards, so the URL is not loaded twice.
        Intent start = new Intent(Intent.ACTION_MAIN).putExtra("target_tab_id", R.id.nav_explore)
                .putExtra("navigate_url", HOST + "/t/1");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, start).setup();
        MainActivity a = c.get();
        BaseWebViewFragment explore = a.getTabs()[2];
        assertTrue(explore.isVisible());
        assertEquals(2, a.menuView.getSelectedItemPosition());
        assertEquals(HOST + "/t/1", loaded(explore));
        assertNull(explore.pendingUrl);

        // a tab's link to another tab's page comes back as a new intent
        explore.navigateToTab(R.id.nav_home, HOST + "/t/2");
        // navigateToTab starts MainActivity with CLEAR_TOP and SINGLE_TOP, so the running instance
        // receives the intent through newIntent instead of a new one being stacked.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, next.getFlags());
        c.newIntent(next);
        assertTrue(a.getTabs()[0].isVisible() && !explore.isVisible());
        assertEquals(HOST + "/t/2", loaded(a.getTabs()[0]));
        assertNull(a.getTabs()[0].pendingUrl);
    }

    @Test
    public void backGoesBackElseAsksToExit() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView home = a.getTabs()[0].webView;
        // When the WebView can go back, back steps back one page and opens no dialog.
        shadowOf(home).setCanGoBack(true);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        a.onBackPressed();
        assertEquals(1, shadowOf(home).getGoBackInvocations());
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(home).setCanGoBack(false);
        // The negative button keeps the activity and the positive one finishes it, so isFinishing
        // is false before each press and true after the loop.
        for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            assertFalse(a.isFinishing());
            a.onBackPressed();
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void pageBadgeShowsDotOnProfile() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bridge is registered under the name AndroidBridge. Setting the badge through the
        // home tab's bridge toggles the dot on the fifth item, profile.
        JsBridge bridge = (JsBridge) shadowOf(a.getTabs()[0].webView).getJavascriptInterface("AndroidBridge");
        NavItemView profile = (NavItemView) a.menuView.getChildAt(4);
        bridge.setNotificationBadge(true);
        assertTrue(profile.isBadgeVisible());
        bridge.setNotificationBadge(false);
        assertFalse(profile.isBadgeVisible());
    }

    @Test
    public void settingsButtonOpensSettings() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.btnSettings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void circleRunsScriptAfterFirstUrlChangeAndOnResume() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // A pause and resume before any page has finished only runs the overlay-hiding call. After
        // onPageFinished the circle script runs, and each later resume runs it again.
        c.get().menuView.getChildAt(1).performClick();
        WebView w = c.get().getTabs()[1].webView;
        String script = AppConfig.INSTANCE.tabCircleJavaScript();
        c.pause().resume();
        assertEquals("javascript:hideloadingOverlay()", shadowOf(w).getLastEvaluatedJavascript());
        shadowOf(w).getWebViewClient().onPageFinished(w, HOST + "/circle");
        assertEquals(script, shadowOf(w).getLastEvaluatedJavascript());
        c.pause().resume();
        assertEquals(script, shadowOf(w).getLastEvaluatedJavascript());
    }

    @Test
    public void loginStateNotifiesOnlyOnChange() {
        // A one-element array lets the lambda count calls. Registering the same host twice must
        // still give one call per change.
        int[] calls = {0};
        webhost.WebFragmentHost host = () -> calls[0]++;
        LoginState.register(host);
        LoginState.register(host);
        // The first check only records the logged-out state; no call is counted.
        LoginState.check();
        // login is the ac_li cookie of the selected line's main domain
        CookieManager.getInstance().setCookie("https://127.0.0.1:8443", "ac_li=1");
        CookieManager.getInstance().setCookie(HOST, "ac_lix=1");
        LoginState.check();
        assertEquals(0, calls[0]);
        // On the international line the first cookie counts, which gives one call; the repeat
        // check finds no change and adds none. Switching back reads as logged out, which is the
        // second call.
        AppConfig.INSTANCE.setSelectedLine("international");
        LoginState.check();
        LoginState.check();
        assertEquals(1, calls[0]);
        AppConfig.INSTANCE.setSelectedLine("default");
        LoginState.check();
        assertEquals(2, calls[0]);
    }
}
