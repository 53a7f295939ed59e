package app.download2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import app.core.common.PermissionItem;
import app.core.common.UsageStatsPermission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Permissions the H5 page asks for by name. Runtime ones get the system dialog (the host activity
 * forwards onRequestPermissionsResult here); special ones (overlay, usage access) open their
 * settings screen and are checked again when the page resumes.
 */
public class PermissionManager {
    /**
     * Results with any other request code are ignored by onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE = 0x6d7a;
    private static final PermissionManager INSTANCE = new PermissionManager();

    /** The callback of the runtime request in progress. */
    public PermissionCallback callback;

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public boolean isGranted(Context context, PermissionItem item) {
        // A null context or item gives false, not an exception.
        return context != null && item != null && item.isGranted(context);
    }

    /**
     * Names such as "float", "usage", "camera", "storage", "location", "phone", "contacts",
     * "notification" or manifest names ("android.permission.CAMERA", "CAMERA").
     */
    public PermissionItem findPermission(String name) {
        if (name == null) {
            return null;
        }
        String key = name.trim();
        // Matching ignores case, but the trimmed original keeps its case as the item name.
        String lower = key.toLowerCase();
        switch (lower) {
            case "float":
            case "overlay":
            case "system_alert_window":
            case "android.permission.system_alert_window":
                return new OverlayPermission();
            case "usage":
            case "usagestats":
            case "package_usage_stats":
            case "android.permission.package_usage_stats":
                return new UsageStatsPermission();
            case "camera":
                return new PermissionItem(key, Manifest.permission.CAMERA);
            case "storage":
                return new PermissionItem(key, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            case "location":
                return new PermissionItem(key, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
            case "phone":
                return new PermissionItem(key, Manifest.permission.READ_PHONE_STATE);
            case "contacts":
                return new PermissionItem(key, Manifest.permission.READ_CONTACTS);
            case "notification":
                // POST_NOTIFICATIONS only exists from API 33, so earlier versions get null and
                // nothing is requested.
                if (Build.VERSION.SDK_INT >= 33) {
                    return new PermissionItem(key, Manifest.permission.POST_NOTIFICATIONS);
                }
                return null;
            default:
                // An empty name, for example from a leading separator in a list, yields no item.
                if (key.isEmpty()) {
                    return null;
                }
                // A dotted name is taken as a full permission; otherwise it gets the prefix, so
                // "read_sms" becomes android.permission.READ_SMS.
                String permission = key.contains(".") ? key : "android.permission." + key.toUpperCase();
                return new PermissionItem(key, permission);
        }
    }

    /** Comma (or space) separated names; unknown ones are left out. */
    public List<PermissionItem> parsePermissions(String names) {
        List<PermissionItem> items = new ArrayList<>();
        if (names == null) {
            return items;
        }
        // For example, "camera, float;;usage" gives three items.
        for (String name : names.split("[,;\\s]+")) {
            PermissionItem item = findPermission(name);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    public void requestPermission(Activity activity, PermissionItem item, PermissionCallback callback) {
        if (item == null) {
            return;
        }
        request(activity, Collections.singletonList(item), callback);
    }

    /**
     * Answers at once when everything is granted; otherwise asks for the runtime ones and opens the
     * settings screen of the first special one.
     */
    public void request(Activity activity, List<PermissionItem> items, PermissionCallback callback) {
        if (activity == null || items == null) {
            return;
        }
        List<String> runtime = new ArrayList<>();
        PermissionItem special = null;
        List<String> granted = new ArrayList<>();
        for (PermissionItem item : items) {
            // Granted items are reported only when nothing else is pending.
            if (item.isGranted(activity)) {
                granted.add(item.name);
            } else if (item.isRuntime()) {
                // All runtime permissions go into one dialog, and duplicates are not removed.
                Collections.addAll(runtime, item.permissions);
            } else if (special == null) {
                special = item;
            }
        }
        if (runtime.isEmpty() && special == null) {
            if (callback != null) {
                callback.onGranted(granted);
            }
            return;
        }
        if (!runtime.isEmpty()) {
            // Only one callback is held, so a second request before the answer replaces the first.
            this.callback = callback;
            ActivityCompat.requestPermissions(activity, runtime.toArray(new String[0]), REQUEST_CODE);
        } else {
            // No callback is called on this path; the page checks again when it resumes.
            special.openSettings(activity);
        }
    }

    /** Called by the host activity with the system dialog's answer. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        PermissionCallback cb = callback;
        // The callback is cleared before use so a repeated result cannot answer twice.
        callback = null;
        if (cb == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A result missing from grantResults counts as denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // A single denial gives onDenied with only the denied names, and the granted ones are not
        // reported.
        if (denied.isEmpty()) {
            cb.onGranted(granted);
        } else {
            cb.onDenied(denied);
        }
    }
}
