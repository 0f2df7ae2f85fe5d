/*
 * Tests the update check that runs when the main screen starts, against TestServer, which is
 * started once for the class and stopped after it. The first test waits for the update dialog,
 * confirms it and expects a view intent for the offered download plus the saved vpn_domain
 * preference. It then recreates the activity and expects no new dialog. The second test raises the
 * installed version name and calls the suspend step and checkForUpdate directly, to show which
 * server answers lead to a dialog or a result.
 */
package app.ui.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import app.web.UpdateCheckSuspend;
import com.laowang.forum.model.UpdateInfo;
import com.laowang.forum.ui.main.MainActivity;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop();
    }

    @Test
    public void startOffersNewerVersion() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        AlertDialog dialog = null;
        // Sleeps and drains the main looper up to 200 times, about ten seconds, stopping as soon
        // as a dialog has been shown.
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertEquals("更新提示", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("发现新版本 1.1.0"));
        // Clicking the positive button posts work to the main looper, so it is idled before the
        // started intent is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://localhost:8443/download/app-1.1.0.apk", intent.getDataString());
        // the server's yuming_vpn equals config.xml's default, so read the saved entry itself
        assertEquals("https://localhost:8443/vpn", activity.getSharedPreferences("app_config",
                Context.MODE_PRIVATE).getString("vpn_domain", null));
        // a main screen rebuilt from its saved state does not check again
        controller.recreate();
        // About three seconds of polling after recreation; assertSame then shows the latest dialog
        // is still the first one.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void onlyStatusOneOffersAndFailingDomainsArePassed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Editing the package record makes the app report version 1.1.0, the version the server
        // offers, so no newer version exists.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "1.1.0";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // localhost:8444 is unserved; localhost:8443 answers status 0 for the latest version
        UpdateInfo latest = (UpdateInfo) new UpdateCheckSuspend(activity, null).invokeSuspend(Unit.INSTANCE);
        assertEquals(0, latest.getStatus());
        // runBlocking drives the suspend checkForUpdate to completion on this thread. With status
        // 0 no dialog may appear once the main looper is idle.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> UpdateCheckJobKt.checkForUpdate(activity, cont));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // a version the server cannot read gets status 2: no domain gives a usable answer
        info.versionName = "x";
        // When no domain gives a usable answer, invokeSuspend returns null.
        assertNull(new UpdateCheckSuspend(activity, null).invokeSuspend(Unit.INSTANCE));
    }
}
