/*
 * Runs one of three web-screen actions chosen by kind, either through perform or as a no-argument
 * Kotlin function. Kind 0 hides the controller's custom view, kind 1 flips the screen orientation,
 * and any other kind returns to the main screen's profile tab. Kinds other than 0 act only when
 * the bridge host's kind is not 0, and then cast the host to WebViewActivity.
 */
package app.web;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.laowang.forum.ui.main.MainActivity;
import com.laowang.forum.ui.webview.WebViewActivity;

import vip.aidaji.app.R;

public final class CallbackAction extends Lambda implements Function0, CustomViewHideCallback {
    public final int kind;

    public final WebViewController manager;

    public CallbackAction(WebViewController manager, int kind) {
        super(0);

        this.kind = kind;
        this.manager = manager;
    }

    public final void perform() {
        switch (kind) {
            case 0:
                manager.hideCustomView();
                break;
            case 1:
                switch (manager.bridgeHost.kind) {
                    case 0:
                        break;
                    default:
                        WebViewActivity activity = (WebViewActivity) manager.bridgeHost.host;
                        int currentOrientation = activity.getResources().getConfiguration().orientation;
                        // Landscape goes to portrait, anything else to landscape
                        activity.setRequestedOrientation(
                                currentOrientation == Configuration.ORIENTATION_LANDSCAPE
                                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                        : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        break;
                }
                break;
            default:
                switch (manager.bridgeHost.kind) {
                    case 0:
                        break;
                    default:
                        WebViewActivity activity = (WebViewActivity) manager.bridgeHost.host;
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.putExtra("target_tab_id", R.id.nav_profile);
                        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity below this one
                        // and clears what sits above it. This activity then finishes.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivity(intent);
                        activity.finish();
                        break;
                }
                break;
        }
    }

    @Override
    public final Object invoke() {
        final Unit run = Unit.INSTANCE;
        perform();
        return run;
    }
}
