// Stand-in for the voice-ad SDK's statistics reports to its ad server: each report is logged and dropped.
package app.stats;

import android.util.Log;

import com.meltara.speech.voicereadsdk.bean.req.BaseAppInfo;

/** Reports about ad apps: errors, download start, install. Nothing leaves the device. */
public final class StatisticsReporter {
    private static final String TAG = "StatisticsReporter";

    private StatisticsReporter() {
    }

    public static void reportError(String message, String adId) {
        Log.d(TAG, "error for ad " + adId + ": " + message);
    }

    public static void reportAdClick(BaseAppInfo appInfo) {
        Log.d(TAG, "ad click " + appInfo);
    }

    public static void reportDownloadStart(String logId, String tagId) {
        Log.d(TAG, "download start (log " + logId + ", tag " + tagId + ")");
    }

    /** The token is not logged. */
    public static void reportInstalled(String token, String logId, String tagId, String packageName,
                                       String downloadMd5, String installMd5, boolean md5Equal) {
        Log.d(TAG, "installed " + packageName + " (log " + logId + ", tag " + tagId + ", md5 equal " + md5Equal + ")");
    }
}
