// Stand-in backend of the app (the real one cannot be had): home configuration, popups, messages and activities.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeRoutes {

    private HomeRoutes() {}

    static void register(StandInServer server) {
        Store store = server.store();
        store.seed("seed-home.json");

        server.route("model/info", call -> Reply.ok(store.content("model/info", null, null)));
        server.route("base/h5/info", call -> Reply.ok(store.content("base/h5/info", "position", call.param("position"))));
        server.route("v1/task/info/referrals", call -> Reply.ok(store.content("v1/task/info/referrals", null, null)));

        server.route("base/notice/inner", call -> {
            List<JsonObject> notices = store.content("base/notice/inner", "positionCode", call.param("positionCode"));
            return notices.isEmpty() ? Reply.fail(1, "暂无公告") : Reply.ok(notices.get(0));
        });

        server.route("base/dialog/findByPosition", call -> {
            List<JsonObject> dialogs = store.content("base/dialog/findByPosition", "position", call.param("position"));
            return Reply.ok(dialogs.isEmpty() ? null : dialogs.get(0));
        });

        // Counts the taps on popup buttons, by dialog and button.
        server.route("shell/dialog/count", call -> {
            store.record("shell/dialog/count", new LinkedHashMap<>(call.params));
            return Reply.ok(null);
        });

        // An entry the operators closed answers its message; the others are open.
        server.route("v1/task/limit", call -> {
            List<JsonObject> limits = store.content("v1/task/limit", "position", call.param("position"));
            return limits.isEmpty() ? Reply.ok(null) : Reply.fail(1, limits.get(0).get("message").getAsString());
        });

        server.route("base/ad/getAdSwitch", call -> Reply.ok(new JsonObject()));

        server.route("activity/{type}", call -> {
            Store.User user = call.user();
            List<JsonObject> activities = store.content("activity", "type", call.vars.get("type"));
            for (JsonObject activity : activities) {
                for (JsonElement item : activity.getAsJsonArray("activityItemList")) {
                    JsonObject object = item.getAsJsonObject();
                    String key = object.get("id").getAsString() + "/" + object.get("activityBatchNo").getAsString();
                    // 2 claimed, 1 done and claimable, 0 not done yet
                    object.addProperty("receiveStatus", user != null && user.claimed.contains(key) ? 2 : done(object) ? 1 : 0);
                }
            }
            return Reply.ok(activities);
        });

        // Claims an activity reward once per batch; the reward goes to the cash balance.
        server.route("activity/item/{id}/{batchNo}", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            String key = call.vars.get("id") + "/" + call.vars.get("batchNo");
            for (JsonObject activity : store.content("activity", null, null)) {
                for (JsonElement item : activity.getAsJsonArray("activityItemList")) {
                    JsonObject object = item.getAsJsonObject();
                    if (key.equals(object.get("id").getAsString() + "/" + object.get("activityBatchNo").getAsString())) {
                        if (!done(object)) {
                            return Reply.fail(1, "任务未完成");
                        }
                        synchronized (store) {
                            if (!user.claimed.add(key)) {
                                return Reply.fail(1, "已领取");
                            }
                            store.credit(user, object.has("rewardAmount") ? object.get("rewardAmount").getAsDouble() : 0,
                                    object.get("name").getAsString(), "活动");
                        }
                        return Reply.ok("领取成功");
                    }
                }
            }
            return Reply.fail(1, "活动不存在");
        });

        server.route("base/message/", call -> {
            Store.User user = call.user();
            List<JsonObject> messages = store.content("base/message", "type", call.param("type"));
            int size = call.intParam("pageSize", 20);
            int from = (call.intParam("pageIndex", 1) - 1) * size;
            List<JsonObject> page = new ArrayList<>();
            for (int i = Math.max(0, from); i < messages.size() && page.size() < size; i++) {
                JsonObject message = messages.get(i);
                message.addProperty("isRead", user != null && user.readMessages.contains(message.get("id").getAsInt()) ? 1 : 0);
                page.add(message);
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("list", page);
            list.put("total", messages.size());
            return Reply.ok(list);
        });

        server.route("base/message/read", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            JsonArray ids = call.json.has("ids") ? call.json.getAsJsonArray("ids") : new JsonArray();
            synchronized (store) {
                for (JsonElement id : ids) {
                    user.readMessages.add(id.getAsInt());
                }
            }
            return Reply.ok(null);
        });

        // Unread counts: type "2" is the system box, "1" the user's own.
        server.route("base/message/unread", call -> {
            Store.User user = call.user();
            int system = 0;
            int own = 0;
            for (JsonObject message : store.content("base/message", null, null)) {
                if (user == null || user.readMessages.contains(message.get("id").getAsInt())) {
                    continue;
                }
                if ("2".equals(message.get("type").getAsString())) {
                    system++;
                } else {
                    own++;
                }
            }
            Map<String, Object> counts = new LinkedHashMap<>();
            counts.put("system", system);
            counts.put("user", own);
            counts.put("total", system + own);
            return Reply.ok(counts);
        });
    }

    /** An activity item is done when its completed tasks reach the number it checks. */
    private static boolean done(JsonObject item) {
        int need = item.has("checkTaskNum") ? item.get("checkTaskNum").getAsInt() : 0;
        int completed = item.has("completedTaskNum") ? item.get("completedTaskNum").getAsInt() : 0;
        return completed >= need;
    }
}
