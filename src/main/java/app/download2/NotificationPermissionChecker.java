/*
 * Implements NotificationPermission with NotificationManagerCompat for the check and the
 * notification settings screen for both requesting and opening settings.
 */
package app.download2;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

public class NotificationPermissionChecker implements NotificationPermission {
    @Override
    public boolean areNotificationsEnabled(@NonNull Context context) {
        // If the check throws, notifications are treated as enabled.
        try {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception unused) {
            return true;
        }
    }

    @Override
    public boolean requestPermission(@NonNull Activity activity) {
        // Always returns false after opening the settings screen; the user's choice there is not
        // reported back.
        CommonUtils2.openNotificationSettings(activity);
        return false;
    }

    @Override
    public void openSettings(@NonNull Context context) {
        CommonUtils2.openNotificationSettings(context);
    }
}
