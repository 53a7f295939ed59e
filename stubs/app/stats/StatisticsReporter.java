// Stand-in for the voice-ad SDK's statistics reports: each report goes to the stand-in server
// (voice/report/<event>, through StatisticsFacade); the token is not sent.
package app.stats;

import com.meltara.speech.voicereadsdk.bean.req.BaseAppInfo;

import java.util.HashMap;
import java.util.Map;

import app.monitor.StatisticsFacade;
import app.net.RequestCallback;

/** Reports about ad apps: errors, ad click, download start, install. */
public final class StatisticsReporter {

    private StatisticsReporter() {
    }

    public static void reportError(String message, String adId) {
        Map<String, Object> map = new HashMap<>();
        map.put("adId", adId);
        map.put("message", message);
        send("error", map);
    }

    public static void reportAdClick(BaseAppInfo appInfo) {
        Map<String, Object> map = new HashMap<>();
        map.put("adId", appInfo.adId);
        map.put("logId", appInfo.logId);
        map.put("tagId", appInfo.tagId);
        map.put("packageName", appInfo.packageName);
        send("adClick", map);
    }

    public static void reportDownloadStart(String logId, String tagId) {
        Map<String, Object> map = new HashMap<>();
        map.put("logId", logId);
        map.put("tagId", tagId);
        send("downloadStart", map);
    }

    public static void reportInstalled(String token, String logId, String tagId, String packageName,
                                       String downloadMd5, String installMd5, boolean md5Equal) {
        Map<String, Object> map = new HashMap<>();
        map.put("logId", logId);
        map.put("tagId", tagId);
        map.put("packageName", packageName);
        map.put("isMd5Equals", md5Equal);
        send("installed", map);
    }

    public static void send(String event, Map<String, Object> map) {
        StatisticsFacade facade = StatisticsFacade.StatisticsHolder.instance;
        facade.apiService.report(event, facade.buildBody(map)).enqueue(new RequestCallback<>());
    }
}
