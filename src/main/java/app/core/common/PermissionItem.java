package app.core.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * One permission the H5 page can ask about: a name, the manifest permissions behind it, and the
 * settings screen where the user grants it. Special permissions override isGranted/openSettings.
 */
public class PermissionItem {
    public final String name;
    public final String[] permissions;

    /**
     * With no permissions given, the array is empty and isRuntime is false.
     */
    public PermissionItem(String name, String... permissions) {
        this.name = name;
        this.permissions = permissions;
    }

    /** Runtime permissions can be asked with a system dialog; special ones only in settings. */
    public boolean isRuntime() {
        return permissions != null && permissions.length > 0;
    }

    public boolean isGranted(Context context) {
        // Null counts as not granted; an empty array passes the loop and counts as granted.
        if (permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            // Every listed permission must be granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The app's details page, where every runtime permission can be switched. */
    public void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        startSafely(activity, intent);
    }

    /**
     * Falls back to the general settings screen when the asked one cannot open; if that fails too,
     * nothing opens.
     */
    protected static void startSafely(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
            } catch (Exception ignored) {
            }
        }
    }
}
