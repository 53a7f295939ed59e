package lib.internal.core.permission;

/**
 * What a page asks of PermissionHelper. Pages implement either name set.
 */
public interface PermissionCallback {

    /**
     * Each name delegates one way only, so overriding either name works; overriding neither gives
     * no permissions.
     */
    default String[] getPermissions() {
        return getRequiredPermissions();
    }

    default String[] getRequiredPermissions() {
        return new String[0];
    }

    default int getRequestCode() {
        // 1 unless the page overrides it.
        return 1;
    }

    default void onGranted() {
        onPermissionGranted();
    }

    default void onPermissionGranted() {
    }

    default void onDenied() {
        onPermissionDenied();
    }

    default void onPermissionDenied() {
    }
}
