package lib.sdk.app.util;

import android.content.pm.PackageManager;

import com.blankj.utilcode.util.Utils;

/**
 * Installed-app checks.
 */
public final class PackageUtils {

    private PackageUtils() {
    }

    public static boolean isAppInstalled(String packageName) {
        // Null or empty gives false without asking the package manager.
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            // Flags 0: only existence is checked. From API 30, a package hidden by
            // package-visibility rules also counts as not installed.
            Utils.getApp().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
