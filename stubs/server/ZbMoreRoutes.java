// Stand-in backend of the app (the real one cannot be had): the task hall SDK's appeals, chat with a task publisher,
// image uploads, task comments, follows and fans, VIP plans and orders, system messages and notices. Published items
// come from seed-zbmore.json; each SDK session (its authorization token) gets its own copy of the appeals, chats,
// follows and orders. The SDK's envelope: {"code": 200, "msg": "...", "data": ...}; its lists put the paging at the top.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.Store.string;

public final class ZbMoreRoutes {

    private static final int PAGE_SIZE = 10;

    /** What one SDK session holds. */
    private static final class Session {
        final List<JsonObject> appeals = new ArrayList<>();
        /** publisher id -> messages in order (oldest first) */
        final Map<String, List<JsonObject>> chats = new HashMap<>();
        /** publisher id -> highest message id this session has been given */
        final Map<String, Integer> seen = new HashMap<>();
        final List<JsonObject> orders = new ArrayList<>();
    }

    private static final Map<String, Session> SESSIONS = new HashMap<>();
    /** Uploaded pictures by path. */
    private static final Map<String, byte[]> UPLOADS = new LinkedHashMap<>();
    private static int nextMessageId = 1;
    private static Store store;

    private ZbMoreRoutes() {}

    static void register(StandInServer server) {
        store = server.store();
        store.seed("seed-zbmore.json");

        server.route("zb/appeal/list", call -> {
            Session s = session(call);
            if (s == null) {
                return unsigned();
            }
            String taskNo = call.param("task_no");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject appeal : s.appeals) {
                if (taskNo == null || taskNo.isEmpty() || string(appeal, "task_no").contains(taskNo)) {
                    found.add(listItem(appeal));
                }
            }
            return paged(found, call.intParam("page", 1));
        });

