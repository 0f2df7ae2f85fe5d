/*
 * Dispatches clicks on the settings screen, with one listener instance per row and the row's id
 * fixed at construction. Ids 1 to 5 each start a sub-screen with an explicit Intent: display
 * settings, line selection, VPN download, cache management and about. Id 0 closes the settings
 * activity. Any other id, including negatives, shows a log-out confirmation dialog whose positive
 * button is handled by ActionClickListener with code 2.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import app.ui.listener.ActionClickListener;

import com.laowang.forum.ui.settings.AboutActivity;
import com.laowang.forum.ui.settings.CacheManageActivity;
import com.laowang.forum.ui.settings.DisplaySettingsActivity;
import com.laowang.forum.ui.settings.LineSelectActivity;
import com.laowang.forum.ui.settings.SettingsActivity;
import com.laowang.forum.ui.settings.VpnDownloadActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final int id;

    public SettingsClickListener(SettingsActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity activity = this.activity;
        int i = this.id;
        // Each case returns right after its action, so no case falls into the next.
        switch(i) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The sub-screen is started on top of this activity, so backing out of it returns
                // to settings.
                activity.startActivity(new Intent(activity, DisplaySettingsActivity.class));
                return;
            case 2:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startActivity(new Intent(activity, LineSelectActivity.class));
                return;
            case 3:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startActivity(new Intent(activity, VpnDownloadActivity.class));
                return;
            case 4:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startActivity(new Intent(activity, CacheManageActivity.class));
                return;
            case 5:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startActivity(new Intent(activity, AboutActivity.class));
                return;
            // Ids 6 and up also reach this branch, so a new row needs a case of its own above it.
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("退出登录");
                builder.setMessage("确定要退出登录吗？");
                builder.setPositiveButton("确定", new ActionClickListener(2, activity));
                // A null listener on cancel just closes the dialog without further action.
                builder.setNegativeButton("取消", null);
                builder.show();
        }
    }
}
