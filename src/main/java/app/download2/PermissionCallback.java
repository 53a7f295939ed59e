package app.download2;

import java.util.List;

/**
 * Answer of a permission request: the names granted or denied.
 */
public interface PermissionCallback {
    void onGranted(List<String> permissions);

    /**
     * After the dialog these are manifest names; when everything was already granted, they are
     * item names.
     */
    void onDenied(List<String> permissions);
}
