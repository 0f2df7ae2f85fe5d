// Stand-in for androidx's NotificationManagerCompat: holds the framework's NotificationManager.
package permission;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationState {
    public final NotificationManager manager;

    public NotificationState(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
