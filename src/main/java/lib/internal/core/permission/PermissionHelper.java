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
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
                    && !(isStorage(permission) && Build.VERSION.SDK_INT >= 33)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), callback.getRequestCode());
        }
    }

    /** From API 33 the storage permissions are no longer granted: pictures come through the picker. */
    public static boolean isStorage(String permission) {
        return Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission);
    }

    public void checkPermissions() {
        request();
    }

    /** True when the result was this helper's request. */
    public boolean handleResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != callback.getRequestCode()) {
            return false;
        }
        boolean granted = grantResults.length > 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && !(isStorage(permissions[i]) && Build.VERSION.SDK_INT >= 33)) {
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
