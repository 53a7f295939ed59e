// Stand-in for the voice-ad SDK's progress report to its ad server: the report is logged and dropped.
package app.download;

import android.util.Log;

/** Reports how far an ad app's download and install got. Nothing leaves the device. */
public final class ProgressReporter {
    private static final String TAG = "ProgressReporter";

    private ProgressReporter() {
    }

    public static void reportProgress(String logId, String packageName, int progress, int current, int max) {
        Log.d(TAG, "progress " + packageName + " (log " + logId + "): " + progress + ", " + current + "/" + max);
    }
}
