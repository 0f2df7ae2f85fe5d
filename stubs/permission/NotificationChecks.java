// Stand-in for androidx's NotificationManagerCompat.areNotificationsEnabled.
package permission;

import android.app.NotificationManager;

public final class NotificationChecks {
    public static boolean areEnabled(NotificationManager manager) {
        return manager.areNotificationsEnabled();
    }
}
