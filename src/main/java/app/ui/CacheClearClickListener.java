/*
 * Handles clicks on the cache-management screen, with position choosing the action. Position 0
 * closes the activity. Any other value opens a confirmation dialog whose positive button is
 * handled by ActionClickListener with code 1.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import app.ui.listener.ActionClickListener;

import com.laowang.forum.ui.settings.CacheManageActivity;

import kotlin.jvm.internal.Intrinsics;

public final class CacheClearClickListener implements View.OnClickListener {
    public final int position;
    public final CacheManageActivity activity;

    public CacheClearClickListener(CacheManageActivity activity, int position) {
        this.position = position;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int position = this.position;
        Activity activity = this.activity;
        switch (position) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                break;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("清除缓存");
                builder.setMessage("确定要清除所有缓存吗？\n包括HTML缓存和WebView缓存\n清除后将会退出登录");
                // Only the confirm button has a handler, so this click changes nothing until it is
                // pressed. Cancel passes null, which just closes the dialog.
                builder.setPositiveButton("确定", new ActionClickListener(1, activity));
                builder.setNegativeButton("取消", null);
                builder.show();
                break;
        }
    }
}
