package app.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversion of the task-hall screens.
 */
public class DisplayUtils {

    /**
     * There is one shared instance, returned by both getInstance and instance.
     */
    private static final DisplayUtils INSTANCE = new DisplayUtils();

    public static DisplayUtils getInstance() {
        return INSTANCE;
    }

    public static DisplayUtils instance() {
        return INSTANCE;
    }

    public DisplayMetrics getDisplayMetrics() {
        // This reads from the system resources on every call, so no context is needed.
        return Resources.getSystem().getDisplayMetrics();
    }

    public int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public int dp2px(float dp) {
        // Adding 0.5 rounds to the nearest pixel. For example, 10dp at density 2.625 is 26.25,
        // which gives 26, and 1dp at density 1.5 gives 2.
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }

    public int dp(float dp) {
        return dp2px(dp);
    }

    public int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public int screenWidth() {
        return getScreenWidth();
    }

    public int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }
}
