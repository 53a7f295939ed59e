package app.util;

import android.app.Activity;

public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * True for null as well, so callers can skip UI work on a missing or closing screen with one
     * check.
     */
    public static boolean isActivityGone(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** Seconds as "HH:MM:SS". */
    public static String formatTime(int sec) {
        // Negative input is shown as 00:00:00.
        if (sec < 0) {
            sec = 0;
        }
        // For example, 3725 gives 01:02:05. Hours do not wrap at 24, and 100 hours prints as
        // "100".
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
