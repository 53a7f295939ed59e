package app.core.common;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

/**
 * Usage access (needed to see which app is in the foreground during a try-play task).
 */
public class UsageStatsPermission extends PermissionItem {
    public UsageStatsPermission() {
        // No manifest permissions: usage access is an app-op the user switches in settings.
        super("usage");
    }

    @Override
    public boolean isRuntime() {
        return false;
    }

    @Override
    public boolean isGranted(Context context) {
        // checkSelfPermission cannot see this app-op, so AppOpsManager is asked instead.
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        try {
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
            // Only MODE_ALLOWED counts; MODE_DEFAULT is treated as not granted.
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void openSettings(Activity activity) {
        // Opens the system usage access list, not the app's details page.
        startSafely(activity, new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }
}
