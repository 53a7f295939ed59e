/*
 * Static debug and error logging to Android's Log, written only while AppConfig reports ready.
 * PointApiImpl.initSdk sets that flag from its debug argument. The default tag is read from the
 * AppConfig key set once, when the class loads.
 */
package app.core;

import android.util.Log;

public class Logger {
    public static final String TAG = AppConfig.getInstance().getKey().getTag();

    public static void logDebug(String msg) {
        logDebug(TAG, msg);
    }

    public static void logDebug(String tag, String msg) {
        if (AppConfig.getInstance().isReady()) {
            Log.d(tag, msg);
        }
    }

    public static void logError(String msg) {
        logError(TAG, msg);
    }

    public static void logError(String tag, String msg) {
        if (AppConfig.getInstance().isReady()) {
            Log.e(tag, msg);
        }
    }
}
