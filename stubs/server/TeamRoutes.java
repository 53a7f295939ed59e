// Stand-in backend of the app (the real one cannot be had): invites, the two-level team, feedback, task orders
// and the picture uploads of the storage stand-in.
package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class TeamRoutes {

    private TeamRoutes() {}

    static void register(StandInServer server) {
        Store store = server.store();
        store.seed("seed-team.json");
        addMembers(store);

        // The link a new user registers through: it carries the inviter's code.
        server.route("base/user/invite", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            return Reply.ok(server.url() + "invite/register?inviteCode=" + user.inviteCode);
        });

        // Poster templates as published, by type (all of them without one).
        server.route("base/invite/poster", call -> {
            String type = call.param("type");
            List<String> urls = new ArrayList<>();
            for (JsonObject poster : store.content("base/invite/poster", "type", type == null || type.isEmpty() ? null : type)) {
                String url = poster.get("url").getAsString();
                urls.add(url.contains("://") ? url : server.url() + url);
            }
            return Reply.ok(urls);
        });

        // A poster template: a plain picture of the size the operators publish, in its colour.
        server.route("invite/poster/{name}", call -> {
            for (JsonObject poster : store.content("base/invite/poster", "url", call.path)) {
                java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(
                        poster.get("width").getAsInt(), poster.get("height").getAsInt(), java.awt.image.BufferedImage.TYPE_INT_RGB);
                int colour = Integer.parseInt(poster.get("colour").getAsString(), 16);
                for (int x = 0; x < image.getWidth(); x++) {
                    for (int y = 0; y < image.getHeight(); y++) {
                        image.setRGB(x, y, colour);
                    }
                }
                java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                javax.imageio.ImageIO.write(image, "png", png);
                return Reply.bytes(png.toByteArray());
            }
            return Reply.status(404, "no poster " + call.path);
        });

        // Counts of the first level (invited by the user) and the second (invited by the first).
        server.route("team/my/summary", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            List<Store.User> first = team(store, user, 1);
            List<Store.User> second = team(store, user, 2);
            long weekAgo = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
            int today = 0;
            int week = 0;
            for (Store.User member : first) {
                today += WalletRoutes.isToday(member.createTime) ? 1 : 0;
                week += member.createTime >= weekAgo ? 1 : 0;
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("totalInvite", String.valueOf(first.size() + second.size()));
            bean.put("firstTotalInvite", String.valueOf(first.size()));
            bean.put("secondTotalInvite", String.valueOf(second.size()));
            bean.put("todayInvite", String.valueOf(today));
            bean.put("weekInvite", String.valueOf(week));
            bean.put("activeNum", count(first, m -> isActive(m)));
            bean.put("secondActiveNum", count(second, m -> isActive(m)));
            bean.put("taskNum", count(first, m -> !orders(store, m).isEmpty()));
            bean.put("secondTaskNum", count(second, m -> !orders(store, m).isEmpty()));
            bean.put("withdrawNum", count(first, TeamRoutes::hasWithdrawn));
            bean.put("secondWithdrawNum", count(second, TeamRoutes::hasWithdrawn));
            return Reply.ok(bean);
        });

        // One level of the team, paged; with a mobile, the members of both levels whose phone holds it.
        server.route("base/user/team/list", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            String mobile = call.param("mobile");
            List<Store.User> members;
            if (mobile != null && !mobile.isEmpty()) {
                members = new ArrayList<>();
                for (Store.User member : team(store, user, 1)) {
                    members.add(member);
                }
                members.addAll(team(store, user, 2));
                members.removeIf(m -> m.phone == null || !m.phone.contains(mobile.trim()));
            } else {
                members = team(store, user, call.intParam("type", 1));
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.User member : members) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("name", member.nickname);
                row.put("mobile", member.phone);
                row.put("status", isActive(member) ? 1 : 0);
                row.put("icon", member.avatar);
                row.put("time", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(member.createTime)));
                rows.add(row);
            }
            return Reply.ok(page(rows, call.intParam("pageNum", 1), call.intParam("pageSize", 20)));
        });

        // The same path records a feedback (POST) and lists the user's own (GET), newest first.
        server.route("base/feedback/record", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            if ("GET".equals(call.method)) {
                List<Map<String, String>> mine = new ArrayList<>();
                for (Map<String, String> record : store.records("base/feedback/record")) {
                    if (user.id.equals(record.get("userId"))) {
                        mine.add(0, record);
                    }
                }
                return Reply.ok(mine);
            }
            String content = call.param("content");
            if (content == null || content.trim().isEmpty()) {
                return Reply.fail(1, "请填写反馈内容");
            }
            Map<String, String> record = new LinkedHashMap<>();
            record.put("userId", user.id);
            record.put("content", content);
            record.put("imgUrl", call.param("imgUrl"));
            record.put("type", call.param("type"));
            record.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            store.record("base/feedback/record", record);
            return Reply.ok(null);
        });

        // The user's task orders, filtered by status, channel and month ("yyyy-MM"), newest first, paged.
        server.route("v1/task/order/query", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            String status = call.param("status");
            String channelId = call.param("channelId");
            String month = call.param("month");
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject order : orders(store, user)) {
                if (status != null && !status.isEmpty() && order.get("status").getAsInt() != (int) Double.parseDouble(status)) {
                    continue;
                }
                if (channelId != null && !channelId.isEmpty()
                        && order.get("channelId").getAsInt() != (int) Double.parseDouble(channelId)) {
                    continue;
                }
                if (month != null && !month.isEmpty() && !order.get("orderTime").getAsString().startsWith(month)) {
                    continue;
                }
                order.remove("phone");
                orders.add(order);
            }
            orders.sort((a, b) -> b.get("orderTime").getAsString().compareTo(a.get("orderTime").getAsString()));
            return Reply.ok(page(orders, call.intParam("pageNum", 1), call.intParam("pageSize", 20)));
        });

        // The storage stand-in: a PUT keeps the file's bytes under its object key, a GET serves them.
        Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
        server.route("oss/{bucket}/{name}", call -> {
            String key = call.vars.get("bucket") + "/" + call.vars.get("name");
            if ("GET".equals(call.method)) {
                return files.containsKey(key) ? Reply.bytes(files.get(key)) : Reply.status(404, "no such file");
            }
            if (!"PUT".equals(call.method)) {
                return Reply.status(405, "PUT or GET only");
            }
            files.put(key, call.body);
            Map<String, String> upload = new LinkedHashMap<>();
            upload.put("key", key);
            upload.put("size", String.valueOf(call.body.length));
            store.record("oss", upload);
            return Reply.ok(null);
        });
    }

    /** Seeded invitees ("team/members": phone, nickname, inviter's phone, days since they joined, coins). */
    private static void addMembers(Store store) {
        for (JsonObject member : store.content("team/members", null, null)) {
            if (store.userByPhone(member.get("phone").getAsString()) != null) {
                continue;
            }
            Store.User inviter = store.userByPhone(member.get("inviter").getAsString());
            Store.User user = store.addUser(member.get("phone").getAsString(), inviter == null ? null : inviter.id);
            user.nickname = member.get("nickname").getAsString();
            user.createTime -= member.get("days").getAsLong() * 24 * 3600 * 1000;
            user.coins = member.has("coins") ? member.get("coins").getAsLong() : 0;
            if (member.has("withdrawn")) {
                store.credit(user, member.get("withdrawn").getAsDouble(), "提现", "微信");
                store.credit(user, -member.get("withdrawn").getAsDouble(), "提现", "微信");
            }
        }
    }

    /** Level 1: invited by the user; level 2: invited by one of level 1. */
    static List<Store.User> team(Store store, Store.User user, int level) {
        List<Store.User> first = new ArrayList<>();
        for (Store.User other : store.users()) {
            if (user.id.equals(other.inviterId)) {
                first.add(other);
            }
        }
        if (level != 2) {
            return first;
        }
        List<Store.User> second = new ArrayList<>();
        for (Store.User other : store.users()) {
            for (Store.User member : first) {
                if (member.id.equals(other.inviterId)) {
                    second.add(other);
                }
            }
        }
        return second;
    }

    /** A member is active once he has earned anything. */
    private static boolean isActive(Store.User user) {
        return user.coins > 0 || !user.ledger.isEmpty();
    }

    private static boolean hasWithdrawn(Store.User user) {
        for (Map<String, Object> entry : user.ledger) {
            if (entry.get("income") instanceof Number && ((Number) entry.get("income")).doubleValue() < 0) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> orders(Store store, Store.User user) {
        return store.content("v1/task/order", "phone", user.phone);
    }

    private static int count(List<Store.User> users, java.util.function.Predicate<Store.User> test) {
        int n = 0;
        for (Store.User user : users) {
            n += test.test(user) ? 1 : 0;
        }
        return n;
    }

    /** The app's list wrapper {list, total} for one page (pages start at 1). */
    private static Map<String, Object> page(List<?> all, int pageNum, int pageSize) {
        // no page asked (pageSize 0, as the team search sends): every row
        int size = pageSize > 0 ? pageSize : Math.max(1, all.size());
        int from = Math.max(0, (pageNum - 1) * size);
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("list", all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
        list.put("total", all.size());
        return list;
    }
}
