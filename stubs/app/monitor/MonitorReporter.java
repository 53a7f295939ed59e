// Stand-in for the voice-ad SDK's event monitor: each event is logged and dropped.
package app.monitor;

import android.util.Log;

import java.util.Map;

/** Named events from the ad pages, with optional parameters. Nothing leaves the device. */
public final class MonitorReporter {
    private static final String TAG = "MonitorReporter";

    private MonitorReporter() {
    }

    public static void reportEvent(String event) {
        Log.d(TAG, event);
    }

    public static void reportEventWithParams(String event, Map<String, ?> params) {
        Log.d(TAG, event + " " + params);
    }
}
