package lib.internal.core.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the page's permissions that are not granted yet with Activity.requestPermissions, then
 * tells the callback granted or denied.
 */
public class PermissionHelper {

    public final Activity activity;
    public final PermissionCallback callback;

    public PermissionHelper(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        for (String permission : callback.getPermissions()) {
            // Storage permissions the system no longer grants are skipped even when not granted,
            // so asking never waits on them.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED && !noLongerGranted(permission)) {
                missing.add(permission);
            }
        }
        // Nothing left to ask: the callback hears granted at once, with no system dialog.
        if (missing.isEmpty()) {
            callback.onGranted();
        } else {
            // Only the missing permissions are asked. The answer arrives at the activity's
            // onRequestPermissionsResult under this request code, for handleResult.
            activity.requestPermissions(missing.toArray(new String[0]), callback.getRequestCode());
        }
    }

    /**
     * Storage permissions the system no longer grants (write from API 30, read from API 33): the
     * pictures come through the system picker instead, so they do not hold the page up.
     */
    public static boolean noLongerGranted(String permission) {
        // Write is no longer granted from API 30 and read from API 33. Below those levels both are
        // still asked.
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return Build.VERSION.SDK_INT >= 30;
        }
        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            return Build.VERSION.SDK_INT >= 33;
        }
        return false;
    }

    public void checkPermissions() {
        request();
    }

    /** True when the result was this helper's request. */
    public boolean handleResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != callback.getRequestCode()) {
            return false;
        }
        // An empty result counts as denied.
        boolean granted = grantResults.length > 0;
        for (int i = 0; i < grantResults.length; i++) {
            // permissions and grantResults are read by the same index, so they must be the same
            // length. A denied permission that is no longer granted does not count against the
            // result.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !noLongerGranted(permissions[i])) {
                granted = false;
            }
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
        return true;
    }

    public boolean handleRequestResult(int requestCode, String[] permissions, int[] grantResults) {
        return handleResult(requestCode, permissions, grantResults);
    }
}
