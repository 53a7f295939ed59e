// Stand-in for the voice-ad SDK's page tracking: the page view goes to the stand-in server
// (voice/report/page_view, as app.stats.StatisticsReporter sends its reports).
package sdk.voice.core.util;

import java.util.HashMap;
import java.util.Map;

import app.stats.StatisticsReporter;

/** Page-view tracking for ad pages. */
public final class TrackUtils {

    private TrackUtils() {
    }

    public static void reportPageView(String advertType, String taskType, String page) {
        Map<String, Object> map = new HashMap<>();
        map.put("advertType", advertType);
        map.put("taskType", taskType);
        map.put("page", page);
        StatisticsReporter.send("page_view", map);
    }
}
