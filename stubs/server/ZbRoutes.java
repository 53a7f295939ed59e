// Stand-in backend of the app (the real one cannot be had): the task hall SDK's own server (com.yj.zbsdk): the
// session of the host's user, the hall's tabs, entries and lists, the ASO and crowd tasks a user takes (one at a time,
// with a time limit), a crowd task's steps and the proof handed in, the user's orders and giving one up, and the SDK's
// web pages. Answers use the SDK's envelope {code, msg, data} with code 200 = success. Tasks, steps and settings come
// from seed-zb.json (the offers of the SDK's API list, zb/api/tasks, from seed-thirdtask.json); sessions and orders
// are kept in memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.Store.empty;
import static server.Store.string;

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
        server.route("zb/task/list", call -> zb.search(call, "zb/task/list", "title", "type_name"));
        // the ASO tasks, searched by keyword in app name or search keyword, paged
        server.route("zb/aso/list", call -> zb.search(call, "zb/aso/list", "app_name", "keyword"));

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
                return zb.take(userId, task, "2", string(task, "app_name") + " · " + string(task, "title"),
                        task.get("time_limit").getAsInt());
            }
        });

        // a QR step's code ("<task>_qr.png"): the QR of the task's account page; other step pictures are not served
        server.route("zb/img/{name}", call -> {
            String name = call.vars.get("name");
            if (!name.endsWith("_qr.png")) {
                return Reply.status(404, "no picture");
            }
            String page = server.url() + "h5/" + name.substring(0, name.length() - ".png".length());
            BitMatrix code = new QRCodeWriter().encode(page, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < code.getWidth(); x++) {
                for (int y = 0; y < code.getHeight(); y++) {
                    image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            return Reply.png(image);
        });

        // one crowd task with its steps and proof steps, by its id or by the id of the user's order of it; status is
        // the user's state on it: "5" not signed up, else that of the order ("1" signed up, "2" proof handed in)
        server.route("zb/task/detail/{id}", call -> {
            String userId = zb.userOf(call);
            if (userId == null) {
                return answer(401, "请先登录", null);
            }
            synchronized (zb) {
                String id = call.vars.get("id");
                JsonObject order = zb.order(userId, id);
                JsonObject task = zb.zbTask(order != null ? string(order, "task_id") : id);
                if (task == null) {
                    return answer(404, "任务不存在", null);
                }
                order = zb.mine(userId, string(task, "id"));
                JsonObject type = new JsonObject();
                type.addProperty("id", string(task, "task_type_id"));
                type.addProperty("name", string(task, "type_name"));
                task.add("task_type_info", type);
                task.addProperty("status", order == null ? "5" : string(order, "status"));
                task.addProperty("status_name", order == null ? "" : string(order, "status_name"));
                task.addProperty("user_task_id", order == null ? "" : string(order, "id"));
                JsonObject steps = zb.steps(string(task, "id"));
                task.add("steps", steps.get("steps"));
                JsonArray proof = steps.getAsJsonArray("submit_steps");
                for (int i = 0; order != null && order.has("proof") && i < proof.size(); i++) {
                    String given = order.getAsJsonArray("proof").get(i).getAsString();
                    boolean picture = proof.get(i).getAsJsonObject().get("id").getAsInt() == 1;
                    proof.get(i).getAsJsonObject().addProperty("user_content",
                            picture ? "http://" + call.header("host") + "/" + given : given);
                }
                task.add("submit_steps", proof);
                return answer(200, "success", task);
            }
        });

        // signs the user up for a crowd task: as an ASO task is taken, within the task's time limit
        server.route("zb/task/apply", call -> {
            String userId = zb.userOf(call);
            if (userId == null) {
                return answer(401, "请先登录", null);
            }
            synchronized (zb) {
                JsonObject task = zb.zbTask(call.param("task_id"));
                if (task == null) {
                    return answer(404, "任务不存在", null);
                }
                if (zb.mine(userId, string(task, "id")) != null) {
                    return answer(400, "已报名该任务", null);
                }
                return zb.take(userId, task, "1", string(task, "title"), zb.config().get("task_time_limit").getAsInt());
            }
        });

        // hands in the proof of a crowd task signed up for: one answer per proof step, in order (a screenshot step's
        // answer is an uploaded picture); the order then waits for review
        server.route("zb/task/submit", call -> {
            String userId = zb.userOf(call);
            if (userId == null) {
                return answer(401, "请先登录", null);
            }
            JsonArray given;
            try {
                given = com.google.gson.JsonParser.parseString(String.valueOf(call.param("content"))).getAsJsonArray();
            } catch (RuntimeException e) {
                return answer(400, "请完成提交步骤", null);
            }
            synchronized (zb) {
                JsonObject order = zb.mine(userId, call.param("task_id"));
                if (order == null || !"1".equals(string(order, "status"))) {
                    return answer(400, "没有进行中的该任务", null);
                }
                JsonArray proof = zb.steps(string(order, "task_id")).getAsJsonArray("submit_steps");
                for (int i = 0; i < proof.size(); i++) {
                    String text = i < given.size() && !given.get(i).isJsonNull() ? given.get(i).getAsString().trim() : "";
                    boolean picture = proof.get(i).getAsJsonObject().get("id").getAsInt() == 1;
                    if (picture ? !ZbMoreRoutes.uploaded(text) : text.isEmpty()) {
                        return answer(400, picture ? "请上传截图" : "请填写" + string(proof.get(i).getAsJsonObject(), "desc"), null);
                    }
                }
                order.add("proof", given);
                order.addProperty("status", "2");
                order.addProperty("status_name", "审核中");
            }
            return answer(200, "success", null);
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
                        row.remove("proof");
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
            JsonObject task = zb.zbTask(call.vars.get("id"));
            if (task != null) {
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

    /** A list of tasks for a signed-in user, searched by keyword in either of two fields, paged. */
    private Reply search(Call call, String list, String field, String other) {
        if (userOf(call) == null) {
            return answer(401, "请先登录", null);
        }
        String keyword = call.param("keyword");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject task : tasks(store.content(list, null, null))) {
            if (empty(keyword) || string(task, field).contains(keyword) || string(task, other).contains(keyword)) {
                found.add(task);
            }
        }
        return answer(200, "success", page(found, call.intParam("page", 1)));
    }

    /** An ASO task of the SDK's list, or an ASO offer of its API list (zb/api/tasks) under a task's field names. */
    private JsonObject asoTask(String id) {
        List<JsonObject> found = store.content("zb/aso/list", "id", id);
        for (JsonObject task : offers(id)) {
            if (!string(task, "task_type_id").equals("2")) {
                continue;
            }
            task.addProperty("app_name", string(task, "title"));
            task.addProperty("desc", string(task, "type_name"));
            task.addProperty("time_limit", config().get("task_time_limit").getAsInt());
            found.add(task);
        }
        found = tasks(found);
        return found.isEmpty() ? null : found.get(0);
    }

    /** A crowd task of the SDK's lists, or an offer of its API list (zb/api/tasks) under a task's field names. */
    private JsonObject zbTask(String id) {
        List<JsonObject> found = store.content("zb/task/list", "id", id);
        found.addAll(offers(id));
        return found.isEmpty() ? null : tasks(found).get(0);
    }

    /** The offer of the SDK's API list (zb/api/tasks) with this id, under a task's field names. */
    private List<JsonObject> offers(String id) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject offer : store.content("zb/api/tasks", "task_id", id)) {
            JsonObject task = new JsonObject();
            task.addProperty("id", id);
            task.addProperty("title", string(offer, "title"));
            task.addProperty("head_img", string(offer, "icon"));
            task.addProperty("price", string(offer, "price"));
            task.addProperty("vip_price", string(offer, "price"));
            task.addProperty("type_name", string(offer, "description"));
            task.addProperty("task_type_id", string(offer, "kind"));
            task.addProperty("balance_count", string(offer, "balance_count"));
            task.addProperty("complete_count", "0");
            task.addProperty("is_coin", 0);
            task.addProperty("task_no", id);
            task.addProperty("keyword", string(offer, "keyword"));
            found.add(task);
        }
        return found;
    }

    /** The steps and proof steps of a task (none when it has no row). */
    private JsonObject steps(String taskId) {
        List<JsonObject> found = store.content("zb/task/steps", "task_id", taskId);
        JsonObject steps = found.isEmpty() ? new JsonObject() : found.get(0);
        for (String key : new String[]{"steps", "submit_steps"}) {
            if (!steps.has(key)) {
                steps.add(key, new JsonArray());
            }
        }
        return steps;
    }

    /** The user's order of the task that is signed up for or handed in, or null. */
    private JsonObject mine(String userId, String taskId) {
        for (JsonObject order : orders.getOrDefault(userId, new ArrayList<>())) {
            String status = string(expire(order), "status");
            if (string(order, "task_id").equals(taskId) && ("1".equals(status) || "2".equals(status))) {
                return order;
            }
        }
        return null;
    }

    /** The user takes the task (one task at a time, while places are left): the answer holds the time limit. */
    private Reply take(String userId, JsonObject task, String kind, String title, int seconds) {
        JsonObject ongoing = ongoing(userId, null);
        if (ongoing != null) {
            return answer(400, string(ongoing, "task_id").equals(string(task, "id"))
                    ? "已报名该任务" : "您有进行中的任务，请先完成或放弃", null);
        }
        if (Integer.parseInt(string(task, "balance_count")) <= 0) {
            return answer(400, "任务名额已满", null);
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", "o" + nextOrder++);
        order.addProperty("task_id", string(task, "id"));
        order.addProperty("task_kind", kind);
        order.addProperty("title", title);
        order.addProperty("head_img", string(task, "head_img"));
        order.addProperty("price", string(task, "price"));
        order.addProperty("is_coin", task.get("is_coin").getAsInt());
        order.addProperty("status", "1");
        order.addProperty("status_name", "进行中");
        order.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        order.addProperty("deadline", System.currentTimeMillis() + seconds * 1000L);
        orders.computeIfAbsent(userId, k -> new ArrayList<>()).add(order);
        taken.merge(string(task, "id"), 1, Integer::sum);
        JsonObject data = new JsonObject();
        data.addProperty("count_down", seconds);
        data.addProperty("user_task_id", string(order, "id"));
        return answer(200, "success", data);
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
        return Reply.raw(Reply.envelope(code, msg, data));
    }

}
