/*
 * Routes clicks on the line-selection screen by id. Id 0 closes the activity, id 1 calls
 * selectLine with "default", and any other id calls selectLine with "international".
 */
package app.ui;

import android.view.View;

import com.laowang.forum.ui.settings.LineSelectActivity;

import kotlin.jvm.internal.Intrinsics;

public final class LineSelectClickListener implements View.OnClickListener {
    public final int id;
    public final LineSelectActivity activity;

    public LineSelectClickListener(LineSelectActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int id = this.id;
        LineSelectActivity activity = this.activity;
        switch (id) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                break;
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.selectLine("default");
                break;
            // Every id above 1, and any negative id, falls through to the international choice, so
            // another button needs its own case above.
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.selectLine("international");
                break;
        }
    }
}
