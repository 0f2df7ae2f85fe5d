/*
 * Handles clicks on the VPN download screen by id. Id 0 closes the activity. Any other id opens
 * the address from AppConfig.getVpnDomain with an ACTION_VIEW intent, so whichever installed app
 * handles that URI shows it.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.laowang.forum.config.AppConfig;
import com.laowang.forum.ui.settings.VpnDownloadActivity;

import kotlin.jvm.internal.Intrinsics;

public final class VpnClickListener implements View.OnClickListener {
    public final int id;
    public final VpnDownloadActivity activity;

    public VpnClickListener(VpnDownloadActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        VpnDownloadActivity activity = this.activity;
        switch (this.id) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The address is fetched on every click rather than when the listener is built.
                String vpnDomain = AppConfig.INSTANCE.getVpnDomain();
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(vpnDomain)));
        }
    }
}
