package app.download2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import app.core.common.PermissionItem;

/**
 * Drawing over other apps (the floating task windows).
 */
public class OverlayPermission extends PermissionItem {
    public OverlayPermission() {
        // "float" is the name findPermission uses for every overlay alias.
        super("float");
    }

    @Override
    public boolean isRuntime() {
        // Because this is not a runtime permission, request() opens its settings screen instead of
        // a dialog.
        return false;
    }

    @Override
    public boolean isGranted(Context context) {
        // Before API 23 the install grant is enough, and canDrawOverlays only exists from 23.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    @Override
    public void openSettings(Activity activity) {
        // The package: uri opens this app's own toggle rather than the list of all apps.
        startSafely(activity, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
