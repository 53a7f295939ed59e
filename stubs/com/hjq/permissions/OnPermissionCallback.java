// A small replacement of the permission library's callback, written for this project.
package com.hjq.permissions;

import java.util.List;

/** Result of a permission request. */
public interface OnPermissionCallback {

    /** Some or all ({@code all}) of the requested permissions are granted. */
    void onGranted(List<String> permissions, boolean all);

    /** Some permissions were refused; {@code never} when the system will not ask again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
