// Stand-in for the voice-ad SDK's progress report: goes to the stand-in server as
// voice/report/progress (through StatisticsFacade).
package app.download;

import java.util.HashMap;
import java.util.Map;

import app.monitor.StatisticsFacade;
import app.net.RequestCallback;

/** Reports how far an ad app's download and install got. */
public final class ProgressReporter {

    private ProgressReporter() {
    }

    public static void reportProgress(String logId, String packageName, int progress, int current, int max) {
        Map<String, Object> map = new HashMap<>();
        map.put("logId", logId);
        map.put("packageName", packageName);
        map.put("progress", progress);
        StatisticsFacade facade = StatisticsFacade.StatisticsHolder.instance;
        facade.apiService.report("progress", facade.buildBody(map)).enqueue(new RequestCallback<>());
    }
}
