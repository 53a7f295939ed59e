package lib.sdk.core.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Process;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.core.AppHost;
import app.core.AppToolkit;

/**
 * Small helpers of the task-hall screens: text, time formats, status bar, usage access, apps.
 */
public final class StringUtils2 {

    private StringUtils2() {
    }

    public static boolean isEmpty(String s) {
        // The text "null" counts as empty too, besides null and "".
        return s == null || s.length() == 0 || "null".equals(s);
    }

    // ------------------------------------------------------------ time

    /** Seconds as "HH:MM:SS". */
    public static String formatTime(int sec) {
        if (sec < 0) {
            sec = 0;
        }
        // Example: 3725 gives "01:02:05". Hours are not capped at 23, so 90000 gives "25:00:00".
        // Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60);
    }

    /** Seconds as "MM:SS" (minutes may exceed 59). */
    public static String formatCountdown(int sec) {
        if (sec < 0) {
            sec = 0;
        }
        // Example: 3725 gives "62:05".
        return String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60);
    }

    /** A day as "yyyy-MM-dd". */
    public static String formatDate(long millis) {
        // Uses the device's default time zone. A new formatter on each call, as SimpleDateFormat
        // is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    // ------------------------------------------------------------ status bar

    public static void setStatusBarColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only with this flag set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(colorRes));
    }

    /** Light mode: dark icons on a light bar. */
    public static void setStatusBarLightMode(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        // Read-modify-write keeps the other system UI flags as they were.
        int flags = decor.getSystemUiVisibility();
        if (light) {
            // The light status bar flag has effect only from API 23.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setStatusBarDarkText(Activity activity, boolean dark) {
        setStatusBarLightMode(activity, dark);
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // The platform's own dimension. It gives 0 when the resource is not found.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    // ------------------------------------------------------------ usage access

    /** Whether this app may read other apps' usage (needed to see that a task app ran). */
    public static boolean hasUsageAccess() {
        Context context = context();
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (ops == null) {
            return false;
        }
        // checkOpNoThrow gives a mode instead of throwing. Only MODE_ALLOWED counts as access;
        // every other mode gives false.
        int mode = ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean hasUsageAccessPermission() {
        return hasUsageAccess();
    }

    /** Whether the system has a usage-access settings screen to send the user to. */
    public static boolean supportsUsageAccess() {
        Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // Some systems have no such screen, and then this is false.
        return !context().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static boolean isUsageAccessRequired() {
        // Usage stats exist from API 21.
        return Build.VERSION.SDK_INT >= 21 && supportsUsageAccess();
    }

    // ------------------------------------------------------------ activities and apps

    public static boolean isActivityFinished(Activity activity) {
        // A null activity counts as finished too.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isActivityInvalid(Activity activity) {
        return isActivityFinished(activity);
    }

    public static void showToast(String msg) {
        AppToolkit.showToast(msg);
    }

    public static void toast(String msg) {
        AppToolkit.showToast(msg);
    }

    /** Starts an installed app by package name; false when it is not installed. */
    public static boolean launchApp(Context context, String packageName) {
        if (isEmpty(packageName)) {
            return false;
        }
        // Null when the package is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // NEW_TASK lets a non-activity context start it, and the app opens in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public static void openApp(Activity activity, String packageName) {
        if (!launchApp(activity, packageName)) {
            showToast("请先安装应用");
        }
    }

    public static boolean deleteFile(String path) {
        // False for an empty path or a failed delete. A directory is deleted only when it is
        // empty.
        return !isEmpty(path) && new File(path).delete();
    }

    private static Context context() {
        // AppToolkit.instance must be an AppHost, or this cast throws.
        return ((AppHost) AppToolkit.instance).context;
    }
}
