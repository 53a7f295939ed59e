/*
 * Reports a permission request's outcome to the interface as the page-given name and a granted
 * flag.
 */
package com.telsaria.jtrw.mzqjtrw.manager;

import app.download2.PermissionCallback;

import java.util.List;

public class PermissionResultListener implements PermissionCallback {

    public final PermissionRequestRunnable runnable;

    public PermissionResultListener(PermissionRequestRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onGranted(List<String> permissions) {
        runnable.javascriptInterface.dealPermissonStatus(runnable.name, true);
        // Only a grant clears permissionFun and permissionName; a denial leaves them set on the
        // interface.
        runnable.javascriptInterface.permissionFun = null;
        runnable.javascriptInterface.permissionName = null;
    }

    @Override
    public void onDenied(List<String> permissions) {
        runnable.javascriptInterface.dealPermissonStatus(runnable.name, false);
    }
}