        server.route("zb/appeal/detail/{id}", call -> {
            Session s = session(call);
            if (s == null) {
                return unsigned();
            }
            JsonObject appeal = appeal(s, call.vars.get("id"));
            if (appeal == null) {
                return zb(404, "申诉不存在", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("appeal_id", string(appeal, "id"));
            data.addProperty("status", string(appeal, "status"));
            data.add("history", appeal.get("history"));
            return zb(200, "success", data);
        });

        // Revoke: only a pending appeal ("0"); platform intervention: only a rejected one ("2")
        server.route("zb/appeal/revoke", call -> act(call, "0", "3", "已撤销", "用户撤销了申诉"));
        server.route("zb/appeal/platform", call -> act(call, "2", "4", "平台介入中", "用户申请平台介入"));

        // Chat history: the newest page first (is_first=1), then older pages before the message_id cursor;
        // next_id is the oldest id of the page while older messages remain, else 0
        server.route("zb/message/history", call -> {
            Session s = session(call);
            if (s == null) {
                return unsigned();
            }
            String peer = call.param("user_id");
            List<JsonObject> chat = chat(s, peer);
            int cursor = call.intParam("message_id", 0);
            boolean first = call.intParam("is_first", 0) == 1 || cursor == 0;
            List<JsonObject> before = new ArrayList<>();
            for (JsonObject m : chat) {
                if (first || m.get("id").getAsInt() < cursor) {
                    before.add(m);
                }
            }
            List<JsonObject> rows = before.subList(Math.max(0, before.size() - PAGE_SIZE), before.size());
            if (first) {
                markSeen(s, peer, chat);
            }
            JsonObject data = new JsonObject();
            data.addProperty("next_id", before.size() > rows.size() ? rows.get(0).get("id").getAsInt() : 0);
            data.add("rows", array(rows));
            return zb(200, "success", data);
        });

        server.route("zb/message/send", call -> {
            Session s = session(call);
            if (s == null) {
                return unsigned();
            }
            String peer = call.param("user_id");
            String text = call.param("message") == null ? "" : call.param("message").trim();
            String img = call.param("img") == null ? "" : call.param("img");
            if (peer == null || peer.isEmpty() || peer(peer) == null) {
                return zb(404, "用户不存在", null);
            }
            if (text.isEmpty() && img.isEmpty()) {
                return zb(400, "消息不能为空", null);
            }
            if (!img.isEmpty() && !UPLOADS.containsKey(img)) {
                return zb(400, "图片不存在", null);
            }
            List<JsonObject> chat = chat(s, peer);
            // the sender is the host user of the session (the chat shows those messages on the user's side)
            String host = ZbRoutes.hostUserOf(call);
            String sender = host == null ? "me" : host;
            JsonObject me = new JsonObject();
            me.addProperty("id", sender);
            me.addProperty("nickname", "我");
            me.addProperty("head_img", "");
            JsonObject m = message(sender, me, text, img);
            chat.add(m);
            markSeen(s, peer, chat);
            JsonArray data = new JsonArray();
            data.add(m);
            return zb(200, "success", data);
        });

        // New messages of the publisher this session has not been given yet
        server.route("zb/message/poll", call -> {
            Session s = session(call);
            if (s == null) {
                return unsigned();
            }
            String peer = call.param("user_id");
            List<JsonObject> chat = chat(s, peer);
            int seen = s.seen.getOrDefault(peer, 0);
            JsonArray data = new JsonArray();
            for (JsonObject m : chat) {
                if (m.get("id").getAsInt() > seen) {
                    data.add(m);
                }
            }
            markSeen(s, peer, chat);
            return zb(200, "success", data);
        });

        // Multipart "file": a JPEG, PNG or GIF picture is kept and its path answered as data.Path
        server.route("zb/upload/image", call -> {
            byte[] file = filePart(call);
            if (file == null || file.length == 0) {
                return zb(400, "请选择图片", null);
            }
            if (!isPicture(file)) {
                return zb(400, "只能上传图片", null);
            }
            String path;
            synchronized (UPLOADS) {
                path = "zb/uploads/" + (UPLOADS.size() + 1) + ".jpg";
                UPLOADS.put(path, file);
            }
            JsonObject data = new JsonObject();
            data.addProperty("Path", path);
            return zb(200, "success", data);
        });

        server.route("zb/uploads/{name}", call -> {
            byte[] file = UPLOADS.get("zb/uploads/" + call.vars.get("name"));
            return file == null ? Reply.status(404, "no such file") : Reply.bytes(file, "image/jpeg");
        });

        // Comments of one task: {data: {currentPage, totalPage, data: [...]}}
        server.route("zb/task/discuss/{taskId}", call -> {
            JsonObject page = pageObject(store.content("zb/discuss", "task_id", call.vars.get("taskId")),
                    call.intParam("page", 1));
            return zb(200, "success", page);
        });

        server.route("zb/user/attention", call -> follows(call, "zb/attention"));
        server.route("zb/user/fans", call -> follows(call, "zb/fans"));

        // A user's page (shown in the SDK's web screen)
        server.route("zb/user/page/{id}", call -> {
            JsonObject user = peer(call.vars.get("id"));
            if (user == null) {
                return Reply.status(404, "no such user");
            }
            String html = "<html><head><title>" + string(user, "nickname") + "</title></head><body><h3>"
                    + string(user, "nickname") + "</h3><p>ID：" + string(user, "id") + "</p><p>" + string(user, "intro")
                    + "</p></body></html>";
            return Reply.bytes(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });

        // The VIP purchase screen: the session's VIP state (none: orders stay unpaid), perks and plans
        server.route("zb/vip/send", call -> {
            Session s = session(call);
            if (s == null) {
                return unsigned();
            }
            JsonObject data = new JsonObject();
            data.addProperty("head_img", "");
            data.addProperty("name", "任务大厅用户");
            data.addProperty("id", call.user() != null ? call.user().userId : "");
            data.addProperty("is_vip", "0");
            data.addProperty("can_buy", true);
            JsonObject info = new JsonObject();
            info.addProperty("name", "");
            info.addProperty("expire_time", "");
            data.add("has_vip_info", info);
            data.add("power", array(store.content("zb/vip/power", null, null)));
            data.add("vips", array(store.content("zb/vip/plans", null, null)));
            return zb(200, "success", data);
        });

        // An order for a plan at its price; it stays unpaid until the payment service reports it paid
        server.route("zb/vip/order", call -> {
            Session s = session(call);
            if (s == null) {
                return unsigned();
            }
            List<JsonObject> plans = store.content("zb/vip/plans", "id", call.param("vip_id"));
            if (plans.isEmpty()) {
                return zb(400, "请选择会员类型", null);
            }
            JsonObject plan = plans.get(0);
            if (!string(plan, "real_price").equals(call.param("amount"))) {
                return zb(400, "金额不正确", null);
            }
            JsonObject order = new JsonObject();
            order.addProperty("order_no", "ZBV" + System.currentTimeMillis() + s.orders.size());
            order.addProperty("amount", string(plan, "real_price"));
            long days = plan.has("days") ? plan.get("days").getAsLong() : 30;
            order.addProperty("expire_time", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    .format(new Date(System.currentTimeMillis() + days * 86_400_000L)));
            order.addProperty("pay_info", "");
            order.addProperty("type", call.param("type"));
            order.addProperty("vip_id", string(plan, "id"));
            order.addProperty("paid", false);
            s.orders.add(order);
            return zb(200, "success", order);
        });

        // System messages and notices; the token comes as a parameter
        server.route("zb/message/system", call -> notices(call, "zb/messages/system"));
        server.route("zb/notice/system", call -> notices(call, "zb/notices/system"));
    }

    /** The publisher writes to the session of this token (what the poll then brings). */
    public static synchronized void publisherSays(String token, String publisherId, String text) {
        Session s = SESSIONS.get(token);
        JsonObject publisher = peer(publisherId);
        if (s != null && publisher != null) {
            chat(s, publisherId).add(message(publisherId, publisher, text, ""));
        }
    }

    /** How many pictures have been uploaded. */
    public static int uploads() {
        synchronized (UPLOADS) {
            return UPLOADS.size();
        }
    }

    /** Whether the path is that of an uploaded picture. */
    static boolean uploaded(String path) {
        synchronized (UPLOADS) {
            return UPLOADS.containsKey(path);
        }
    }

    /** The VIP orders made in the session of this token. */
    public static synchronized List<JsonObject> orders(String token) {
        Session s = SESSIONS.get(token);
        return s == null ? new ArrayList<>() : new ArrayList<>(s.orders);
    }

    private static Reply act(Call call, String from, String to, String name, String note) {
        Session s = session(call);
        if (s == null) {
            return unsigned();
        }
        JsonObject appeal = null;
        synchronized (ZbMoreRoutes.class) {
            for (JsonObject a : s.appeals) {
                if (string(a, "id").equals(call.param("appeal_id"))) {
                    appeal = a;
                }
            }
            if (appeal == null) {
                return zb(404, "申诉不存在", null);
            }
            if (!from.equals(string(appeal, "status"))) {
                return zb(400, "当前状态不能进行该操作", null);
            }
            appeal.addProperty("status", to);
            appeal.addProperty("status_name", name);
            JsonObject entry = new JsonObject();
            entry.addProperty("created_at", now());
            entry.addProperty("head_img", "");
            entry.addProperty("content", note);
            entry.addProperty("user_type", 1);
            entry.add("img", new JsonArray());
            appeal.getAsJsonArray("history").add(entry);
        }
        return zb(200, "success", null);
    }

    private static Reply follows(Call call, String path) {
        if (session(call) == null) {
            return unsigned();
        }
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject id : store.content(path, null, null)) {
            JsonObject user = peer(string(id, "id"));
            if (user != null) {
                users.add(user);
            }
        }
        return paged(users, call.intParam("page", 1));
    }

    private static Reply notices(Call call, String path) {
        if (session(call) == null) {
            return unsigned();
        }
        return paged(store.content(path, null, null), call.intParam("page", 1));
    }

    /** The session of the request's token (header or parameter "authorization"), made on first use. */
    private static synchronized Session session(Call call) {
        String token = call.header("authorization");
        if (token == null || token.isEmpty()) {
            token = call.param("authorization");
        }
        if (token == null || token.isEmpty()) {
            return null;
        }
        Session s = SESSIONS.get(token);
        if (s == null) {
            s = new Session();
            for (JsonObject appeal : store.content("zb/appeals", null, null)) {
                s.appeals.add(appeal.deepCopy());
            }
            SESSIONS.put(token, s);
        }
        return s;
    }

    private static synchronized JsonObject appeal(Session s, String userTaskId) {
        for (JsonObject a : s.appeals) {
            if (string(a, "user_task_id").equals(userTaskId)) {
                return a.deepCopy();
            }
        }
        return null;
    }

    private static JsonObject listItem(JsonObject appeal) {
        JsonObject item = appeal.deepCopy();
        item.remove("history");
        return item;
    }

    /** The messages with one publisher; a new chat starts with what the publisher has published for it. */
    private static synchronized List<JsonObject> chat(Session s, String peer) {
        List<JsonObject> chat = s.chats.get(peer);
        if (chat == null) {
            chat = new ArrayList<>();
            JsonObject publisher = peer(peer);
            if (publisher != null) {
                for (JsonObject line : store.content("zb/chat", "from", peer)) {
                    chat.add(message(peer, publisher, string(line, "message"), string(line, "img")));
                }
            }
            s.chats.put(peer, chat);
        }
        return chat;
    }

    private static synchronized void markSeen(Session s, String peer, List<JsonObject> chat) {
        int max = s.seen.getOrDefault(peer, 0);
        for (JsonObject m : chat) {
            max = Math.max(max, m.get("id").getAsInt());
        }
        s.seen.put(peer, max);
    }

    private static synchronized JsonObject message(String from, JsonObject user, String text, String img) {
        JsonObject m = new JsonObject();
        m.addProperty("id", nextMessageId++);
        m.addProperty("message", text);
        m.addProperty("img", img);
        m.addProperty("created_at", now());
        m.addProperty("user_id", from);
        JsonObject u = new JsonObject();
        u.addProperty("id", string(user, "id"));
        u.addProperty("nickname", string(user, "nickname"));
        u.addProperty("head_img", string(user, "head_img"));
        m.add("user", u);
        return m;
    }

    private static JsonObject peer(String id) {
        List<JsonObject> users = store.content("zb/users", "id", id);
        return users.isEmpty() ? null : users.get(0);
    }

    /** The "file" part of a multipart/form-data body. */
    private static byte[] filePart(Call call) {
        String type = call.header("content-type");
        if (type == null || !type.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) {
                continue;
            }
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    private static boolean isPicture(byte[] b) {
        boolean jpeg = b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8;
        boolean png = b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
        boolean gif = b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F';
        return jpeg || png || gif;
    }

    private static JsonObject pageObject(List<JsonObject> items, int page) {
        int total = Math.max(1, (items.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int from = Math.min(items.size(), (Math.max(1, page) - 1) * PAGE_SIZE);
        JsonObject object = new JsonObject();
        object.addProperty("currentPage", Math.max(1, page));
        object.addProperty("totalPage", total);
        object.add("data", array(items.subList(from, Math.min(items.size(), from + PAGE_SIZE))));
        return object;
    }

    /** A list answer with its paging at the top: {code, msg, currentPage, totalPage, data: [...]}. */
    private static Reply paged(List<JsonObject> items, int page) {
        JsonObject body = new JsonObject();
        body.addProperty("code", 200);
        body.addProperty("msg", "success");
        pageObject(items, page).entrySet().forEach(e -> body.add(e.getKey(), e.getValue()));
        return Reply.raw(body);
    }

    private static Reply zb(int code, String msg, JsonElement data) {
        return Reply.raw(Reply.envelope(code, msg, data));
    }

    private static Reply unsigned() {
        return zb(401, "请先登录", null);
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item.deepCopy());
        }
        return array;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
