// Stand-in backend of the app (the real one cannot be had): the shopping part (home, lists, search, goods detail,
// favourites, buy/share links, platform authorisations, Douyin live rooms) over the goods catalogue of seed-shop.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ShopRoutes {

    private ShopRoutes() {}

    /**
     * Content path of the goods catalogue; each goods has the list fields the app reads and a "cid", a Douyin goods
     * the "buyinId" of the live room that sells it.
     */
    static final String GOODS = "taoke/goods";

    /** Favourites per user id, newest first, each a goods record as the app sent it. */

    static void register(StandInServer server) {
        Store store = server.store();
        store.seed("seed-shop.json");

        // ---- home
        server.route("taoke/v2/appIndex/index", call -> index(store, "taoke/v2/appIndex/index", "positionCode", call.param("positionCode"), call.param("id")));
        server.route("taoke/{plat}/index/config", call -> index(store, "taoke/index/config", "platType", call.vars.get("plat"), call.param("id")));
        server.route("taoke/v2/appIndex/innerNotice", call -> first(store, "taoke/v2/appIndex/innerNotice", "positionCode", call.param("positionCode")));
        server.route("taoke/v2/appIndex/tklTag", call -> {
            List<String> patterns = new ArrayList<>();
            for (JsonObject item : store.content("taoke/v2/appIndex/tklTag", null, null)) {
                patterns.add(item.get("pattern").getAsString());
            }
            return Reply.ok(patterns);
        });

        // Goods of the home lists: the floor of the index page, then the icon/banner/special/bar pages.
        server.route("taoke/v2/appIndex/floorList", call -> {
            for (JsonObject index : store.content("taoke/v2/appIndex/index", null, null)) {
                for (JsonElement floor : index.getAsJsonArray("floorVoList")) {
                    if (floor.getAsJsonObject().get("id").getAsString().equals(call.param("id"))) {
                        String value = floor.getAsJsonObject().get("floorTypeValue").getAsString();
                        return Reply.ok(page(call, goods(store, "0", "cid", blankToNull(value)), null));
                    }
                }
            }
            return Reply.fail(1, "暂无数据");
        });
        for (String kind : new String[]{"icon", "banner", "special"}) {
            server.route("taoke/v2/appIndex/" + kind + "GoodsList", call -> {
                String value = call.param(kind + "TypeValue");
                return Reply.ok(page(call, goods(store, "0", "cid", blankToNull(value)), call.param("sortType")));
            });
        }
        server.route("taoke/v2/appIndex/barGoodsList",
                call -> Reply.ok(page(call, goods(store, "0", "cid", blankToNull(call.param("cid"))), call.param("sortType"))));
        server.route("taoke/{plat}/index/cidGoodsList",
                call -> Reply.ok(page(call, goods(store, platform(call.vars.get("plat")), "cid", blankToNull(call.param("cid"))), call.param("sortType"))));

        // ---- search
        server.route("taoke/v2/appIndex/searchGoodsList", call -> search(store, call, "0"));
        server.route("taoke/{plat}/index/searchGoodsList", call -> search(store, call, platform(call.vars.get("plat"))));
        server.route("taoke/v2/appIndex/hotSearchList", call -> Reply.ok(store.content("taoke/v2/appIndex/hotSearchList", null, null)));
        server.route("taoke/v2/appIndex/suggest", call -> {
            String text = lower(call.param("content"));
            List<String> titles = new ArrayList<>();
            for (JsonObject item : store.content("taoke/v2/appIndex/hotSearchList", null, null)) {
                String keyword = item.get("keywords").getAsString();
                if (!text.isEmpty() && lower(keyword).contains(text)) {
                    titles.add(keyword);
                }
            }
            for (JsonObject item : goods(store, null, null, null)) {
                String title = item.get("title").getAsString();
                if (!text.isEmpty() && lower(title).contains(text) && titles.size() < 10) {
                    titles.add(title);
                }
            }
            return Reply.ok(titles);
        });

        // ---- goods detail
        server.route("taoke/v2/goodsApi/goodsDetail", call -> detail(store, "0", call.param("id"), call.user()));
        server.route("taoke/v2/goodsApi/goodsDetailPdd", call -> detail(store, "3", call.param("id"), call.user()));
        server.route("taoke/v2/goodsApi/goodsDetailJD", call -> detail(store, "2", call.param("id"), call.user()));
        server.route("taoke/v2/goodsApi/goodsDetailWPH", call -> detail(store, "6", call.param("id"), call.user()));
        server.route("taoke/v2/goodsApi/goodsDetailDy", call -> detail(store, "7", call.param("id"), call.user()));
        server.route("taoke/v2/goodsApi/getPcDescContent", call -> {
            JsonObject item = byId(store, call.param("id"));
            if (item == null) {
                return Reply.fail(1, "商品已下架");
            }
            JsonObject picture = new JsonObject();
            picture.add("pcDescContent", item.get("pcDescContent"));
            return Reply.ok(picture);
        });
        server.route("taoke/v2/goodsApi/sameTypeList", call -> {
            List<JsonObject> same = new ArrayList<>();
            for (JsonObject item : goods(store, platform(call.param("platformType")), null, null)) {
                if (item.has("typeOneId") && item.get("typeOneId").getAsString().equals(call.param("typeOneId"))) {
                    same.add(item);
                }
            }
            return Reply.ok(same);
        });

        // ---- favourites of the signed-in user
        server.route("taoke/v2/memberGoodsApi/checkUserGoods", call -> {
            Store.User user = call.user();
            return Reply.ok(user != null && ShopMineRoutes.hasUserGoods(store, user, "F", call.param("taoId")) ? "T" : "F");
        });
        server.route("taoke/v2/memberGoodsApi/addUserGoods", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(1, "请先登录");
            }
            String taoId = call.param("taoId");
            if (taoId == null || byId(store, taoId) == null) {
                return Reply.fail(1, "商品已下架");
            }
            // kept where the favourites screen of the "mine" part reads them
            ShopMineRoutes.addUserGoods(store, user, "F", call.json);
            return Reply.ok("收藏成功");
        });
        // ---- platform authorisations and buy/share links
        server.route("taoke/v2/appIndex/properties", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(1, "请先登录");
            }
            JsonObject relation = relation(store, user, "tb");
            JsonObject info = new JsonObject();
            info.addProperty("relationId", relation == null ? "" : relation.get("relationId").getAsString());
            info.addProperty("pid", relation == null ? "" : "mm_" + user.id);
            info.addProperty("relationAuthUrl", server.url() + "taoke/auth/page?type=tb&user=" + user.id);
            return Reply.ok(info);
        });
        server.route("taoke/v2/auth/createPddAuthUrl", call -> {
            Store.User user = call.user();
            return user == null ? Reply.fail(1, "请先登录")
                    : Reply.ok(server.url() + "taoke/auth/page?type=pdd&user=" + user.id);
        });
        // The platform's authorisation page: visiting it (the user agrees there) records the relation.
        server.route("taoke/auth/page", call -> {
            String type = call.param("type");
            for (Store.User user : store.users()) {
                if (user.id.equals(call.param("user")) && ("tb".equals(type) || "pdd".equals(type))) {
                    if (relation(store, user, type) == null) {
                        ShopMineRoutes.authorise(store, user, type);
                    }
                    return Reply.status(200, "授权成功");
                }
            }
            return Reply.status(400, "授权失败");
        });
        server.route("taoke/v2/goodsApi/formatGoods", call -> {
            Store.User user = call.user();
            JsonObject relation = user == null ? null : relation(store, user, "tb");
            if (relation == null || !relation.get("relationId").getAsString().equals(call.param("relationId"))) {
                return Reply.fail(1002, "请先完成淘宝授权");
            }
            JsonObject item = byId(store, call.param("taoId"));
            if (item == null) {
                return Reply.fail(1, "商品已下架");
            }
            JsonObject link = new JsonObject();
            link.addProperty("item_id", item.get("taoId").getAsString());
            link.addProperty("item_url", item.get("itemUrl").getAsString());
            link.addProperty("coupon_click_url", item.get("itemUrl").getAsString() + "&relationId=" + call.param("relationId"));
            return Reply.ok(link);
        });
        server.route("taoke/v2/goodsApi/pidGenerate", call -> {
            Store.User user = call.user();
            if (user == null || relation(store, user, "pdd") == null) {
                return Reply.fail(1001, "请先完成拼多多授权");
            }
            return promote(store, call, user);
        });
        server.route("taoke/v2/goodsApi/pidGenerateJD", call -> promote(store, call, call.user()));
        server.route("taoke/v2/goodsApi/pidGenerateWPH", call -> promote(store, call, call.user()));

        // Share texts: the goods, its prices and the user's link (for Taobao a command that names the goods).
        for (String plat : new String[]{"jd", "pdd", "wph", "dy"}) {
            server.route("taoke/v2/goodsApi/" + plat + "LinkCreateForShare", call -> share(store, call, false));
        }
        server.route("taoke/v2/goodsApi/tpwdCreateForShare", call -> share(store, call, true));
        // The WeChat command: the text's lines without the goods' link or command, then a command WeChat keeps.
        server.route("taoke/v2/goodsApi/tpwdCreateForShareWx", call -> {
            String content = call.param("content");
            JsonObject item = named(store, content);
            if (item == null) {
                return Reply.fail(1, "分享内容中没有商品");
            }
            String taoId = item.get("taoId").getAsString();
            StringBuilder text = new StringBuilder();
            for (String line : content.split("\n")) {
                if (!line.contains(taoId)) {
                    text.append(line).append('\n');
                }
            }
            return Reply.ok(text.append("复制本条消息打开淘宝 (TK").append(taoId).append(")").toString());
        });

        // A pasted text: a goods link or command names the goods by its id or link.
        server.route("taoke/v2/goodsApi/formatTpwd", call -> {
            JsonObject found = named(store, call.param("content"));
            JsonObject tkl = new JsonObject();
            tkl.add("goodDetail", found == null ? null : detailOf(found));
            return Reply.ok(tkl);
        });

        // ---- Douyin live rooms (data is a JSON string, as the app parses it)
        server.route("taoke/dy/index/zbList", call -> {
            List<JsonObject> rooms = store.content("taoke/dy/rooms", null, null);
            int pageSize = Math.max(1, call.intParam("pageSize", 20));
            int from = Math.max(0, (call.intParam("page", 1) - 1) * pageSize);
            JsonArray data = new JsonArray();
            for (int i = from; i < Math.min(rooms.size(), from + pageSize); i++) {
                data.add(rooms.get(i));
            }
            JsonObject result = new JsonObject();
            result.addProperty("total", rooms.size());
            result.add("data", data);
            return Reply.ok(result.toString());
        });
        // The Douyin goods of the catalogue that a room sells (its buyinId), in the room's product form.
        server.route("taoke/dy/index/goodsList", call -> {
            List<JsonObject> products = new ArrayList<>();
            for (JsonObject item : goods(store, "7", "buyinId", call.param("buyinId"))) {
                JsonObject product = new JsonObject();
                product.add("productId", item.get("taoId"));
                product.add("title", item.get("title"));
                product.add("imgUrl", item.get("pictUrl"));
                product.add("price", item.get("quanhoujiage"));
                product.add("commission", item.get("profit"));
                products.add(product);
            }
            return Reply.ok(products);
        });
        server.route("taoke/dy/index/zbzl", call -> {
            String buyinId = call.param("buyinId");
            if (store.content("taoke/dy/rooms", "buyinId", buyinId).isEmpty()) {
                return Reply.fail(1, "直播间不存在");
            }
            String product = call.param("productId");
            String target = "https://live.douyin.test/" + buyinId + (product == null || product.isEmpty() ? "" : "/" + product);
            JsonObject link = new JsonObject();
            link.addProperty("dyDeeplink", "snssdk1128://live?url=" + target);
            link.addProperty("dyPassword", "复制口令打开抖音 " + target);
            JsonObject qr = new JsonObject();
            qr.addProperty("url", target);
            qr.addProperty("width", 300);
            qr.addProperty("height", 300);
            link.add("qrCode", qr);
            return Reply.ok(link.toString());
        });
    }

    private static Reply share(Store store, Call call, boolean command) {
        JsonObject item = byId(store, call.param("taoId"));
        if (call.user() == null) {
            return Reply.fail(1, "请先登录");
        }
        if (item == null) {
            return Reply.fail(1, "商品已下架");
        }
        String link = call.param("url") != null && !call.param("url").isEmpty() ? call.param("url") : item.get("itemUrl").getAsString();
        StringBuilder text = new StringBuilder(item.get("title").getAsString())
                .append("\n【原价】¥").append(item.get("size").getAsString())
                .append("\n【券后价】¥").append(item.get("quanhoujiage").getAsString()).append('\n');
        if (command) {
            text.append("复制本条消息打开淘宝 ￥TK").append(item.get("taoId").getAsString()).append("￥");
        } else {
            text.append(link);
        }
        return Reply.ok(text.toString());
    }

    /** The index of a position or platform; asked for a bar (its id), with that bar's sub-categories only. */
    private static Reply index(Store store, String path, String field, String value, String bar) {
        List<JsonObject> items = store.content(path, field, value);
        if (items.isEmpty() || bar == null || bar.isEmpty()) {
            return first(store, path, field, value);
        }
        JsonObject index = items.get(0);
        JsonArray sorts = new JsonArray();
        for (JsonElement sort : index.getAsJsonArray("otherBarSortVoList")) {
            if (sort.getAsJsonObject().has("barId") && bar.equals(sort.getAsJsonObject().get("barId").getAsString())) {
                sorts.add(sort);
            }
        }
        index.add("otherBarSortVoList", sorts);
        return Reply.ok(index);
    }

    private static Reply first(Store store, String path, String field, String value) {
        List<JsonObject> items = store.content(path, field, value);
        return items.isEmpty() ? Reply.fail(1, "暂无数据") : Reply.ok(items.get(0));
    }

    /** Platform code of a path word (jd, pdd, wph, dy) or of a code itself; Taobao ("0") otherwise. */
    static String platform(String word) {
        if (word == null) {
            return "0";
        }
        switch (word) {
            case "jd": case "2": return "2";
            case "pdd": case "3": return "3";
            case "wph": case "6": return "6";
            case "dy": case "7": return "7";
            default: return "0";
        }
    }

    /** Goods of a platform (null: all; "0" takes Tmall "1" too) whose field equals the value (null: any). */
    static List<JsonObject> goods(Store store, String plat, String field, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : store.content(GOODS, field, value)) {
            String type = item.get("userType").getAsString();
            boolean taobao = type.equals("0") || type.equals("1");
            if (plat == null || (plat.equals("0") ? taobao : plat.equals(type))) {
                list.add(item);
            }
        }
        return list;
    }

    static JsonObject byId(Store store, String id) {
        for (JsonObject item : store.content(GOODS, null, null)) {
            if (item.get("taoId").getAsString().equals(id) || item.get("itemUrl").getAsString().equals(id)
                    || item.has("materialId") && item.get("materialId").getAsString().equals(id)) {
                return item;
            }
        }
        return null;
    }

    /** The goods whose link or id the text holds, or null. */
    private static JsonObject named(Store store, String text) {
        for (JsonObject item : goods(store, null, null, null)) {
            if (text != null && (text.contains(item.get("itemUrl").getAsString()) || text.contains(item.get("taoId").getAsString()))) {
                return item;
            }
        }
        return null;
    }

    private static Reply search(Store store, Call call, String plat) {
        String q = lower(call.param("q")).trim();
        boolean couponOnly = "1".equals(call.param("youquan"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : goods(store, plat, null, null)) {
            if (!q.isEmpty() && lower(item.get("title").getAsString()).contains(q)
                    && (!couponOnly || number(item, "couponInfoMoney") > 0)) {
                found.add(item);
            }
        }
        return Reply.ok(page(call, found, call.param("sort")));
    }

    /** Sorts (new, price_*, sale_num_*, commission_rate_*) and cuts one page {pageIndex, pageSize} out of the list. */
    static JsonObject page(Call call, List<JsonObject> list, String sort) {
        Comparator<JsonObject> order = null;
        if (sort != null && sort.startsWith("price")) {
            order = Comparator.comparingDouble(item -> number(item, "quanhoujiage"));
        } else if (sort != null && sort.startsWith("sale_num")) {
            order = Comparator.comparingDouble(item -> number(item, "volume"));
        } else if (sort != null && sort.startsWith("commission_rate")) {
            order = Comparator.comparingDouble(item -> number(item, "tkrate3"));
        }
        if (order != null) {
            list.sort(sort.endsWith("_desc") ? order.reversed() : order);
        }
        int pageIndex = 1;
        int pageSize = 20;
        if (call.json.has("page") && call.json.get("page").isJsonObject()) {
            JsonObject page = call.json.getAsJsonObject("page");
            pageIndex = page.has("pageIndex") ? page.get("pageIndex").getAsInt() : 1;
            pageSize = page.has("pageSize") ? page.get("pageSize").getAsInt() : 20;
        }
        pageIndex = Math.max(1, pageIndex);
        pageSize = Math.max(1, pageSize);
        int from = Math.min(list.size(), (pageIndex - 1) * pageSize);
        int to = Math.min(list.size(), from + pageSize);
        JsonObject result = new JsonObject();
        JsonArray items = new JsonArray();
        list.subList(from, to).forEach(items::add);
        result.add("list", items);
        result.addProperty("pageNum", pageIndex);
        result.addProperty("pageSize", pageSize);
        result.addProperty("total", list.size());
        result.addProperty("minId", pageIndex + 1);
        result.addProperty("isEnd", to >= list.size() ? 1 : 0);
        return result;
    }

    private static Reply detail(Store store, String plat, String id, Store.User user) {
        JsonObject item = byId(store, id);
        if (item == null || !plat.equals(platform(item.get("userType").getAsString()))) {
            return Reply.fail(1, "商品已下架");
        }
        if (user != null) {
            // a goods the user looks at joins the footprints
            ShopMineRoutes.addUserGoods(store, user, "Z", item);
        }
        return Reply.ok(detailOf(item));
    }

    /** The detail form of a goods: the list fields with the detail's own spelling of the price. */
    static JsonObject detailOf(JsonObject item) {
        JsonObject detail = item.deepCopy();
        detail.add("quanhouJiage", item.get("quanhoujiage"));
        detail.addProperty("couponStatus", number(item, "couponInfoMoney") > 0 ? "F" : "T");
        return detail;
    }

    private static Reply promote(Store store, Call call, Store.User user) {
        if (user == null) {
            return Reply.fail(1, "请先登录");
        }
        JsonObject item = byId(store, call.param("taoId"));
        if (item == null) {
            return Reply.fail(1, "商品已下架");
        }
        String url = item.get("itemUrl").getAsString();
        url += (url.contains("?") ? "&" : "?") + "uid=" + user.id;
        JsonObject link = new JsonObject();
        link.addProperty("url", url);
        link.addProperty("shortURL", url);
        link.addProperty("deeplinkUrl", url);
        return Reply.ok(link);
    }

    static JsonObject relation(Store store, Store.User user, String type) {
        for (JsonObject relation : ShopMineRoutes.relations(store, user)) {
            if (type.equals(relation.get("relationType").getAsString())) {
                return relation;
            }
        }
        return null;
    }

    private static double number(JsonObject item, String field) {
        try {
            return item.has(field) && !item.get(field).isJsonNull() ? Double.parseDouble(item.get(field).getAsString()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A category of "" or none means every goods. */
    private static String blankToNull(String text) {
        return text == null || text.isEmpty() ? null : text;
    }

    private static String lower(String text) {
        return text == null ? "" : text.toLowerCase(Locale.ROOT);
    }
}
