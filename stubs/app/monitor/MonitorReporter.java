// Stand-in for the voice-ad SDK's event monitor: each event is logged and dropped.
package app.monitor;

import android.util.Log;

import com.meltara.speech.voicereadsdk.bean.ReportDependData;

import java.util.Map;

/** Named events from the ad pages, with optional parameters. Nothing leaves the device. */
public final class MonitorReporter {
    private static final String TAG = "MonitorReporter";

    private final ReportDependData reportData = new ReportDependData();
    /** Report data used when a caller has none of its own. */
    public final ReportDependData defaultReportData = reportData;

    private MonitorReporter() {
    }

    /** The one reporter; some callers reach it as InstanceHolder.instance. */
    public static final class InstanceHolder {
        public static final MonitorReporter instance = new MonitorReporter();

        private InstanceHolder() {
        }
    }

    public static MonitorReporter getInstance() {
        return InstanceHolder.instance;
    }

    public ReportDependData getReportData() {
        return reportData;
    }

    /** The token in the report data is not logged. */
    public static void report(ReportDependData data, String event, Map<String, ?> params) {
        Log.d(TAG, event + " " + params);
    }

    public static void report(ReportDependData data, String event, String value) {
        Log.d(TAG, event + " " + value);
    }

    public static void reportEvent(String event) {
        Log.d(TAG, event);
    }

    public static void reportEventWithParams(String event, Map<String, ?> params) {
        Log.d(TAG, event + " " + params);
    }
}
