// Stand-in backend of the app (the real one cannot be had): the shopping "mine" pages: orders and their
// retrieval, earnings, team income, batch link conversion, platform authorisations, favourites and footprints.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.Store.string;

public final class ShopMineRoutes {

    private ShopMineRoutes() {}

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern LINK = Pattern.compile("https?://[^\\s，。,]+");
    /** Names of the platform codes the app uses (0 Taobao, 1 Tmall, 2 JD, 3 PDD, 4 Meituan, 6 VIP, 7 Douyin). */
    private static final Map<String, String> PLATFORMS = new LinkedHashMap<>();

    static {
        PLATFORMS.put("0", "淘宝");
        PLATFORMS.put("1", "天猫");
        PLATFORMS.put("2", "京东");
        PLATFORMS.put("3", "拼多多");
        PLATFORMS.put("4", "美团");
        PLATFORMS.put("6", "唯品会");
        PLATFORMS.put("7", "抖音");
    }

    /** Orders (userId null: not yet tied to anyone, to be found back), relations, saved goods; all by userId. */
    private static final List<JsonObject> orders = new ArrayList<>();
    private static final List<JsonObject> relations = new ArrayList<>();
    private static final List<JsonObject> userGoods = new ArrayList<>();
    private static double teamShare;

    static void register(StandInServer server) {
        Store store = server.store();
        store.seed("seed-shopmine.json");
        synchronized (store) {
            orders.clear();
            relations.clear();
            userGoods.clear();
            LocalDateTime now = LocalDateTime.now();
            for (JsonObject order : store.content("shopmine/orders", null, null)) {
                order.addProperty("createTime", now.minusDays(order.remove("daysAgo").getAsInt()).format(TIME));
                orders.add(order);
            }
            for (JsonObject item : store.content("shopmine/userGoods", null, null)) {
                item.addProperty("createTime", now.minusDays(item.remove("daysAgo").getAsInt()).format(TIME));
                userGoods.add(item);
            }
            relations.addAll(store.content("shopmine/relations", null, null));
            teamShare = store.settings.has("teamShare") ? store.settings.get("teamShare").getAsDouble() : 0;
        }

        // Orders of the user, by settlement status, rights-protection flag (wq) and platform, a page at a time.
        server.route("taoke/v2/orderApi/queryOrder", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            String status = call.param("orderStatus");
            String wq = call.param("wq");
            String platform = call.param("platformType");
            List<JsonObject> found = new ArrayList<>();
            synchronized (store) {
                for (JsonObject order : newestFirst(ownedBy(orders, user.id))) {
                    boolean rights = order.get("orderLabel").getAsInt() == 2;
                    if ((status == null || "all".equals(status) || status.equals(string(order, "settlementStatus")))
                            && (wq == null || rights == "1".equals(wq))
                            && (platform == null || platform.equals(string(order, "orderTypeCode")))) {
                        found.add(order.deepCopy());
                    }
                }
            }
            JsonObject page = call.json.has("page") ? call.json.getAsJsonObject("page") : new JsonObject();
            int index = page.has("pageIndex") ? page.get("pageIndex").getAsInt() : 1;
            int size = page.has("pageSize") ? page.get("pageSize").getAsInt() : 20;
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("list", found.subList(Math.min(found.size(), (index - 1) * size), Math.min(found.size(), index * size)));
            bean.put("pageNum", index);
            bean.put("pageSize", size);
            bean.put("total", found.size());
            return Reply.ok(bean);
        });

        // Orders nobody has claimed yet, by parent order number and platform ("tb", "jd", "pdd").
        server.route("taoke/v2/orderApi/getBackOrder", call -> {
            if (call.user() == null) {
                return Reply.fail(401, "请先登录");
            }
            List<Map<String, Object>> found = new ArrayList<>();
            synchronized (store) {
                for (JsonObject order : backOrders(call.param("orderId"), call.param("orderType"))) {
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("tradeParentId", string(order, "tradeParentId"));
                    info.put("tradeId", string(order, "tradeId"));
                    info.put("orderType", string(order, "orderType"));
                    info.put("itemImg", string(order, "itemImg"));
                    info.put("itemTitle", string(order, "itemTitle"));
                    info.put("payPrice", string(order, "payPrice"));
                    info.put("pubSharePreFee", string(order, "returnFee"));
                    info.put("tkStatus", string(order, "tkStatus"));
                    info.put("tkCreateTime", string(order, "createTime"));
                    info.put("createTime", string(order, "createTime"));
                    found.add(info);
                }
            }
            return Reply.ok(found);
        });

