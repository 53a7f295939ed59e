package com.hjq.demo.util;

import android.app.Application;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.Utils;

/**
 * Checks about other apps on the device.
 */
public final class AppUtils {

    /** The shopping app whose deep links the goods screen opens. */
    private static final String VIPSHOP_PACKAGE = "com.achievo.vipshop";

    private AppUtils() {}

    /** Whether the shopping app is installed (a package-manager lookup). */
    public static boolean isAppInstalled() {
        // A null application is treated as not installed.
        Application application = Utils.getApp();
        if (application == null) {
            return false;
        }
        try {
            // Only whether the package exists matters, so no flags are asked for; on newer Android
            // an app not visible to this one also looks not installed.
            application.getPackageManager().getPackageInfo(VIPSHOP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
