/*
 * Performs one UI action on the bridge's context when run. Action 0 triggers back navigation,
 * action 1 asks for confirmation before handing code 3 to ActionClickListener, and any other
 * action shows a short toast saying the download has started.
 */
package app.web;

import app.ui.listener.ActionClickListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

public final class UiActionRunnable implements Runnable {
    public final int action;
    public final JsBridge bridge;

    public UiActionRunnable(JsBridge jsBridge, int i) {
        this.action = i;
        this.bridge = jsBridge;
    }

    @Override
    public final void run() {
        JsBridge jsBridge = this.bridge;
        switch (this.action) {
            // The context must be an Activity here, or the cast throws ClassCastException.
            case 0:
                ((Activity) jsBridge.context).onBackPressed();
                return;
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(jsBridge.context);
                builder.setTitle("重启应用");
                builder.setMessage("确定要重启应用吗？建议在完成设置修改后重启。");
                builder.setPositiveButton("确定", new ActionClickListener(3, jsBridge));
                // A null listener on the cancel button just dismisses the dialog.
                builder.setNegativeButton("取消", null);
                builder.show();
                return;
            default:
                Toast.makeText(jsBridge.context, "开始下载，请在通知栏查看进度", 0).show();
                return;
        }
    }
}
