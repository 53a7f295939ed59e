// Stand-in for the voice-ad SDK's page tracking: the page view is logged and dropped.
package sdk.voice.core.util;

import android.util.Log;

/** Page-view tracking for ad pages. Nothing leaves the device. */
public final class TrackUtils {
    private static final String TAG = "TrackUtils";

    private TrackUtils() {
    }

    public static void reportPageView(String advertType, String taskType, String page) {
        Log.d(TAG, "page view " + page + " (advert type " + advertType + ", task type " + taskType + ")");
    }
}
