// Stand-in backend of the app (the real one cannot be had): the third-party offer walls (aibianxian, Taojin,
// Xianwan under their own paths, reached through the host mapping) and the lists the Duoyou and Moku SDK
// stand-ins and the ZB SDK's offer list read. Offers come from seed-thirdtask.json; tokens and claimed tasks are kept in memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.Store.empty;
import static server.Store.string;

final class ThirdTaskRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private ThirdTaskRoutes() {}

    static void register(StandInServer server) {
        Store store = server.store();
        store.seed("seed-thirdtask.json");
        // token -> target (user) id, per offer wall
        Map<String, String> abxTokens = new HashMap<>();
        Map<String, String> tjTokens = new HashMap<>();
        // target id -> the CPA task it holds (the list item)
        Map<String, JsonObject> held = new HashMap<>();

        // aibianxian: a token for the app key and target (user) id
        server.route("igame/api/v1.0/cplApi/access", call -> {
            String target = call.param("target_id");
            if (empty(call.param("app_key")) || empty(target)) {
                return abx(400, "参数错误", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("token", token(abxTokens, target));
            return abx(200, "success", data);
        });

        server.route("igame/api/v1.0/cpa/getLuaCInfo", call -> {
            String target = owner(abxTokens, call.header("token"));
            if (target == null) {
                return abx(401, "token无效", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("content", "client-" + target);
            return abx(200, "success", data);
        });

        // CPA app tasks: a JSON POST {params:{page, limit}} answers data:[...]; a GET with page/limit
        // answers data:{records:[...]}
        server.route("igame/api/v1.0/cpa/getList", call -> {
            if (owner(abxTokens, call.header("token")) == null) {
                return abx(401, "token无效", null);
            }
            List<JsonObject> tasks = store.content("cpa/getList", null, null);
            if ("POST".equals(call.method)) {
                JsonObject params = call.json.has("params") ? call.json.getAsJsonObject("params") : new JsonObject();
                return abx(200, "success", page(tasks, intOf(params, "page", 1), intOf(params, "limit", 20)));
            }
            JsonObject data = new JsonObject();
            data.add("records", page(tasks, call.intParam("page", 1), call.intParam("limit", 20)));
            return abx(200, "success", data);
        });

        // Claims a CPA task; one task at a time: holding another one answers 102 with the held task
        server.route("igame/api/v1.0/cpa/robTask", call -> {
            String target = owner(abxTokens, call.header("token"));
            if (target == null) {
                return abx(401, "token无效", null);
            }
            String orderId = string(params(call), "orderId");
            JsonObject task = null;
            for (JsonObject item : store.content("cpa/getList", "orderId", orderId)) {
                task = item;
            }
            if (task == null) {
                return abx(404, "任务不存在", null);
            }
            synchronized (held) {
                JsonObject current = held.get(target);
                if (current != null && !orderId.equals(current.get("orderId").getAsString())) {
                    return abx(102, "您还有未完成的任务「" + current.get("appName").getAsString()
                            + "」，放弃后才能领取新任务", claim(current));
                }
                if (task.get("remainNum").getAsInt() <= 0) {
                    return abx(103, "任务已抢完", null);
                }
                held.put(target, task);
            }
            return abx(200, "success", claim(task));
        });

        server.route("igame/api/v1.0/cpa/giveUpTask", call -> {
            String target = owner(abxTokens, call.header("token"));
            if (target == null) {
                return abx(401, "token无效", null);
            }
            String taskId = string(params(call), "taskId");
            synchronized (held) {
                JsonObject current = held.get(target);
                if (current == null || !current.get("id").getAsString().equals(taskId)) {
                    return abx(400, "没有进行中的该任务", null);
                }
                held.remove(target);
            }
            return abx(200, "success", null);
        });

        // aibianxian games of a target, paged
        server.route("igame/api/v1.0/cplApi/listGameByTargetId", call -> {
            String target = owner(abxTokens, call.param("token"));
            if (target == null || !target.equals(call.param("targetId"))) {
                return abx(401, "token无效", null);
            }
            List<JsonObject> games = new ArrayList<>();
            String type = call.param("type");
            for (JsonObject game : store.content("cplApi/listGameByTargetId", null, null)) {
                if (empty(type) || type.equals(string(game, "type"))) {
                    games.add(game);
                }
            }
            JsonObject data = new JsonObject();
            data.add("records", page(games, call.intParam("pageNum", 1), call.intParam("pagesize", 20)));
            return abx(200, "success", data);
        });

        // Taojin: a token for the media id and user, then the list (all at once) for a valid token
        server.route("app/json/act/getToken", call -> {
            if (empty(call.param("MtId")) || empty(call.param("MtIDUser")) || empty(call.param("sign"))) {
                return Reply.raw(Reply.envelope(1, "参数错误", null));
            }
            JsonObject data = new JsonObject();
            data.addProperty("Token", token(tjTokens, call.param("MtIDUser")));
            return Reply.raw(Reply.envelope(0, "success", data));
        });

        server.route("app/json/act/getList", call -> {
            if (owner(tjTokens, call.param("Token")) == null) {
                return Reply.raw(Reply.envelope(2, "Token无效", null));
            }
            JsonArray list = new JsonArray();
            String name = call.param("SearchAppName");
            for (JsonObject task : store.content("act/getList", null, null)) {
                boolean fresh = "1".equals(string(task, "IsNew"));
                if ("1".equals(call.param("ListType")) && !fresh
                        || !empty(name) && !string(task, "AppName").contains(name)) {
                    continue;
                }
                list.add(task);
            }
            JsonObject data = new JsonObject();
            data.add("List", list);
            return Reply.raw(Reply.envelope(0, "success", data));
        });

        // Xianwan: the signed trial list of a user, paged, optionally of one ad type
        server.route("try/API/try_api_list", call -> {
            JsonObject answer = new JsonObject();
            if (empty(call.param("appid")) || empty(call.param("appsign")) || empty(call.param("keycode"))) {
                answer.addProperty("status", "1");
                answer.addProperty("msg", "参数错误");
                return Reply.raw(answer);
            }
            String adtype = call.param("adtype");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject item : store.content("try_api_list", null, null)) {
                if (empty(adtype) || adtype.equals(string(item, "adtype"))) {
                    items.add(item);
                }
            }
            answer.addProperty("status", "0");
            answer.add("items", page(items, call.intParam("page", 1), call.intParam("pagesize", 20)));
            return Reply.raw(answer);
        });

        // Duoyou SDK stand-in: offers of a type ("all" for every one), paged
        server.route("duoyou/task/list", call -> {
            String type = call.param("type");
            List<JsonObject> offers = new ArrayList<>();
            for (JsonObject offer : store.content("duoyou/task/list", null, null)) {
                if (empty(type) || "all".equals(type) || type.equals(string(offer, "type"))) {
                    offers.add(offer);
                }
            }
            return Reply.ok(page(offers, call.intParam("page", 1), call.intParam("size", 10)));
        });

        // the ZB SDK's offer list (SDKManager.getApiTaskList): {code, data:{currentPage, totalPage, data:[...]}}
        server.route("zb/api/tasks", call -> {
            List<JsonObject> tasks = store.content("zb/api/tasks", null, null);
            int page = call.intParam("page", 1);
            int size = Math.max(1, call.intParam("size", 10));
            JsonObject data = new JsonObject();
            data.addProperty("currentPage", page);
            data.addProperty("totalPage", (tasks.size() + size - 1) / size);
            data.add("data", page(tasks, page, size));
            return abx(200, "success", data);
        });

        // Moku SDK stand-in: the task list, paged, as {"list":[...]}
        server.route("moku/task/list", call -> {
            JsonObject answer = new JsonObject();
            answer.add("list", page(store.content("moku/task/list", null, null),
                    call.intParam("page", 1), call.intParam("pageSize", 20)));
            return Reply.raw(answer);
        });
    }

    /** The claim answer: the task's app, price, ids and type. */
    private static JsonObject claim(JsonObject task) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"appIcon", "appName", "price", "orderId", "taskType"}) {
            data.add(key, task.get(key));
        }
        data.add("taskId", task.get("id"));
        return data;
    }

    private static JsonObject params(Call call) {
        if (call.json.has("params")) {
            return call.json.getAsJsonObject("params");
        }
        String text = new String(call.body, StandardCharsets.UTF_8);
        JsonElement parsed = text.isEmpty() ? null : JsonParser.parseString(text);
        return parsed != null && parsed.isJsonObject() && parsed.getAsJsonObject().has("params")
                ? parsed.getAsJsonObject().getAsJsonObject("params") : new JsonObject();
    }

    private static JsonArray page(List<JsonObject> items, int page, int size) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < items.size() && i < from + size; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    private static String token(Map<String, String> tokens, String owner) {
        String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        synchronized (tokens) {
            tokens.put(token, owner);
        }
        return token;
    }

    private static String owner(Map<String, String> tokens, String token) {
        synchronized (tokens) {
            return token == null ? null : tokens.get(token);
        }
    }

    /** aibianxian's wrapper: {code, msg, data}, 200 = success. */
    private static Reply abx(int code, String msg, JsonElement data) {
        return Reply.raw(Reply.envelope(code, msg, data));
    }

    private static int intOf(JsonObject object, String key, int fallback) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsInt() : fallback;
    }

}
