// Stand-in backend of the app (the real one cannot be had): the voice-ad SDK's ad server for its
// live-stream ad page (ad, page data, comment feed, comments, reward report), its event reports and
// the ad apps' APK files. Ads come from seed-live.json; shown ads (log ids), comments and reports are
// kept in memory. Answers use the SDK's envelope {code (200 ok), msg, data}.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LiveRoutes {

    private LiveRoutes() {}

    static void register(StandInServer server) {
        Store store = server.store();
        store.seed("seed-live.json");
        // log id -> ad id of each ad shown; log ids whose reward has been reported
        Map<String, String> shown = new HashMap<>();
        List<String> rewarded = new ArrayList<>();
        // ad id -> its comments, oldest first (msgId = position + 1), begun from the ad's own on first use
        Map<String, List<JsonObject>> comments = new HashMap<>();

        // A live ad to show: a new log id for this showing
        server.route("voice/ad/live", call -> {
            List<JsonObject> ads = store.content("voice/ads", null, null);
            if (ads.isEmpty()) {
                return answer(204, "暂无广告", null);
            }
            JsonObject ad = ads.get(0);
            String logId;
            synchronized (shown) {
                logId = "L" + (shown.size() + 1) + "-" + ad.get("adId").getAsString();
                shown.put(logId, ad.get("adId").getAsString());
            }
            String base = "http://" + call.header("host") + "/voice/";
            JsonObject data = new JsonObject();
            for (String key : new String[]{"adId", "tagId", "advertType", "taskType", "adName", "adContent", "adUrl",
                    "packageName", "downloadAction", "rewardTime"}) {
                data.add(key, ad.get(key));
            }
            data.addProperty("logId", logId);
            data.addProperty("downloadUrl", base + "apk/" + ad.get("apkFile").getAsString());
            data.addProperty("videoUrl", base + "video/" + ad.get("videoFile").getAsString());
            return answer(200, "success", data);
        });

        // The live page of a shown ad
        server.route("voice/live/overPage", call -> {
            JsonObject ad = ad(store, adOf(shown, call.param("logId")));
            if (ad == null) {
                return answer(404, "广告不存在", null);
            }
            return answer(200, "success", ad.getAsJsonObject("page"));
        });

        // The comments newer than maxMsgId, newest first, and the watcher count
        server.route("voice/live/im", call -> {
            JsonObject ad = ad(store, call.param("adId"));
            if (ad == null) {
                return answer(404, "直播不存在", null);
            }
            int after = call.intParam("maxMsgId", 0);
            JsonArray list = new JsonArray();
            synchronized (comments) {
                List<JsonObject> all = comments(comments, ad);
                for (int i = all.size() - 1; i >= after; i--) {
                    list.add(all.get(i));
                }
            }
            JsonObject numMap = new JsonObject();
            numMap.add("userNum", ad.get("userNum"));
            JsonObject data = new JsonObject();
            data.add("imPollMilliseconds", ad.getAsJsonObject("page").get("imPollMilliseconds"));
            data.add("numMap", numMap);
            data.add("imList", list);
            return answer(200, "success", data);
        });

        // A viewer's comment joins the feed
        server.route("voice/live/comment", call -> {
            JsonObject ad = ad(store, call.param("adId"));
            String msg = call.param("msg");
            if (ad == null) {
                return answer(404, "直播不存在", null);
            }
            if (msg == null || msg.trim().isEmpty()) {
                return answer(400, "评论内容不能为空", null);
            }
            JsonObject item = new JsonObject();
            String nickname = call.param("nickname");
            item.addProperty("nickname", nickname == null || nickname.isEmpty() ? "我" : nickname);
            item.addProperty("msg", msg.trim());
            item.addProperty("msgType", 1);
            synchronized (comments) {
                List<JsonObject> list = comments(comments, ad);
                list.add(comment(list.size() + 1, item));
            }
            return answer(200, "success", null);
        });

        // The reward of a shown ad: once per log id
        server.route("voice/live/reward", call -> {
            String logId = call.param("logId");
            if (adOf(shown, logId) == null) {
                return answer(404, "广告不存在", null);
            }
            synchronized (rewarded) {
                if (rewarded.contains(logId)) {
                    return answer(409, "奖励已发放", null);
                }
                rewarded.add(logId);
            }
            store.record("voice/live/reward", fields(call, "logId"));
            return answer(200, "success", null);
        });

        // Ad event reports (install start, download start/complete, installed, ad click, progress, error,
        // the ad pages' monitor events and page views), kept by path; one naming a log id must name a shown ad
        server.route("voice/report/{event}", call -> {
            String logId = call.param("logId");
            if (logId != null && !logId.isEmpty() && adOf(shown, logId) == null) {
                return answer(404, "广告不存在", null);
            }
            Map<String, String> fields = new LinkedHashMap<>();
            call.json.keySet().forEach(key -> fields.put(key, call.param(key)));
            store.record(call.path, fields);
            return answer(200, "success", null);
        });

        // The APK of an ad app (its bytes stand for the package)
        server.route("voice/apk/{file}", call -> {
            for (JsonObject ad : store.content("voice/ads", "apkFile", call.vars.get("file"))) {
                byte[] apk = new byte[ad.get("apkSize").getAsInt()];
                byte[] name = ad.get("packageName").getAsString().getBytes(StandardCharsets.UTF_8);
                for (int i = 0; i < apk.length; i++) {
                    apk[i] = name[i % name.length];
                }
                return Reply.bytes(apk, "application/vnd.android.package-archive");
            }
            return Reply.status(404, "no such file");
        });
    }

    private static String adOf(Map<String, String> shown, String logId) {
        synchronized (shown) {
            return logId == null ? null : shown.get(logId);
        }
    }

    private static JsonObject ad(Store store, String adId) {
        List<JsonObject> ads = adId == null ? new ArrayList<>() : store.content("voice/ads", "adId", adId);
        return ads.isEmpty() ? null : ads.get(0);
    }

    private static List<JsonObject> comments(Map<String, List<JsonObject>> comments, JsonObject ad) {
        return comments.computeIfAbsent(ad.get("adId").getAsString(), adId -> {
            List<JsonObject> list = new ArrayList<>();
            if (ad.has("comments")) {
                for (JsonElement item : ad.getAsJsonArray("comments")) {
                    list.add(comment(list.size() + 1, item.getAsJsonObject()));
                }
            }
            return list;
        });
    }

    private static JsonObject comment(int msgId, JsonObject item) {
        JsonObject comment = item.deepCopy();
        comment.addProperty("msgId", String.valueOf(msgId));
        return comment;
    }

    private static Map<String, String> fields(Call call, String... names) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String name : names) {
            fields.put(name, call.param(name));
        }
        return fields;
    }

    private static Reply answer(int code, String msg, JsonElement data) {
        return Reply.raw(Reply.envelope(code, msg, data));
    }
}
