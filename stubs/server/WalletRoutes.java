// Stand-in backend of the app (the real one cannot be had): balances, income and coin records, coin exchange,
// withdrawals and their accounts, and the team summary.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WalletRoutes {

    private WalletRoutes() {}

    static void register(StandInServer server) {
        Store store = server.store();

        server.route("balance/info", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            double today = 0;
            double total = 0;
            synchronized (store) {
                for (Map<String, Object> entry : user.ledger) {
                    double income = entry.get("income") instanceof Number ? ((Number) entry.get("income")).doubleValue() : 0;
                    if (income > 0) {
                        total += income;
                        if (isToday((Long) entry.get("time"))) {
                            today += income;
                        }
                    }
                }
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("balance", money(user.balance));
            bean.put("todayIncome", money(today));
            bean.put("totalIncome", money(total));
            return Reply.ok(bean);
        });

        // Coins: what the user holds, has earned in all and has exchanged for cash.
        server.route("gold/summary", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            long exchanged = 0;
            synchronized (store) {
                for (Map<String, Object> entry : user.ledger) {
                    if (entry.get("coins") instanceof Number && ((Number) entry.get("coins")).longValue() < 0) {
                        exchanged -= ((Number) entry.get("coins")).longValue();
                    }
                }
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("balance", String.valueOf(user.coins));
            bean.put("totalIncome", String.valueOf(user.coins + exchanged));
            bean.put("totalWithdraw", String.valueOf(exchanged));
            return Reply.ok(bean);
        });

        registerLists(server);
        registerMoves(server);

        // Invitees of the user, counted in all, today and in the last seven days, and what they brought in.
        server.route("team/summary", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            int total = 0;
            int today = 0;
            int week = 0;
            long weekAgo = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
            for (Store.User other : store.users()) {
                if (user.id.equals(other.inviterId)) {
                    total++;
                    today += isToday(other.createTime) ? 1 : 0;
                    week += other.createTime >= weekAgo ? 1 : 0;
                }
            }
            // the income the invitees brought: the user's ledger entries of the invite channel
            double income = 0;
            synchronized (store) {
                for (Map<String, Object> entry : user.ledger) {
                    if ("邀请".equals(entry.get("channelName")) && entry.get("income") instanceof Number) {
                        income += ((Number) entry.get("income")).doubleValue();
                    }
                }
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("totalInvite", String.valueOf(total));
            bean.put("todayInvite", String.valueOf(today));
            bean.put("weekInvite", String.valueOf(week));
            bean.put("totalIncome", String.format(java.util.Locale.US, "%.2f", income));
            bean.put("totalOrderNum", "0");
            return Reply.ok(bean);
        });
    }

    /** The income and coin records, the channels to filter them by, the exchanges and the withdrawals. */
    private static void registerLists(StandInServer server) {
        Store store = server.store();
        store.seed("seed-wallet.json");

        server.route("v1/task/channel/queryList", call -> Reply.ok(store.content("v1/task/channel/queryList", null, null)));
        server.route("goldTask/channel/list", call -> Reply.ok(store.content("goldTask/channel/list", null, null)));

        // Cash income of a month, newest first, a page after the cursor (lastId) or by page number.
        server.route("balance/income/list", call -> records(store, call, "income", "v1/task/channel/queryList"));
        // Coin records of a month, in the same way.
        server.route("gold/list", call -> records(store, call, "coins", "goldTask/channel/list"));

        server.route("gold/consumeList", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (store) {
                for (int i = user.ledger.size() - 1; i >= 0; i--) {
                    Map<String, Object> entry = user.ledger.get(i);
                    if (Boolean.TRUE.equals(entry.get("exchange")) && inMonth(entry, call.param("month"))) {
                        Map<String, Object> bean = new LinkedHashMap<>();
                        bean.put("date", time((Long) entry.get("time")));
                        bean.put("title", entry.get("title"));
                        bean.put("money", money(((Number) entry.get("income")).doubleValue()));
                        bean.put("goldNum", String.valueOf(-((Number) entry.get("coins")).longValue()));
                        list.add(bean);
                    }
                }
            }
            return Reply.ok(list);
        });

        server.route("withdraw/list", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (store) {
                for (int i = user.ledger.size() - 1; i >= 0; i--) {
                    Map<String, Object> entry = user.ledger.get(i);
                    if (entry.containsKey("accountType") && inMonth(entry, call.param("month"))) {
                        int type = ((Number) entry.get("accountType")).intValue();
                        Map<String, Object> bean = new LinkedHashMap<>();
                        bean.put("id", i + 1);
                        bean.put("accountType", type);
                        bean.put("accountTypeName", type == 3 ? "微信" : "支付宝");
                        bean.put("title", entry.get("title"));
                        bean.put("payAccountName", entry.get("payAccountName"));
                        bean.put("createTime", time((Long) entry.get("time")));
                        bean.put("cash", money(-((Number) entry.get("income")).doubleValue()));
                        bean.put("processingStatus", 1);
                        bean.put("processingStatusName", "审核中");
                        bean.put("remark", "");
                        list.add(bean);
                    }
                }
            }
            return Reply.ok(list);
        });

        server.route("withdraw/cash/config", call -> Reply.ok(store.settings.get("withdrawConfig")));
    }

    /** Binding of the withdrawal accounts, coin exchange and withdrawal: they change the balances. */
    private static void registerMoves(StandInServer server) {
        Store store = server.store();

        server.route("base/user/check/bindWx", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("bind", user.accounts.containsKey("wxName"));
            bean.put("name", user.accounts.get("wxName"));
            return Reply.ok(bean);
        });

        server.route("base/user/wx/bind", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            if (call.param("openId") == null || call.param("openId").isEmpty()) {
                return Reply.fail(1, "微信授权失败");
            }
            synchronized (store) {
                user.accounts.put("wxName", call.param("nickName"));
                user.nickname = call.param("nickName");
            }
            return Reply.ok(null);
        });

        server.route("withdraw/findAlipayAccount", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("bind", user.accounts.containsKey("alipayAccount"));
            bean.put("name", user.accounts.get("alipayName"));
            bean.put("account", user.accounts.get("alipayAccount"));
            bean.put("mobile", user.phone);
            return Reply.ok(bean);
        });

        server.route("withdraw/addAlipayAccount", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            String account = call.param("account");
            String name = call.param("name");
            if (account == null || account.trim().isEmpty() || name == null || name.trim().isEmpty()) {
                return Reply.fail(1, "请填写支付宝账号和真实姓名");
            }
            synchronized (store) {
                user.accounts.put("alipayAccount", account.trim());
                user.accounts.put("alipayName", name.trim());
            }
            return Reply.ok("绑定成功");
        });

        // Coins to cash: at least 1000 and a multiple of 1000, 10000 coins a yuan.
        server.route("gold/gold2money", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            long coins;
            try {
                coins = Long.parseLong(String.valueOf(call.param("amount")).trim());
            } catch (NumberFormatException e) {
                return Reply.fail(1, "请输入兑换金币数量");
            }
            if (coins < 1000) {
                return Reply.fail(1, "至少兑换1000个金币");
            }
            if (coins % 1000 != 0) {
                return Reply.fail(1, "请输入1000的整数倍");
            }
            synchronized (store) {
                if (coins > user.coins) {
                    return Reply.fail(1, "金币余额不足");
                }
                user.coins -= coins;
                store.credit(user, coins / 10000.0, "金币兑换", "金币兑换");
                Map<String, Object> entry = user.ledger.get(user.ledger.size() - 1);
                entry.put("coins", -coins);
                entry.put("exchange", true);
            }
            return Reply.ok(null);
        });

        // A withdrawal to a bound account: the amount leaves the balance at once and waits for review.
        server.route("withdraw/addWithdrawV2", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            int type = call.intParam("accountType", 0);
            BigDecimal amount;
            try {
                amount = new BigDecimal(String.valueOf(call.param("amount")).trim());
            } catch (NumberFormatException e) {
                return Reply.fail(1, "请输入提现金额");
            }
            if (amount.signum() <= 0 || amount.scale() > 2) {
                return Reply.fail(1, "提现金额不正确");
            }
            JsonObject config = store.settings.getAsJsonObject("withdrawConfig");
            if (config.get("type").getAsInt() == 2 && !picks(config).contains(amount.stripTrailingZeros())) {
                return Reply.fail(1, "请选择提现金额");
            }
            synchronized (store) {
                String account = type == 3 ? user.accounts.get("wxName")
                        : type == 2 ? user.accounts.get("alipayName") : null;
                if (account == null) {
                    return Reply.fail(1, type == 3 ? "微信未绑定" : type == 2 ? "支付宝未绑定" : "不支持的提现方式");
                }
                if (amount.compareTo(BigDecimal.valueOf(user.balance).setScale(2, java.math.RoundingMode.HALF_UP)) > 0) {
                    return Reply.fail(1, "提现金额超出可提现余额");
                }
                store.credit(user, -amount.doubleValue(), "提现到" + (type == 3 ? "微信" : "支付宝"), "提现");
                Map<String, Object> entry = user.ledger.get(user.ledger.size() - 1);
                entry.put("accountType", type);
                entry.put("payAccountName", account);
            }
            return Reply.ok(null);
        });
    }

    private static List<BigDecimal> picks(JsonObject config) {
        List<BigDecimal> values = new ArrayList<>();
        if (config.has("practicalValueList")) {
            for (JsonElement value : config.getAsJsonArray("practicalValueList")) {
                values.add(new BigDecimal(value.getAsString()));
            }
        }
        values.replaceAll(BigDecimal::stripTrailingZeros);
        return values;
    }

    /**
     * One page of the user's ledger entries that carry the field ("income" for cash earned, "coins" for coins),
     * in the month and channel asked for, newest first: those before the cursor lastId when it is given,
     * else page pageNum.
     */
    private static Reply records(Store store, Call call, String field, String channelPath) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        String channelName = null;
        if (call.param("channelId") != null) {
            List<JsonObject> channels = store.content(channelPath, "id", call.param("channelId"));
            if (channels.isEmpty()) {
                return Reply.fail(1, "渠道不存在");
            }
            channelName = channels.get(0).get("name").getAsString();
        }
        int size = Math.max(1, call.intParam("pageSize", 20));
        int page = Math.max(1, call.intParam("pageNum", 1));
        int lastId = call.intParam("lastId", 0);
        List<Map<String, Object>> matches = new ArrayList<>();
        synchronized (store) {
            for (int i = user.ledger.size() - 1; i >= 0; i--) {
                Map<String, Object> entry = user.ledger.get(i);
                Object value = entry.get(field);
                boolean earned = value instanceof Number && ((Number) value).doubleValue() > 0
                        || "coins".equals(field) && value instanceof Number;
                if (earned && inMonth(entry, call.param("month"))
                        && (channelName == null || channelName.equals(entry.get("channelName")))
                        && (lastId <= 0 || i + 1 < lastId)) {
                    Map<String, Object> bean = new LinkedHashMap<>();
                    bean.put("id", String.valueOf(i + 1));
                    bean.put("title", entry.get("title"));
                    bean.put("channelName", entry.get("channelName"));
                    bean.put("channelId", channelId(store, channelPath, (String) entry.get("channelName")));
                    bean.put("income", "coins".equals(field) ? String.valueOf(((Number) value).longValue())
                            : money(((Number) value).doubleValue()));
                    bean.put("time", time((Long) entry.get("time")));
                    bean.put("icon", "");
                    bean.put("associatedUser", entry.get("associatedUser"));
                    bean.put("level", entry.get("level"));
                    bean.put("levelName", entry.get("levelName"));
                    matches.add(bean);
                }
            }
        }
        int from = lastId > 0 ? 0 : Math.min(matches.size(), (page - 1) * size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", new ArrayList<>(matches.subList(from, Math.min(matches.size(), from + size))));
        data.put("total", matches.size());
        return Reply.ok(data);
    }

    private static Integer channelId(Store store, String channelPath, String name) {
        for (JsonObject channel : store.content(channelPath, "name", name)) {
            return channel.get("id").getAsInt();
        }
        return null;
    }

    /** Whether the entry falls in the month "yyyyMM" (any month when none is given). */
    private static boolean inMonth(Map<String, Object> entry, String month) {
        return month == null || month.isEmpty() || month.equals(Instant.ofEpochMilli((Long) entry.get("time"))
                .atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyyMM")));
    }

    private static String time(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static boolean isToday(long millis) {
        return java.time.Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate()
                .equals(LocalDate.now());
    }

    static String money(double yuan) {
        return String.format(java.util.Locale.ROOT, "%.2f", yuan);
    }
}
