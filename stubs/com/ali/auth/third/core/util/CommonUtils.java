// Stand-in for the Alibaba auth SDK's CommonUtils: toast(String) shows a plain Toast with the
// application context, on the main thread.
package com.ali.auth.third.core.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public final class CommonUtils {

    private CommonUtils() {
    }

    public static void toast(String text) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Application app = currentApplication();
            if (app != null) {
                Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
            } else {
                Log.i("CommonUtils", text);
            }
        });
    }

    /**
     * The SDK is never initialised with a context, so the running application is asked for it.
     */
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }
}
