/*
 * Walks the settings screens under Robolectric. Each test opens MainActivity, presses its settings
 * button and, through open, follows the started intents into the entry under test. The helpers
 * click a view and return the newest dialog, press a dialog button and drain the main looper, or
 * move the looper's clock forward so delayed exits can be timed. Tests cover logout, display text
 * size, switching lines with cache clearing and a process kill, the VPN link, listing and clearing
 * the cache, and copying the About addresses. The main and settings fields keep earlier screens at
 * hand, so a test can start further screens from them.
 */
package com.laowang.forum.ui.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.web.AppGlobals;
import com.laowang.forum.config.AppConfig;
import com.laowang.forum.model.CacheInfo;
import com.laowang.forum.ui.main.MainActivity;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import session.LoginState;
import util.CacheUtils;
import vip.aidaji.app.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    ActivityController<MainActivity> main;
    SettingsActivity settings;

    @Before
    public void reset() {
        LoginState.hosts.clear();
        LoginState.lastSeen = null;
    }

    /** MainActivity's settings button, then the settings entry id (0: settings itself). */
    <T extends Activity> T open(int id, Class<T> screen) {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.btnSettings).performClick();
        settings = next(main.get(), SettingsActivity.class);
        // An id of 0 stops at the settings screen and casts it, so screen must then be
        // SettingsActivity. Any other id clicks that entry and builds the activity it starts.
        if (id != 0) settings.findViewById(id).performClick();
        return id == 0 ? screen.cast(settings) : next(settings, screen);
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Each started intent is taken off the queue once. The assertion fails on a wrong target,
        // and setup() brings the new screen fully up with that intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static AlertDialog click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Returns the latest dialog even if this click showed none, so a caller may get an older
        // dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling after the press runs anything the button posted, such as toasts or finishing,
        // before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle(long ms) {
        // idleFor moves the looper's clock forward and runs every post that falls due within that
        // span; this is how the line-switch exit delay is bracketed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void settingsBackAndLogout() {
        SettingsActivity s = open(0, SettingsActivity.class);
        // Logged in first; the negative button leaves the cookie in place and starts nothing.
        CookieManager.getInstance().setCookie("https://localhost:8443", "ac_li=1");
        press(click(s, R.id.btnLogout), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(CacheUtils.isLoggedIn());
        assertNull(shadowOf(s).getNextStartedActivity());
        // Confirming clears login, stores last_login_state as false, finishes settings and starts
        // MainActivity. On newIntent that activity shows the profile tab, index 4, with its login
        // prompt.
        press(click(s, R.id.btnLogout), AlertDialog.BUTTON_POSITIVE);
        assertFalse(CacheUtils.isLoggedIn());
        assertFalse(CacheUtils.getPrefs().getBoolean("last_login_state", true));
        assertTrue(s.isFinishing());
        Intent intent = shadowOf(s).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        main.newIntent(intent);
        assertEquals(4, main.get().getCurrentTab());
        assertEquals(View.VISIBLE, main.get().getTabs()[4].getBinding().loginPromptView.getVisibility());

        // A fresh settings screen, opened again through a new MainActivity, checks the back button
        // on its own.
        s = open(0, SettingsActivity.class);
        s.findViewById(R.id.btnBack).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void displayChangeConfirmedEndsAppAndSetsTextZoom() {
        DisplaySettingsActivity d = open(R.id.btnDisplay, DisplaySettingsActivity.class);
        assertTrue(d.binding.radioNormal.isChecked());
        // Large is picked, then back; the positive button in the confirm dialog saves, shows the
        // reopen toast and, within 1500 ms, finishes the screen and kills the process.
        d.binding.radioLarge.performClick();
        d.onBackPressed();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("显示设置已保存，请重新打开应用", ShadowToast.getTextOfLatestToast());
        idle(1500);
        assertTrue(d.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // A MainActivity built afterwards applies the saved 115 as the WebView text zoom.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(115, later.getTabs()[0].webView.getSettings().getTextZoom());
    }

    @Test
    public void displayRules() {
        DisplaySettingsActivity d = open(R.id.btnDisplay, DisplaySettingsActivity.class);
        // With nothing changed, back finishes at once, and the latest dialog is still the one that
        // existed before.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        d.onBackPressed();
        assertTrue(d.isFinishing());
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());

        settings.findViewById(R.id.btnDisplay).performClick();
        d = next(settings, DisplaySettingsActivity.class);
        // Each radio button stores its percentage in text_size at once and scales the 16-unit
        // preview. For example, small gives 16 × 70 / 100 = 11.2.
        View[] buttons = {d.binding.radioSmall, d.binding.radioMediumSmall, d.binding.radioNormal, d.binding.radioLarge};
        int[] sizes = {70, 85, 100, 115};
        for (int i = 0; i < 4; i++) {
            buttons[i].performClick();
            assertEquals(sizes[i], d.getSharedPreferences("display_settings", 0).getInt("text_size", 0));
            assertEquals(16f * sizes[i] / 100, d.binding.previewText.getTextSize(), 0.01f);
        }
        // Cancelling the confirm on back still finishes, with no toast. The size already stored
        // stays, so the reopened screen has Large checked.
        d.binding.btnBack.performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(d.isFinishing());
        assertNull(ShadowToast.getLatestToast());
        settings.findViewById(R.id.btnDisplay).performClick();
        assertTrue(next(settings, DisplaySettingsActivity.class).binding.radioLarge.isChecked());
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * The index maps a key of cache_index_ plus a cache file name to the page URL that file holds.
     */
    static SharedPreferences index() {
        return (SharedPreferences) AppGlobals.INDEX_PREFS.getValue();
    }

    @Test
    public void lineSwitchSavesLineClearsCacheAndEndsAppAfterDelay() throws Exception {
        // A cache file and its index entry are planted, so the switch can be seen to delete both.
        File page = new File(AppGlobals.getCacheDir(), "p.html");
        page.createNewFile();
        index().edit().putString("cache_index_p.html", "https://localhost:8443/p").commit();
        LineSelectActivity l = open(R.id.btnLine, LineSelectActivity.class);
        assertEquals("默认线路 ✓", text(l.findViewById(R.id.btnLineDefault)));
        // Confirming the international line changes the main domain, moves the check mark, removes
        // the cache file and its index entry, and shows the exit toast.
        press(click(l, R.id.btnLineInternational), AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://127.0.0.1:8443", AppConfig.INSTANCE.getMainDomain());
        assertEquals("国际线路 ✓", text(l.findViewById(R.id.btnLineInternational)));
        assertEquals("默认线路", text(l.findViewById(R.id.btnLineDefault)));
        assertFalse(page.exists());
        assertFalse(index().contains("cache_index_p.html"));
        assertEquals("线路已切换，即将退出应用。请重新打开", ShadowToast.getTextOfLatestToast());
        // The exit is delayed: nothing has finished at 1400 ms, but by 1500 ms the screen finishes
        // and the process is killed.
        idle(1400);
        assertFalse(l.isFinishing());
        idle(100);
        assertTrue(l.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void lineRules() {
        // Starts on the international line; cancelling the switch to default keeps that line and
        // shows no toast, and confirming restores the default domain.
        AppConfig.INSTANCE.setSelectedLine("international");
        LineSelectActivity l = open(R.id.btnLine, LineSelectActivity.class);
        assertEquals("国际线路 ✓", text(l.findViewById(R.id.btnLineInternational)));
        press(click(l, R.id.btnLineDefault), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("international", AppConfig.INSTANCE.getSelectedLine());
        assertNull(ShadowToast.getLatestToast());
        press(click(l, R.id.btnLineDefault), AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://localhost:8443", AppConfig.INSTANCE.getMainDomain());
        l.findViewById(R.id.btnBack).performClick();
        assertTrue(l.isFinishing());
    }

    @Test
    public void vpnOpensAddressAndBackFinishes() {
        VpnDownloadActivity v = open(R.id.btnVpn, VpnDownloadActivity.class);
        // The open button starts an ACTION_VIEW intent for the /vpn path of the main domain.
        v.findViewById(R.id.btnOpenVpn).performClick();
        Intent view = shadowOf(v).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://localhost:8443/vpn", view.getDataString());
        v.findViewById(R.id.btnBack).performClick();
        assertTrue(v.isFinishing());
    }

    @Test
    public void cacheListsPagesAndClearsAll() throws Exception {
        File page = new File(AppGlobals.getCacheDir(), "a.html");
        // Three bytes are written, so the listed size is 3.
        try (FileWriter w = new FileWriter(page)) {
            w.write("abc");
        }
        // The index entry supplies the URL shown for a.html. With the login cookie set, the list
        // must equal exactly one CacheInfo of that URL, the file's modified time and size 3.
        index().edit().putString("cache_index_a.html", "https://localhost:8443/a").commit();
        CookieManager.getInstance().setCookie("https://localhost:8443", "ac_li=1");
        CacheManageActivity c = open(R.id.btnCache, CacheManageActivity.class);
        assertEquals(java.util.List.of(new CacheInfo("https://localhost:8443/a", page.lastModified(), 3)), c.adapter.items);
        assertEquals("https://localhost:8443/a", text(((RecyclerView) c.findViewById(R.id.cacheList)).getChildAt(0).findViewById(android.R.id.text1)));
        assertTrue(text(c.findViewById(R.id.cacheTotal)).startsWith("共 1 个缓存"));
        // Clearing removes the file, its index entry and the login cookie, empties the adapter's
        // list and shows the cleared toast.
        press(click(c, R.id.btnClearCache), AlertDialog.BUTTON_POSITIVE);
        assertFalse(page.exists());
        assertFalse(index().contains("cache_index_a.html"));
        assertFalse(CacheUtils.isLoggedIn());
        assertEquals("所有缓存和登录状态已清除", ShadowToast.getTextOfLatestToast());
        assertTrue(c.adapter.items.isEmpty());
        c.findViewById(R.id.btnBack).performClick();
        assertTrue(c.isFinishing());
    }

    @Test
    public void cacheEmptyFolderAndUrlWithoutIndexEntry() throws Exception {
        CacheManageActivity c = open(R.id.btnCache, CacheManageActivity.class);
        assertEquals(0, c.adapter.getItemCount());
        // A cache file with no index entry is still listed, with its file name standing as the
        // URL.
        new File(AppGlobals.getCacheDir(), "b.html").createNewFile();
        settings.findViewById(R.id.btnCache).performClick();
        assertEquals("b.html", next(settings, CacheManageActivity.class).adapter.items.get(0).getUrl());
    }

    @Test
    public void aboutCopiesAddressesAndBackFinishes() {
        AboutActivity a = open(R.id.btnAbout, AboutActivity.class);
        ClipboardManager clipboard = a.getSystemService(ClipboardManager.class);
        // Each copy button puts its address as the first item of the primary clip and shows its
        // own toast.
        a.findViewById(R.id.btnCopyAdmin).performClick();
        assertEquals("admin@support.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("管理邮箱已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.btnCopyContact).performClick();
        assertEquals("contact@support.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("邮箱已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.btnBack).performClick();
        assertTrue(a.isFinishing());
    }
}
