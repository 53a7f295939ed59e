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
        // "关注赚": the Douyin page the operators give to follow
        server.route("v1/third/api/douyin/getDouyinFocusInfo", call -> Reply.ok(store.settings.get("douyinFocus")));
        // "阅读赚": the WeChat reading page (mini program or link) the operators give
        server.route("v1/third/api/douyin/getWxReadInfo", call -> Reply.ok(store.settings.get("wxRead")));

        server.route("base/notice/inner", call -> {
            List<JsonObject> notices = store.content("base/notice/inner", "positionCode", call.param("positionCode"));
            // none published: no notice (the home hides its notice bar), as with the popups below
            return Reply.ok(notices.isEmpty() ? null : notices.get(0));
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

        // The ads the operators put before each entry (settings "adSwitch", by entry name); none by default.
        server.route("base/ad/getAdSwitch", call -> Reply.ok(store.settings.has("adSwitch")
                ? store.settings.getAsJsonObject("adSwitch").deepCopy() : new JsonObject()));
        // What the ad SDKs did (shown, failed with a code), as the app reports it.
        server.route("base/ad/feedback", call -> {
            Map<String, String> fields = new LinkedHashMap<>(call.params);
            call.json.entrySet().forEach(e -> fields.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString()));
            store.record("base/ad/feedback", fields);
            return Reply.ok(null);
        });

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

        // Ad tasks of the red-packet tab, and the hint above them.
        server.route("adtask/list", call -> Reply.ok(store.content("adtask/list", null, null)));
        server.route("base/properties/find", call -> {
            JsonObject properties = store.settings.getAsJsonObject("properties");
            String key = call.param("key");
            return properties != null && key != null && properties.has(key)
                    ? Reply.ok(properties.get(key).getAsString()) : Reply.fail(1, "未配置");
        });
        server.route("adtask/feedback", call -> {
            if (call.user() == null) {
                return Reply.fail(401, "请先登录");
            }
            if (store.content("adtask/list", "id", call.param("adTaskId")).isEmpty()) {
                return Reply.fail(1, "任务不存在");
            }
            Map<String, String> fields = new LinkedHashMap<>();
            fields.put("userId", call.user().id);
            fields.put("adTaskId", call.param("adTaskId"));
            store.record("adtask/feedback", fields);
            return Reply.ok("反馈成功");
        });

        // Coin tasks: a one-use random string, then the claim (AES content, as the app's EncodeUtils
        // writes it) signed with md5(goldTaskId + randomString); each task pays its coins dayTimes a day.
        Map<String, List<String>> nonces = new LinkedHashMap<>();
        Map<String, List<Object[]>> coinClaims = new LinkedHashMap<>();
        server.route("goldTask/random", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            String nonce = Long.toHexString(Double.doubleToLongBits(Math.random())) + Long.toHexString(System.nanoTime());
            synchronized (nonces) {
                nonces.computeIfAbsent(user.id, k -> new ArrayList<>()).add(nonce);
            }
            return Reply.ok(nonce);
        });
        server.route("goldTask/v3/submit", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            JsonObject claim;
            try {
                claim = com.google.gson.JsonParser.parseString(decrypt(call.param("content"))).getAsJsonObject();
            } catch (Exception e) {
                return Reply.fail(1, "参数错误");
            }
            String taskId = claim.get("goldTaskId").getAsString();
            String nonce = claim.get("randomString").getAsString();
            synchronized (nonces) {
                List<String> issued = nonces.get(user.id);
                if (issued == null || !issued.remove(nonce)) {
                    return Reply.fail(1, "请求已失效");
                }
            }
            if (!md5(taskId + nonce).equals(claim.get("sign").getAsString())) {
                return Reply.fail(1, "签名错误");
            }
            List<JsonObject> tasks = store.content("goldTask", "id", taskId);
            if (tasks.isEmpty()) {
                return Reply.fail(1, "任务不存在");
            }
            JsonObject task = tasks.get(0);
            int times = task.get("dayTimes").getAsInt();
            long dayStart = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            int used = 0;
            synchronized (store) {
                List<Object[]> claims = coinClaims.computeIfAbsent(user.id, k -> new ArrayList<>());
                for (Object[] c : claims) {
                    used += c[0].equals(taskId) && (Long) c[1] >= dayStart ? 1 : 0;
                }
                if (used >= times) {
                    return Reply.fail(1, "今日次数已用完");
                }
                claims.add(new Object[]{taskId, System.currentTimeMillis()});
                user.coins += task.get("gold").getAsLong();
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("isContinue", used + 1 < times ? 1 : 0);
            bean.put("isOpenJlConsole", 0);
            bean.put("jlNumber", "0");
            bean.put("lastTaskNumber", String.valueOf(times - used - 1));
            return Reply.ok(bean);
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

    /** Reads a claim the way the app's EncodeUtils writes it: AES/ECB, key the SHA-256 of "" (16 bytes), Base64. */
    private static String decrypt(String content) throws Exception {
        byte[] key = java.security.MessageDigest.getInstance("SHA-256").digest(new byte[0]);
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, 0, 16, "AES"));
        return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(content)), java.nio.charset.StandardCharsets.UTF_8);
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
