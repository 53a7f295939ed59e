// Stand-in backend of the app (the real one cannot be had): the task hall SDK's own server (com.yj.zbsdk): the
// session of the host's user, the hall's tabs, entries and lists, the ASO tasks a user takes (one at a time, with a
// time limit), the user's orders and giving one up, and the SDK's web pages. Answers use the SDK's envelope
// {code, msg, data} with code 200 = success. Tasks and settings come from seed-zb.json; sessions and orders are kept
// in memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ZbRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int PAGE_SIZE = 10;

    /** SDK token -> the host's user id. */
    private final Map<String, String> sessions = new HashMap<>();
    /** Host user id -> the user's orders (taken tasks), oldest first. */
    private final Map<String, List<JsonObject>> orders = new HashMap<>();
    /** Task id -> how many places are taken now. */
    private final Map<String, Integer> taken = new HashMap<>();
    private final Store store;
    private int nextOrder = 1;

    /** The routes of the running server, for the other zbsdk routes that need a token's user. */
    private static ZbRoutes registered;

    private ZbRoutes(Store store) {
        this.store = store;
    }

    /** The host user of the request's SDK token (null when no session has it). */
    static String hostUserOf(Call call) {
        return registered == null ? null : registered.userOf(call);
    }

    static void register(StandInServer server) {
        Store store = server.store();
        store.seed("seed-zb.json");
        ZbRoutes zb = new ZbRoutes(store);
        registered = zb;

        // a session for a user of the host app: the token and the hall's settings
        server.route("zb/init", call -> {
            String userId = call.param("user_id");
            if (empty(userId) || !zb.knownUser(userId)) {
                return answer(404, "用户不存在", null);
            }
            String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
            synchronized (zb) {
                zb.sessions.put(token, userId);
            }
            JsonObject config = zb.config();
            JsonObject data = new JsonObject();
            data.addProperty("token", token);
            for (String key : new String[]{"app_id", "app_title", "has_service", "check_app"}) {
                data.add(key, config.get(key));
            }
            return answer(200, "success", data);
        });

        // the hall: entries and tabs
        server.route("zb/home/tabs", call -> {
            if (zb.userOf(call) == null) {
                return answer(401, "请先登录", null);
            }
            JsonObject config = zb.config();
            JsonObject data = new JsonObject();
            data.addProperty("priority", 1);
            data.add("entry1", config.get("entry1"));
            data.add("entry2", config.get("entry2"));
            data.add("tabs", config.get("tabs"));
            return answer(200, "success", data);
        });

        // the tasks of one tab, paged
        server.route("zb/home/tasks", call -> {
            if (zb.userOf(call) == null) {
                return answer(401, "请先登录", null);
            }
            return answer(200, "success", zb.page(zb.tasks(store.content("zb/task/list", "tab",
                    String.valueOf(call.intParam("tab_id", 0)))), call.intParam("page", 1)));
        });

        // a tab was tapped: counted, nothing answered
        server.route("zb/home/tab_click", call -> {
            synchronized (zb) {
                JsonObject config = zb.config();
                config.addProperty("tab_clicks", config.has("tab_clicks") ? config.get("tab_clicks").getAsInt() + 1 : 1);
            }
            return answer(200, "success", null);
        });

        // the apps that must not be on a device taking ASO tasks
        server.route("zb/home/check_app", call -> {
            if (zb.userOf(call) == null) {
                return answer(401, "请先登录", null);
            }
            return answer(200, "success", zb.config().get("risk_apps").deepCopy());
        });

        // the crowd tasks, searched by keyword in title or type, paged
        server.route("zb/task/list", call -> {
            if (zb.userOf(call) == null) {
                return answer(401, "请先登录", null);
            }
            String keyword = call.param("keyword");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject task : zb.tasks(store.content("zb/task/list", null, null))) {
                if (empty(keyword) || string(task, "title").contains(keyword) || string(task, "type_name").contains(keyword)) {
                    found.add(task);
                }
            }
            return answer(200, "success", zb.page(found, call.intParam("page", 1)));
        });

        server.route("zb/aso/list", call -> {
            if (zb.userOf(call) == null) {
                return answer(401, "请先登录", null);
            }
            String keyword = call.param("keyword");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject task : zb.tasks(store.content("zb/aso/list", null, null))) {
                if (empty(keyword) || string(task, "app_name").contains(keyword) || string(task, "keyword").contains(keyword)) {
                    found.add(task);
                }
            }
            return answer(200, "success", zb.page(found, call.intParam("page", 1)));
        });

        // one ASO task, by its id or by the id of the user's order of it
        server.route("zb/aso/detail/{id}", call -> {
            String userId = zb.userOf(call);
            if (userId == null) {
                return answer(401, "请先登录", null);
            }
            synchronized (zb) {
                String id = call.vars.get("id");
                JsonObject order = zb.order(userId, id);
                JsonObject task = zb.asoTask(order != null ? string(order, "task_id") : id);
                if (task == null) {
                    return answer(404, "任务不存在", null);
                }
                JsonObject ongoing = zb.ongoing(userId, "2");
                boolean mine = ongoing != null && string(ongoing, "task_id").equals(string(task, "id"));
                task.addProperty("status", mine ? "1" : "0");
                task.addProperty("user_task_id", mine ? string(ongoing, "id") : "");
                task.addProperty("is_coin", string(task, "is_coin"));
                task.addProperty("task_type_info", string(task, "type_name"));
                return answer(200, "success", task);
            }
        });

        // takes an ASO task: one task at a time, while places are left; the answer holds the time limit
        server.route("zb/aso/apply", call -> {
            String userId = zb.userOf(call);
            if (userId == null) {
                return answer(401, "请先登录", null);
            }
            synchronized (zb) {
                JsonObject task = zb.asoTask(call.param("task_id"));
                if (task == null) {
                    return answer(404, "任务不存在", null);
                }
                JsonObject ongoing = zb.ongoing(userId, null);
                if (ongoing != null) {
                    return answer(400, string(ongoing, "task_id").equals(string(task, "id"))
                            ? "已报名该任务" : "您有进行中的任务，请先完成或放弃", null);
                }
                if (Integer.parseInt(string(task, "balance_count")) <= 0) {
                    return answer(400, "任务名额已满", null);
                }
                int seconds = task.get("time_limit").getAsInt();
                JsonObject order = new JsonObject();
                order.addProperty("id", "o" + zb.nextOrder++);
                order.addProperty("task_id", string(task, "id"));
                order.addProperty("task_kind", "2");
                order.addProperty("title", string(task, "app_name") + " · " + string(task, "title"));
                order.addProperty("head_img", string(task, "head_img"));
                order.addProperty("price", string(task, "price"));
                order.addProperty("is_coin", task.get("is_coin").getAsInt());
                order.addProperty("status", "1");
                order.addProperty("status_name", "进行中");
                order.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
                order.addProperty("deadline", System.currentTimeMillis() + seconds * 1000L);
                zb.orders.computeIfAbsent(userId, k -> new ArrayList<>()).add(order);
                zb.taken.merge(string(task, "id"), 1, Integer::sum);
                JsonObject data = new JsonObject();
                data.addProperty("count_down", seconds);
                data.addProperty("user_task_id", string(order, "id"));
                return answer(200, "success", data);
            }
        });

        // the task the user is working on: of the ASO kind here, of any kind ("kind" 0) at the server's root
        server.route("zb/aso/ongoing", call -> zb.ongoingAnswer(call, "2"));
        server.route("", call -> zb.ongoingAnswer(call, "0".equals(call.param("kind")) ? null : call.param("kind")));

        // the user's orders, newest first, of one status ("" = all), paged
        server.route("zb/task/my", call -> {
            String userId = zb.userOf(call);
            if (userId == null) {
                return answer(401, "请先登录", null);
            }
            String status = call.param("status");
            List<JsonObject> found = new ArrayList<>();
            synchronized (zb) {
                List<JsonObject> mine = zb.orders.getOrDefault(userId, new ArrayList<>());
                for (int i = mine.size() - 1; i >= 0; i--) {
                    JsonObject order = zb.expire(mine.get(i));
                    if (empty(status) || status.equals(string(order, "status"))) {
                        JsonObject row = order.deepCopy();
                        row.remove("deadline");
                        found.add(row);
                    }
                }
            }
            return answer(200, "success", zb.page(found, call.intParam("page", 1)));
        });

        // gives up an order in progress: it leaves the list and its place is free again
        server.route("zb/task/give_up", call -> {
            String userId = zb.userOf(call);
            if (userId == null) {
                return answer(401, "请先登录", null);
            }
            synchronized (zb) {
                JsonObject order = zb.order(userId, call.param("id"));
                if (order == null || !"1".equals(string(zb.expire(order), "status"))) {
                    return answer(400, "没有进行中的该任务", null);
                }
                zb.orders.get(userId).remove(order);
                zb.taken.merge(string(order, "task_id"), -1, Integer::sum);
            }
            return answer(200, "success", null);
        });

        // the SDK's web pages: a crowd/CPA/CPL task, the ranking, customer service
        server.route("zb/page/{kind}/{id}", call -> {
            List<JsonObject> found = zb.tasks(store.content("zb/task/list", "id", call.vars.get("id")));
            if (!found.isEmpty()) {
                JsonObject task = found.get(0);
                return page(string(task, "title"), "<p>" + string(task, "type_name") + " · 奖励 " + string(task, "price")
                        + (task.get("is_coin").getAsInt() == 1 ? "金币" : "元") + "</p><p>剩余名额 "
                        + string(task, "balance_count") + "</p>");
            }
            return page("任务不存在", "<p>该任务已下架</p>");
        });
        server.route("zb/page/rank", call -> {
            List<JsonObject> all = zb.tasks(store.content("zb/task/list", null, null));
            all.sort((a, b) -> Integer.parseInt(string(b, "complete_count")) - Integer.parseInt(string(a, "complete_count")));
            StringBuilder list = new StringBuilder("<ol>");
            for (JsonObject task : all) {
                list.append("<li>").append(string(task, "title")).append(" · 已完成 ")
                        .append(string(task, "complete_count")).append("</li>");
            }
            return page("任务排行", list.append("</ol>").toString());
        });
        server.route("zb/page/service", call -> page("客服", "<p>工作时间 9:00-21:00，请留言您的问题</p>"));
    }

    private JsonObject config() {
        return store.settings.getAsJsonObject("zb");
    }

    private boolean knownUser(String userId) {
        for (Store.User user : store.users()) {
            if (userId.equals(user.userId)) {
                return true;
            }
        }
        return false;
    }

    /** The host user of the SDK token in the "authorization" header (or parameter). */
    private synchronized String userOf(Call call) {
        String token = call.header("authorization");
        if (empty(token)) {
            token = call.param("authorization");
        }
        return token == null ? null : sessions.get(token);
    }

    /** The tasks with their places left. */
    private synchronized List<JsonObject> tasks(List<JsonObject> items) {
        for (JsonObject task : items) {
            int left = Integer.parseInt(string(task, "balance_count")) - taken.getOrDefault(string(task, "id"), 0);
            task.addProperty("balance_count", String.valueOf(left));
        }
        return items;
    }

    private JsonObject asoTask(String id) {
        List<JsonObject> found = tasks(store.content("zb/aso/list", "id", id));
        return found.isEmpty() ? null : found.get(0);
    }

    private JsonObject order(String userId, String id) {
        for (JsonObject order : orders.getOrDefault(userId, new ArrayList<>())) {
            if (string(order, "id").equals(id)) {
                return order;
            }
        }
        return null;
    }

    /** An order in progress past its time limit is timed out (and its place freed). */
    private JsonObject expire(JsonObject order) {
        if ("1".equals(string(order, "status")) && order.get("deadline").getAsLong() <= System.currentTimeMillis()) {
            order.addProperty("status", "4");
            order.addProperty("status_name", "已超时");
            taken.merge(string(order, "task_id"), -1, Integer::sum);
        }
        return order;
    }

    /** The user's order in progress of the kind (any kind when null), or null. */
    private JsonObject ongoing(String userId, String kind) {
        for (JsonObject order : orders.getOrDefault(userId, new ArrayList<>())) {
            if ("1".equals(string(expire(order), "status")) && (kind == null || kind.equals(string(order, "task_kind")))) {
                return order;
            }
        }
        return null;
    }

    private Reply ongoingAnswer(Call call, String kind) {
        String userId = userOf(call);
        if (userId == null) {
            return answer(401, "请先登录", null);
        }
        JsonObject data = new JsonObject();
        synchronized (this) {
            JsonObject order = ongoing(userId, kind);
            long left = order == null ? 0 : (order.get("deadline").getAsLong() - System.currentTimeMillis()) / 1000;
            data.addProperty("has", order != null);
            data.addProperty("count_down", left);
            data.addProperty("task_id", order == null ? "" : string(order, "task_id"));
            data.addProperty("price", order == null ? "" : string(order, "price"));
            data.addProperty("is_coin", order == null ? 0 : order.get("is_coin").getAsInt());
        }
        return answer(200, "success", data);
    }

    private JsonObject page(List<JsonObject> items, int page) {
        JsonArray rows = new JsonArray();
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        for (int i = from; i < items.size() && i < from + PAGE_SIZE; i++) {
            rows.add(items.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("currentPage", page);
        data.addProperty("totalPage", Math.max(1, (items.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        data.add("data", rows);
        return data;
    }

    private static Reply page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
        return Reply.bytes(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** The SDK's envelope: {code, msg, data}, 200 = success. */
    private static Reply answer(int code, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        return Reply.raw(answer);
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
