package app.download2;

import android.content.Context;

/**
 * Screen measures for the floating windows.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // It returns 0 when the system defines no such dimension, so callers get a number without
        // checking.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
