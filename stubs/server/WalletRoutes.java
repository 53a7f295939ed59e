// Stand-in backend of the app (the real one cannot be had): balances, coins and the team summary.
package server;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.LinkedHashMap;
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
                    double income = ((Number) entry.get("income")).doubleValue();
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

        server.route("gold/summary", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("balance", String.valueOf(user.coins));
            bean.put("totalIncome", String.valueOf(user.coins));
            bean.put("totalWithdraw", "0");
            return Reply.ok(bean);
        });

        // Invitees of the user, counted in all, today and in the last seven days.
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
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("totalInvite", String.valueOf(total));
            bean.put("todayInvite", String.valueOf(today));
            bean.put("weekInvite", String.valueOf(week));
            bean.put("totalIncome", "0.00");
            bean.put("totalOrderNum", "0");
            return Reply.ok(bean);
        });
    }

    static boolean isToday(long millis) {
        return java.time.Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate()
                .equals(LocalDate.now());
    }

    static String money(double yuan) {
        return String.format(java.util.Locale.ROOT, "%.2f", yuan);
    }
}
