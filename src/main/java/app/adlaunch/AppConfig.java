package app.adlaunch;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;

/**
 * The app's build facts: version name/code and debug flag from the installed package, and the
 * app type (channel) from the manifest's {@code APP_CHANNEL} meta-data.
 */
public final class AppConfig {

    /** Manifest meta-data key of the channel. */
    public static final String META_CHANNEL = "APP_CHANNEL";
    /** The channel when the manifest names none. */
    public static final String DEFAULT_CHANNEL = "default";

    private AppConfig() {
    }

    private static Context context() {
        // The Application context from the utils library.
        return Utils.getApp();
    }

    private static PackageInfo packageInfo() {
        Context context = context();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package should always be found; if not, version name is "" and version
            // code 0.
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The int versionCode is deprecated but still filled in, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static boolean isDebug() {
        // FLAG_DEBUGGABLE follows the build's debuggable setting, not the channel.
        return (context().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The channel the app was built for. */
    public static String getChannel() {
        Context context = context();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.get(META_CHANNEL) != null) {
                // String.valueOf also handles a number-only meta-data value, which the Bundle
                // holds as a number, not as a string.
                return String.valueOf(meta.get(META_CHANNEL));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // falls through to the default
        }
        return DEFAULT_CHANNEL;
    }

    /** The address of the app's server (ends with "/"); the one place it is read. */
    public static String getServerUrl() {
        String url = System.getProperty("app.server.url", "http://127.0.0.1:8080/");
        return url.endsWith("/") ? url : url + "/";
    }

    /** The app type the server's market check wants: the channel. */
    public static String getAppType() {
        return getChannel();
    }
}
