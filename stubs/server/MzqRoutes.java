// Stand-in backend of the app (the real one cannot be had): the mzq task hall SDK's server. Host apps are
// registered in seed-mzq.json ("mzqApps"), tasks ("mzq/orders") and try-play APKs ("mzq/apk") too; SDK users,
// their task records and the tasks they publish are kept in memory. Answers use the SDK's own {code, msg, data}
// (code 200 = success); the task hall itself is a plain H5 page under h5/.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Store.empty;

final class MzqRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** One user of a host app as the task server knows it. */
    private static final class MzqUser {
        String userId;
        String appId;
        String thirdUserId;
        String token;
        final List<JsonObject> records = new ArrayList<>();
    }

    private MzqRoutes() {}

    static void register(StandInServer server) {
        Store store = server.store();
        store.seed("seed-mzq.json");
        // appId + "/" + thirdUserId -> user
        Map<String, MzqUser> users = new LinkedHashMap<>();
        List<JsonObject> orders = store.content("mzq/orders", null, null);
        int[] next = {1, 9100, 1};

        // Registers (or finds) the host's user; a wrong app key or secret is refused.
        server.route("user/api/sdk/register", call -> {
            String appId = call.header("appId");
            String thirdUserId = call.header("thirdUserId");
            if (!knownApp(store, appId, call.header("appSecret"))) {
                return sdk(401, "appId或appSecret错误", null);
            }
            if (empty(thirdUserId)) {
                return sdk(400, "thirdUserId不能为空", null);
            }
            synchronized (users) {
                MzqUser user = users.get(appId + "/" + thirdUserId);
                if (user == null) {
                    user = new MzqUser();
                    user.userId = "MZQ" + (next[0]++);
                    user.appId = appId;
                    user.thirdUserId = thirdUserId;
                    users.put(appId + "/" + thirdUserId, user);
                }
                user.token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
                JsonObject data = new JsonObject();
                data.addProperty("userId", user.userId);
                data.addProperty("token", user.token);
                return sdk(200, "success", data);
            }
        });

        // The open tasks, a page at a time from the cursor; the task the user is doing comes as applyOrder.
        server.route("order/api/order/general-order/apiOrderList", call -> {
            synchronized (users) {
                MzqUser user = byHeaders(store, users, call);
                if (user == null) {
                    return sdk(401, "用户未注册", null);
                }
                String type = call.header("orderType");
                List<JsonObject> open = new ArrayList<>();
                for (JsonObject order : orders) {
                    if (order.get("orderSurplusTotal").getAsInt() > 0 && (empty(type) || "null".equals(type)
                            || type.equals(order.get("orderType").getAsString()))) {
                        open.add(listItem(server, order));
                    }
                }
                int cursor = Math.max(0, call.intParam("cursor", 0));
                int size = Math.max(1, call.intParam("size", 10));
                int end = Math.min(open.size(), cursor + size);
                JsonArray list = new JsonArray();
                for (int i = cursor; i < end; i++) {
                    list.add(open.get(i));
                }
                JsonObject data = new JsonObject();
                data.add("orderList", list);
                data.addProperty("cursor", Math.max(cursor, end));
                data.addProperty("size", size);
                data.addProperty("total", open.size());
                data.addProperty("hasMore", end < open.size());
                JsonObject doing = doing(user);
                data.add("applyOrder", doing == null ? null : applyOrder(server, doing));
                return sdk(200, "success", data);
            }
        });

        // The user's task records, newest first, a page ("current" from 1) at a time.
        server.route("order/api/mission/mission-record/myRecordList", call -> {
            synchronized (users) {
                MzqUser user = byHeaders(store, users, call);
                if (user == null) {
                    return sdk(401, "用户未注册", null);
                }
                int current = Math.max(1, call.intParam("current", 1));
                int size = Math.max(1, call.intParam("size", 10));
                List<JsonObject> all = new ArrayList<>(user.records);
                java.util.Collections.reverse(all);
                JsonArray page = new JsonArray();
                for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) {
                    page.add(withState(all.get(i)));
                }
                JsonObject data = new JsonObject();
                data.add("records", page);
                data.addProperty("total", all.size());
                data.addProperty("current", current);
                data.addProperty("size", size);
                data.addProperty("pages", (all.size() + size - 1) / size);
                return sdk(200, "success", data);
            }
        });

        // The H5 task hall: the page the SDK opens (page=taskHall|myTask|release|myRelease|detail, token).
        server.route("h5/index.html", call -> {
            synchronized (users) {
                MzqUser user = byToken(users, call.param("token"));
                if (user == null) {
                    return html(401, "请先登录", "<p>登录已失效，请重新进入任务大厅</p>");
                }
                String token = enc(user.token);
                String page = call.param("page") == null ? "taskHall" : call.param("page");
                StringBuilder body = new StringBuilder();
                switch (page) {
                    case "detail": {
                        JsonObject order = find(orders, call.param("orderId"));
                        if (order == null) {
                            return html(404, "任务不存在", "<p>任务不存在或已下架</p>");
                        }
                        body.append("<h3>").append(esc(order.get("showName").getAsString())).append("</h3><p>")
                                .append(reward(order)).append(" · 剩余").append(order.get("orderSurplusTotal").getAsInt())
                                .append("份</p>");
                        if (order.has("apk")) {
                            body.append("<p id=\"apk\">").append(server.url()).append("mzq/apk/")
                                    .append(order.get("apk").getAsString()).append("</p>");
                        }
                        body.append("<a id=\"apply\" href=\"apply?orderId=").append(enc(order.get("orderId").getAsString()))
                                .append("&token=").append(token).append("\">立即报名</a>");
                        return html(200, "任务详情", body.toString());
                    }
                    case "myTask":
                        if (user.records.isEmpty()) {
                            body.append("<p>暂无任务记录</p>");
                        }
                        for (int i = user.records.size() - 1; i >= 0; i--) {
                            JsonObject record = withState(user.records.get(i));
                            body.append("<li>").append(esc(record.get("showName").getAsString())).append(" ")
                                    .append(record.get("statusDesc").getAsString()).append("</li>");
                        }
                        return html(200, "我的任务", body.toString());
                    case "release":
                        body.append("<form action=\"release\"><input type=\"hidden\" name=\"token\" value=\"")
                                .append(esc(user.token)).append("\"><input name=\"showName\" placeholder=\"任务名称\">")
                                .append("<input name=\"price\" placeholder=\"单价(元)\"><input name=\"total\" placeholder=\"数量\">")
                                .append("<button>发布</button></form>");
                        return html(200, "发布任务", body.toString());
                    case "myRelease":
                        for (JsonObject order : orders) {
                            if (order.has("publisher") && user.userId.equals(order.get("publisher").getAsString())) {
                                body.append("<li>").append(esc(order.get("showName").getAsString())).append(" 剩余")
                                        .append(order.get("orderSurplusTotal").getAsInt()).append("份</li>");
                            }
                        }
                        return html(200, "我的发布", body.length() == 0 ? "<p>暂无发布</p>" : body.toString());
                    default:
                        for (JsonObject order : orders) {
                            if (order.get("orderSurplusTotal").getAsInt() > 0) {
                                body.append("<li><a href=\"index.html?page=detail&orderId=")
                                        .append(enc(order.get("orderId").getAsString())).append("&token=").append(token)
                                        .append("\">").append(esc(order.get("showName").getAsString())).append("</a> ")
                                        .append(reward(order)).append("</li>");
                            }
                        }
                        return html(200, "任务大厅", body.toString());
                }
            }
        });

        // The detail page's "apply": one running task at a time, none once the task has no places left.
        server.route("h5/apply", call -> {
            synchronized (users) {
                MzqUser user = byToken(users, call.param("token"));
                if (user == null) {
                    return html(401, "请先登录", "<p>登录已失效，请重新进入任务大厅</p>");
                }
                JsonObject order = find(orders, call.param("orderId"));
                if (order == null) {
                    return html(404, "任务不存在", "<p>任务不存在或已下架</p>");
                }
                if (doing(user) != null) {
                    return html(200, "报名失败", "<p>请先完成进行中的任务</p>");
                }
                int left = order.get("orderSurplusTotal").getAsInt();
                if (left <= 0) {
                    return html(200, "报名失败", "<p>任务已抢完</p>");
                }
                order.addProperty("orderSurplusTotal", left - 1);
                JsonObject record = new JsonObject();
                record.addProperty("id", String.valueOf(next[2]++));
                for (String field : new String[]{"orderId", "orderCode", "showName", "iconUrl", "orderType",
                        "orderTypeDesc", "orderPrizePrice", "orderPrizePriceUnit", "countDownSeconds"}) {
                    record.add(field, order.get(field));
                }
                record.addProperty("createTime", System.currentTimeMillis());
                record.addProperty("status", 0);
                user.records.add(record);
                return html(200, "报名成功", "<p>报名成功，请在" + order.get("countDownSeconds").getAsInt() / 60
                        + "分钟内完成</p>");
            }
        });

        // The release page's form: a new task of this user, open to the others.
        server.route("h5/release", call -> {
            synchronized (users) {
                MzqUser user = byToken(users, call.param("token"));
                if (user == null) {
                    return html(401, "请先登录", "<p>登录已失效，请重新进入任务大厅</p>");
                }
                String name = call.param("showName");
                double price;
                int total;
                try {
                    price = Double.parseDouble(call.param("price"));
                    total = Integer.parseInt(call.param("total"));
                } catch (RuntimeException e) {
                    return html(200, "发布失败", "<p>请填写单价和数量</p>");
                }
                if (empty(name) || price <= 0 || total <= 0) {
                    return html(200, "发布失败", "<p>任务名称、单价和数量都要填写</p>");
                }
                JsonObject order = new JsonObject();
                order.addProperty("orderId", String.valueOf(next[1]++));
                order.addProperty("orderCode", "MZQ" + order.get("orderId").getAsString());
                order.addProperty("showName", name);
                order.addProperty("iconUrl", "");
                order.addProperty("orderType", 1);
                order.addProperty("orderTypeDesc", "悬赏");
                order.addProperty("orderPrizePrice", price);
                order.addProperty("orderPrizePriceUnit", "元");
                order.addProperty("pricePrecisionBit", 2);
                order.addProperty("orderSurplusTotal", total);
                order.addProperty("submitTotal", 0);
                order.addProperty("countDownSeconds", 1800);
                order.addProperty("publisher", user.userId);
                orders.add(order);
                return html(200, "发布成功", "<p>发布成功</p>");
            }
        });

        // Try-play APKs: the whole file with its ETag, or the rest of it (206) from a Range "bytes=N-".
        server.route("mzq/apk/{name}", call -> {
            List<JsonObject> apks = store.content("mzq/apk", "name", call.vars.get("name"));
            if (apks.isEmpty()) {
                return Reply.status(404, "安装包不存在");
            }
            JsonObject apk = apks.get(0);
            byte[] file = apkBytes(apk);
            String eTag = "\"" + apk.get("name").getAsString() + "-" + apk.get("version").getAsInt() + "\"";
            String range = call.header("Range");
            int from = 0;
            if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
                from = Integer.parseInt(range.substring(6, range.length() - 1));
            }
            if (from >= file.length && from > 0) {
                return Reply.status(416, "Range Not Satisfiable");
            }
            byte[] part = java.util.Arrays.copyOfRange(file, from, file.length);
            Map<String, String> headers = new LinkedHashMap<>();
            headers.put("ETag", eTag);
            headers.put("Accept-Ranges", "bytes");
            if (from > 0) {
                headers.put("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
            }
            return Reply.file(from > 0 ? 206 : 200, part, "application/vnd.android.package-archive", headers);
        });
    }

    /** The SDK's own answer: {code, msg, data}. */
    private static Reply sdk(int code, String msg, JsonElement data) {
        return Reply.raw(Reply.envelope(code, msg, data));
    }

    private static Reply html(int status, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + "<h2>" + esc(title) + "</h2>" + body + "</body></html>";
        return Reply.file(status, page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8", null);
    }

    private static boolean knownApp(Store store, String appId, String appSecret) {
        if (empty(appId) || empty(appSecret) || !store.settings.has("mzqApps")) {
            return false;
        }
        for (JsonElement app : store.settings.getAsJsonArray("mzqApps")) {
            JsonObject object = app.getAsJsonObject();
            if (appId.equals(object.get("appId").getAsString()) && appSecret.equals(object.get("appSecret").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The registered user named by the request's appId/appSecret/thirdUserId/userId headers. */
    private static MzqUser byHeaders(Store store, Map<String, MzqUser> users, Call call) {
        if (!knownApp(store, call.header("appId"), call.header("appSecret"))) {
            return null;
        }
        MzqUser user = users.get(call.header("appId") + "/" + call.header("thirdUserId"));
        return user != null && user.userId.equals(call.header("userId")) ? user : null;
    }

    private static MzqUser byToken(Map<String, MzqUser> users, String token) {
        for (MzqUser user : users.values()) {
            if (user.token != null && user.token.equals(token)) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject find(List<JsonObject> orders, String orderId) {
        for (JsonObject order : orders) {
            if (order.get("orderId").getAsString().equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    /** A record as it stands now: a running one whose time is up is marked timed out. */
    private static JsonObject withState(JsonObject record) {
        if (record.get("status").getAsInt() == 0 && secondsLeft(record) <= 0) {
            record.addProperty("status", 3);
        }
        int status = record.get("status").getAsInt();
        record.addProperty("statusDesc", status == 0 ? "进行中" : status == 3 ? "已超时" : "已提交");
        return record;
    }

    private static JsonObject doing(MzqUser user) {
        for (JsonObject record : user.records) {
            if (withState(record).get("status").getAsInt() == 0) {
                return record;
            }
        }
        return null;
    }

    private static long secondsLeft(JsonObject record) {
        long end = record.get("createTime").getAsLong() + record.get("countDownSeconds").getAsLong() * 1000L;
        return Math.max(0, (end - System.currentTimeMillis()) / 1000L);
    }

    private static JsonObject listItem(StandInServer server, JsonObject order) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"orderId", "orderCode", "showName", "iconUrl", "orderType", "orderTypeDesc",
                "orderPrizePrice", "orderPrizePriceUnit", "pricePrecisionBit", "orderSurplusTotal", "submitTotal"}) {
            item.add(field, order.get(field));
        }
        item.addProperty("detailUrl", server.url() + "h5/index.html?page=detail&orderId="
                + enc(order.get("orderId").getAsString()) + "&token=#{token}");
        return item;
    }

    private static JsonObject applyOrder(StandInServer server, JsonObject record) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"orderId", "orderCode", "showName", "iconUrl", "orderType", "orderTypeDesc",
                "orderPrizePrice", "orderPrizePriceUnit"}) {
            item.add(field, record.get(field));
        }
        item.addProperty("countDownSeconds", secondsLeft(record));
        item.addProperty("detailUrl", server.url() + "h5/index.html?page=detail&orderId="
                + enc(record.get("orderId").getAsString()) + "&token=#{token}");
        return item;
    }

    private static String reward(JsonObject order) {
        return String.format("+%.2f%s", order.get("orderPrizePrice").getAsDouble(),
                order.get("orderPrizePriceUnit").getAsString());
    }

    /** The bytes of a seeded APK: its size in bytes, the same for the same name and version. */
    private static byte[] apkBytes(JsonObject apk) throws Exception {
        byte[] file = new byte[apk.get("size").getAsInt()];
        byte[] seed = MessageDigest.getInstance("SHA-256").digest(
                (apk.get("name").getAsString() + apk.get("version").getAsInt()).getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) (seed[i % seed.length] + i / seed.length);
        }
        return file;
    }

    private static String enc(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    private static String esc(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
