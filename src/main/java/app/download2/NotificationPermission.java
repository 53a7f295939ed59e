package app.download2;

import android.app.Activity;
import android.content.Context;

/**
 * Whether the app may post notifications, and where the user switches it on.
 */
public interface NotificationPermission {
    boolean areNotificationsEnabled(Context context);

    /**
     * A runtime prompt exists only on API 33 and later; below that, openSettings is the only
     * route.
     */
    boolean requestPermission(Activity activity);

    void openSettings(Context context);
}
