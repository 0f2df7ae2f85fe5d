/*
 * Handles a dialog button on the display-settings screen, with id selecting the outcome. Id 0
 * shows a long toast asking the user to reopen the app, then runs RunnableTask code 15 with the
 * activity 1.5 seconds later. Any other id closes the activity.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Toast;

import com.laowang.forum.ui.settings.DisplaySettingsActivity;

import common.RunnableTask;

import kotlin.jvm.internal.Intrinsics;

public final class DisplayDialogClickListener implements DialogInterface.OnClickListener {
    public final int id;
    public final DisplaySettingsActivity activity;

    public DisplayDialogClickListener(DisplaySettingsActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int id = this.id;
        DisplaySettingsActivity activity = this.activity;
        switch (id) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Toast.makeText(activity, "显示设置已保存，请重新打开应用", 1).show();
                // The Handler is bound to the activity's main looper, so the delayed task runs on
                // the UI thread 1500 ms after the toast is shown.
                new Handler(activity.getMainLooper()).postDelayed(new RunnableTask(15, activity), 1500L);
                break;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
        }

    }
}
