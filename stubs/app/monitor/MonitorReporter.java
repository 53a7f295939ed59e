// Stand-in for the voice-ad SDK's event monitor: each event goes to the stand-in server
// (voice/report/<event>, as app.stats.StatisticsReporter sends its reports); the token is not sent.
package app.monitor;

import com.meltara.speech.voicereadsdk.bean.ReportDependData;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.stats.StatisticsReporter;

/** Named events from the ad pages, with optional parameters and the ad's ids of the report data. */
public final class MonitorReporter {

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

    public static void report(ReportDependData data, String event, Map<String, ?> params) {
        Map<String, Object> map = new HashMap<>(params);
        if (data != null) {
            map.put("logId", data.getLogId());
            map.put("tagId", data.getTagId());
        }
        StatisticsReporter.send(event, map);
    }

    public static void report(ReportDependData data, String event, String value) {
        report(data, event, Collections.singletonMap("value", value));
    }

    public static void reportEvent(String event) {
        report(null, event, Collections.emptyMap());
    }

    public static void reportEventWithParams(String event, Map<String, ?> params) {
        report(null, event, params);
    }
}
