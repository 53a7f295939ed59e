package com.yj.zbsdk.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.Toast;

import com.yj.zbsdk.core.manager.ActivityStackManager;

/** The SDK's toasts; toastInDebug shows only in a debuggable build of the host app. */
public class Toaster {

    private static final Toaster INSTANCE = new Toaster();

    public static Toaster getInstance() {
        return INSTANCE;
    }

    public void toast(String msg) {
        Context context = ActivityStackManager.getApplicationContext();
        // With no application known, the toast is dropped.
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void toastInDebug(final String msg) {
        Context context = ActivityStackManager.getApplicationContext();
        // Only the host app's debuggable flag decides.
        if (context == null || (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return;
        }
        // Posted to the main looper, so toastInDebug may be called from any thread.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> toast(msg));
    }
}