        // Ties the unclaimed orders of a parent order number to the user; the platform must be authorised.
        server.route("taoke/v2/orderApi/findBackOrder", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            String type = call.param("orderType");
            synchronized (store) {
                Reply denied = authorised(user, "pdd".equals(type) ? "3" : "jd".equals(type) ? "2" : "0");
                if (denied != null) {
                    return denied;
                }
                List<JsonObject> found = backOrders(call.param("orderId"), type);
                if (found.isEmpty()) {
                    return Reply.fail(1, "未找到该订单");
                }
                for (JsonObject order : found) {
                    order.addProperty("userId", user.id);
                }
            }
            return Reply.ok("找回成功");
        });

        // Earnings of the user's orders: all time, this month, today, last month, and what is settled.
        server.route("taoke/v2/settle/summary", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            YearMonth month = YearMonth.now();
            String today = LocalDateTime.now().toLocalDate().toString();
            double total = 0, monthIncome = 0, todayIncome = 0, lastMonth = 0, monthDone = 0, wait = 0, lastMonthDone = 0;
            synchronized (store) {
                for (JsonObject order : ownedBy(orders, user.id)) {
                    if ("cancel".equals(string(order, "settlementStatus"))) {
                        continue;
                    }
                    double fee = order.get("returnFee").getAsDouble();
                    String time = string(order, "createTime");
                    boolean done = "finish".equals(string(order, "settlementStatus"));
                    total += fee;
                    todayIncome += time.startsWith(today) ? fee : 0;
                    monthIncome += time.startsWith(month.toString()) ? fee : 0;
                    lastMonth += time.startsWith(month.minusMonths(1).toString()) ? fee : 0;
                    monthDone += done && time.startsWith(month.toString()) ? fee : 0;
                    lastMonthDone += done && time.startsWith(month.minusMonths(1).toString()) ? fee : 0;
                    wait += "no_handle".equals(string(order, "settlementStatus")) ? fee : 0;
                }
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("total", WalletRoutes.money(total));
            bean.put("monthIncome", WalletRoutes.money(monthIncome));
            bean.put("todayIncome", WalletRoutes.money(todayIncome));
            bean.put("lastMonthIncome", WalletRoutes.money(lastMonth));
            bean.put("monthDetermineIncome", WalletRoutes.money(monthDone));
            bean.put("waitDetermineIncome", WalletRoutes.money(wait));
            bean.put("lastMonthDetermineIncome", WalletRoutes.money(lastMonthDone));
            return Reply.ok(bean);
        });

        // One period (1 today, 2 yesterday, 3 this month, 4 last month): totals and the same per platform.
        server.route("taoke/v2/settle/queryUserMoneyInfo", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            int period = call.intParam("queryType", 1);
            Map<String, Object> bean;
            List<Map<String, Object>> channels = new ArrayList<>();
            synchronized (store) {
                List<JsonObject> mine = inPeriod(ownedBy(orders, user.id), period);
                bean = totals(mine, null);
                for (String code : PLATFORMS.keySet()) {
                    Map<String, Object> channel = totals(mine, code);
                    if (!"0".equals(channel.get("totalOrderNum"))) {
                        channel.put("platformName", PLATFORMS.get(code));
                        channel.put("platformType", code);
                        channels.add(channel);
                    }
                }
            }
            bean.put("channelIncomes", channels);
            return Reply.ok(bean);
        });

        // One platform over the four periods.
        server.route("taoke/v2/settle/platformMoneyDetail", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (store) {
                for (int period = 1; period <= 4; period++) {
                    Map<String, Object> row = totals(inPeriod(ownedBy(orders, user.id), period), call.param("platform"));
                    row.put("platformType", call.param("platform"));
                    row.put("queryType", period);
                    rows.add(row);
                }
            }
            return Reply.ok(rows);
        });

        // type 1: months (time yyyyMM picks one); 2: the days of month time; 3: the day time (yyyyMMdd).
        server.route("taoke/v2/settle/historySummary", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            int type = call.intParam("type", 1);
            String time = call.param("time");
            Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
            synchronized (store) {
                for (JsonObject order : newestFirst(ownedBy(orders, user.id))) {
                    String day = string(order, "createTime").substring(0, 10).replace("-", "");
                    String key = type == 1 ? day.substring(0, 6) : day;
                    if (time == null || time.isEmpty() || key.startsWith(time)) {
                        groups.computeIfAbsent(key, k -> new ArrayList<>()).add(order);
                    }
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> group : groups.entrySet()) {
                Map<String, Object> row = history(group.getValue(), null);
                row.put("time", group.getKey());
                rows.add(row);
            }
            return Reply.ok(rows);
        });

        // One month (type 1, time yyyyMM) or day (time yyyyMMdd): totals and the same per platform.
        server.route("taoke/v2/settle/historyDetails", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            String time = call.param("time") == null ? "" : call.param("time");
            List<JsonObject> picked = new ArrayList<>();
            synchronized (store) {
                for (JsonObject order : ownedBy(orders, user.id)) {
                    if (string(order, "createTime").substring(0, 10).replace("-", "").startsWith(time)) {
                        picked.add(order);
                    }
                }
            }
            Map<String, Object> bean = history(picked, null);
            bean.put("time", time);
            List<Map<String, Object>> platforms = new ArrayList<>();
            for (String code : PLATFORMS.keySet()) {
                Map<String, Object> row = history(picked, code);
                if (!"0".equals(row.get("orderNum"))) {
                    row.put("platformName", PLATFORMS.get(code));
                    row.put("platformType", code);
                    platforms.add(row);
                }
            }
            bean.put("platformList", platforms);
            return Reply.ok(bean);
        });

        // The user's share (setting "teamShare") of the commissions of the invitees' orders in a month (yyyyMM).
        server.route("taoke/teamIncomeList", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            String month = call.param("month") == null ? "" : call.param("month");
            JsonObject page = call.json.has("page") ? call.json.getAsJsonObject("page") : new JsonObject();
            int index = page.has("pageIndex") ? page.get("pageIndex").getAsInt() : 1;
            int size = page.has("pageSize") ? page.get("pageSize").getAsInt() : 20;
            double already = 0;
            double wait = 0;
            List<Map<String, Object>> items = new ArrayList<>();
            for (Store.User member : store.users()) {
                if (!user.id.equals(member.inviterId)) {
                    continue;
                }
                synchronized (store) {
                    for (JsonObject order : newestFirst(ownedBy(orders, member.id))) {
                        String status = string(order, "settlementStatus");
                        String time = string(order, "createTime");
                        if ("cancel".equals(status) || !time.replace("-", "").startsWith(month)) {
                            continue;
                        }
                        double income = order.get("returnFee").getAsDouble() * teamShare;
                        already += "finish".equals(status) ? income : 0;
                        wait += "finish".equals(status) ? 0 : income;
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("associatedUserId", member.id);
                        item.put("changeStatus", "finish".equals(status) ? "already" : "wait");
                        item.put("changeType", "team");
                        item.put("icon", member.avatar);
                        item.put("income", WalletRoutes.money(income));
                        item.put("time", time);
                        item.put("title", member.nickname + " " + string(order, "itemTitle"));
                        items.add(item);
                    }
                }
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("already", WalletRoutes.money(already));
            bean.put("wait", WalletRoutes.money(wait));
            bean.put("items", items.subList(Math.min(items.size(), (index - 1) * size), Math.min(items.size(), index * size)));
            return Reply.ok(bean);
        });

        // Converts every known goods link in the text into the user's own link; an authorisation is needed.
        server.route("taoke/v2/memberGoodsApi/gyzl", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            String text = call.param("tkl") == null ? "" : call.param("tkl");
            StringBuffer converted = new StringBuffer();
            List<JsonObject> done = new ArrayList<>();
            int fail = 0;
            synchronized (store) {
                Matcher m = LINK.matcher(text);
                while (m.find()) {
                    JsonObject item = goodsOf(store, m.group());
                    if (item == null) {
                        fail++;
                        continue;
                    }
                    Reply denied = authorised(user, string(item, "platformType"));
                    if (denied != null) {
                        return denied;
                    }
                    String url = string(item, "itemUrl");
                    m.appendReplacement(converted, Matcher.quoteReplacement(
                            url + (url.contains("?") ? "&" : "?") + "pid=mm_" + user.id));
                    done.add(item.deepCopy());
                }
                m.appendTail(converted);
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("tkl", done.isEmpty() ? "" : converted.toString());
            bean.put("successCount", String.valueOf(done.size()));
            bean.put("failCount", String.valueOf(fail));
            bean.put("goods", done);
            return Reply.ok(bean);
        });

        server.route("taoke/v2/auth/getRelationInfoList", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            synchronized (store) {
                // the list is of Taobao accounts, the relations its rows name
                List<JsonObject> rows = copies(ownedBy(relations, user.id));
                rows.removeIf(relation -> !"tb".equals(string(relation, "relationType")));
                return Reply.ok(rows);
            }
        });

        // An unbind removes the user's relation of that type.
        server.route("taoke/v2/auth/removeAuth", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            synchronized (store) {
                for (JsonObject relation : ownedBy(relations, user.id)) {
                    if (relation.get("relationType").getAsString().equals(call.param("relationType"))) {
                        if (!relation.get("unbindable").getAsBoolean()) {
                            return Reply.fail(1, "该授权不能解除");
                        }
                        relations.remove(relation);
                        return Reply.ok("解绑成功");
                    }
                }
            }
            return Reply.fail(1, "没有该授权");
        });

        // Favourites ("F") or footprints ("Z") of the user, newest first.
        server.route("taoke/v2/memberGoodsApi/userGoodsList", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            String type = call.param("memberType");
            List<JsonObject> found = new ArrayList<>();
            synchronized (store) {
                for (JsonObject item : newestFirst(ownedBy(userGoods, user.id))) {
                    if (string(item, "memberType").equals(type)) {
                        found.add(item.deepCopy());
                    }
                }
            }
            return Reply.ok(found);
        });

        server.route("taoke/v2/memberGoodsApi/delUserGoods", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            JsonArray ids = call.json.has("ids") ? call.json.getAsJsonArray("ids") : new JsonArray();
            synchronized (store) {
                for (JsonElement id : ids) {
                    userGoods.removeIf(item -> user.id.equals(string(item, "userId"))
                            && string(item, "memberType").equals(call.param("memberType"))
                            && string(item, "taoId").equals(id.getAsString()));
                }
            }
            return Reply.ok("删除成功");
        });
    }

    /**
     * Saves goods for the user as a favourite ("F") or footprint ("Z"), newest on top (for the goods page). A
     * footprint of the same goods is moved up, a favourite is kept once.
     */
    public static void addUserGoods(Store store, Store.User user, String memberType, JsonObject item) {
        synchronized (store) {
            JsonObject saved = item.deepCopy();
            saved.addProperty("userId", user.id);
            saved.addProperty("memberType", memberType);
            saved.addProperty("createTime", LocalDateTime.now().format(TIME));
            userGoods.removeIf(old -> user.id.equals(string(old, "userId")) && memberType.equals(string(old, "memberType"))
                    && string(old, "taoId").equals(string(saved, "taoId")));
            userGoods.add(saved);
        }
    }

    /** Whether the user saved the goods as a favourite ("F") or footprint ("Z"). */
    public static boolean hasUserGoods(Store store, Store.User user, String memberType, String taoId) {
        synchronized (store) {
            return userGoods.stream().anyMatch(item -> user.id.equals(string(item, "userId"))
                    && memberType.equals(string(item, "memberType")) && string(item, "taoId").equals(taoId));
        }
    }

    /** The user's platform authorisations (one list for the goods pages and the authorisation list). */
    static List<JsonObject> relations(Store store, Store.User user) {
        synchronized (store) {
            return ownedBy(relations, user.id);
        }
    }

    /** Records the user's authorisation of the platform ("tb"/"pdd"), as its authorisation page does. */
    static void authorise(Store store, Store.User user, String type) {
        JsonObject relation = new JsonObject();
        relation.addProperty("userId", user.id);
        relation.addProperty("relationType", type);
        relation.addProperty("relationId", String.valueOf(2_000_000 + Integer.parseInt(user.id)));
        relation.addProperty("accountName", user.nickname);
        relation.addProperty("status", "F");
        relation.addProperty("authTime", LocalDateTime.now().format(TIME));
        relation.addProperty("unbindable", true);
        synchronized (store) {
            relations.add(relation);
        }
    }

    /** Gives a user copies of another's orders, authorisations and saved goods (accounts made for tests and demos). */
    public static void copyUserData(Store store, String fromUserId, Store.User to) {
        synchronized (store) {
            for (List<JsonObject> rows : List.of(orders, relations, userGoods)) {
                for (JsonObject row : ownedBy(rows, fromUserId)) {
                    JsonObject copy = row.deepCopy();
                    copy.addProperty("userId", to.id);
                    if (copy.has("tradeId")) {
                        copy.addProperty("tradeId", string(copy, "tradeId") + "-" + to.id);
                        copy.addProperty("tradeParentId", string(copy, "tradeParentId") + "-" + to.id);
                    }
                    rows.add(copy);
                }
            }
        }
    }

    /** Null when the user has authorised the platform of the code (Taobao/Tmall, PDD), else the failure. */
    private static Reply authorised(Store.User user, String platform) {
        String type = "0".equals(platform) || "1".equals(platform) ? "tb" : "3".equals(platform) ? "pdd" : null;
        if (type == null) {
            return null;
        }
        for (JsonObject relation : ownedBy(relations, user.id)) {
            if (type.equals(string(relation, "relationType")) && "F".equals(string(relation, "status"))) {
                return null;
            }
        }
        return "tb".equals(type) ? Reply.fail(1002, "请先授权淘宝") : Reply.fail(1001, "请先授权拼多多");
    }

    private static List<JsonObject> backOrders(String parentId, String type) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : orders) {
            String code = string(order, "orderTypeCode");
            boolean platform = "jd".equals(type) ? "2".equals(code) : "pdd".equals(type) ? "3".equals(code)
                    : "0".equals(code) || "1".equals(code);
            if (!order.has("userId") || order.get("userId").isJsonNull()) {
                if (platform && string(order, "tradeParentId").equals(parentId)) {
                    found.add(order);
                }
            }
        }
        return found;
    }

    /** The catalogue's goods of a link, in the form of the batch conversion's rows. */
    private static JsonObject goodsOf(Store store, String link) {
        for (JsonObject item : ShopRoutes.goods(store, null, null, null)) {
            String url = string(item, "itemUrl");
            if (link.equals(url) || link.startsWith(url + "&") || link.matches(".*[?&]id=" + string(item, "taoId") + "(&.*)?")) {
                JsonObject row = new JsonObject();
                row.add("id", item.get("taoId"));
                row.add("platformType", item.get("userType"));
                row.add("title", item.get("title"));
                row.add("itemUrl", item.get("itemUrl"));
                row.add("pic", item.get("pictUrl"));
                row.add("beforePrice", item.get("size"));
                row.add("afterCoupon", item.get("quanhoujiage"));
                row.add("coupon", item.get("couponInfoMoney"));
                row.add("discount", item.get("discount"));
                row.add("estimate", item.get("profit"));
                row.add("sales", item.get("volume"));
                row.add("shopTitle", item.get("shopTitle"));
                return row;
            }
        }
        return null;
    }

    private static List<JsonObject> inPeriod(List<JsonObject> rows, int period) {
        LocalDateTime now = LocalDateTime.now();
        String prefix = period == 1 ? now.toLocalDate().toString()
                : period == 2 ? now.toLocalDate().minusDays(1).toString()
                : period == 3 ? YearMonth.now().toString() : YearMonth.now().minusMonths(1).toString();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows) {
            if (string(row, "createTime").startsWith(prefix)) {
                found.add(row);
            }
        }
        return found;
    }

    /** Order count, commission of the orders not cancelled, and of those settled; of one platform or all. */
    private static Map<String, Object> totals(List<JsonObject> rows, String platform) {
        int count = 0;
        double paid = 0;
        double settled = 0;
        for (JsonObject order : rows) {
            if (platform != null && !platform.equals(string(order, "orderTypeCode"))) {
                continue;
            }
            count++;
            String status = string(order, "settlementStatus");
            double fee = order.get("returnFee").getAsDouble();
            paid += "cancel".equals(status) ? 0 : fee;
            settled += "finish".equals(status) ? fee : 0;
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("totalOrderNum", String.valueOf(count));
        bean.put("totalPaidIncome", WalletRoutes.money(paid));
        bean.put("totalSettlementIncome", WalletRoutes.money(settled));
        return bean;
    }

    private static Map<String, Object> history(List<JsonObject> rows, String platform) {
        Map<String, Object> totals = totals(rows, platform);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("orderNum", totals.get("totalOrderNum"));
        bean.put("pubShareFee", totals.get("totalPaidIncome"));
        return bean;
    }

    private static List<JsonObject> ownedBy(List<JsonObject> rows, String userId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows) {
            if (userId.equals(string(row, "userId"))) {
                found.add(row);
            }
        }
        return found;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort((a, b) -> string(b, "createTime").compareTo(string(a, "createTime")));
        return rows;
    }

    private static List<JsonObject> copies(List<JsonObject> rows) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows) {
            found.add(row.deepCopy());
        }
        return found;
    }
}
