/*
 * Requests the permissions named by a string on behalf of the page. The outcome goes to
 * PermissionResultListener, which reports it under the page-given name.
 */
package com.telsaria.jtrw.mzqjtrw.manager;

import android.app.Activity;

import app.download2.PermissionManager;

public class PermissionRequestRunnable implements Runnable {
    public final MzqJavascriptInterface javascriptInterface;
    public final String permission;
    public final String name;

    @Override
    public void run() {
        // A finishing activity skips the request, so no status is reported.
        if (javascriptInterface.activity.isFinishing()) {
            return;
        }
        PermissionManager permissionManager = PermissionManager.getInstance();
        Activity activity = javascriptInterface.activity;
        // parsePermissions turns the single string into what the manager expects. The listener
        // reads the name and the interface back from this runnable.
        permissionManager.request(activity, permissionManager.parsePermissions(permission), new PermissionResultListener(this));
    }

    public PermissionRequestRunnable(MzqJavascriptInterface javascriptInterface, String permission, String name) {
        this.javascriptInterface = javascriptInterface;
        this.permission = permission;
        this.name = name;
    }
}
