// Stand-in for the app's shop backend, written from the app's callers;
// not the real server. This file: home sections, catalogue, goods lists, search, detail,
// comments, collections and the cart.
package shopstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import shopstub.Data.*;
import shopstub.ShopServer.Call;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;

import static shopstub.ShopServer.m;

/**
 * Registers named handlers on the server for the home feed, catalogue, search, goods detail,
 * comments, favourites and cart, all reading the shared Data held by db. Lists are paged through
 * ShopServer.page, and the home feed is built from config entries plus on-shelf goods ordered by
 * sales. Handlers registered with true read and change the calling user's collects set and cart
 * map, which keeps sid to quantity and checks stock only when items are added.
 */
final class ShopApi {
    private ShopApi() { }

    static String thumb(Goods g) { return g.goods_pic.isEmpty() ? null : g.goods_pic.get(0); }

    static Map<String, Object> row(Goods g) {
        return m("id", g.goods_id, "goods_name", g.goods_name, "goods_price", g.goods_price, "sales", String.valueOf(g.sales),
                "thumb_pic", thumb(g), "goods_stock", String.valueOf(Data.stock(g)));
    }

    /** On-shelf goods of a category and the categories under it. */
    static List<Goods> inCategory(Data db, String id) {
        List<Goods> out = new ArrayList<>();
        for (Goods g : db.goods) {
            boolean in = false;
            for (Cat c = db.cat(g.cat_id); c != null && !in; c = db.cat(c.pid)) in = c.id.equals(id);
            if (g.on_sale && in) out.add(g);
        }
        return out;
    }

    static List<Goods> bySales(List<Goods> list) {
        List<Goods> out = new ArrayList<>(list);
        out.sort(Comparator.comparingInt((Goods g) -> g.sales).reversed());
        return out;
    }

    static List<Object> categories(Data db, String pid) {
        List<Object> out = new ArrayList<>();
        for (Cat c : db.categories) {
            if (!c.pid.equals(pid)) continue;
            List<Object> child = new ArrayList<>();
            for (Cat k : db.categories) if (k.pid.equals(c.id)) child.add(m("id", k.id, "name", k.name, "pic", k.pic));
            out.add(m("id", c.id, "name", c.name, "pic", c.pic, "child", child));
        }
        return out;
    }

    static Map<String, Object> item(String type, Object info) { return m("itemType", type, "info", info); }

    static List<Object> home(Data db, Call c, String pid) {
        List<Object> out = new ArrayList<>();
        List<Object> info = new ArrayList<>();
        if (pid == null) {
            for (JsonElement e : db.config.getAsJsonArray("channels")) info.add(e);
        } else {
            for (Cat k : db.categories) {
                if (k.pid.equals(pid)) info.add(m("id", k.id, "name", k.name, "pic", k.pic, "cat_id", pid, "pid", pid, "has_child", "0"));
            }
        }
        out.add(item("channel", info));
        List<Goods> pool = pid == null ? bySales(onSale(db)) : bySales(inCategory(db, pid));
        if (pid == null) {
            List<Object> rushGoods = new ArrayList<>();
            for (Goods g : pool) {
                if ("1".equals(g.is_rush)) rushGoods.add(m("id", g.goods_id, "pic", thumb(g), "goods_name", g.goods_name, "rush_price", g.rush_price, "goods_price", g.goods_price));
            }
            List<Object> slots = new ArrayList<>();
            // The slots not yet ended, today's then tomorrow's, the running or next one first (the app shows slot 0).
            long day = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            for (long d = day; d <= day + 86400; d += 86400) {
                for (JsonElement e : db.config.getAsJsonArray("rush_hours")) {
                    int from = e.getAsJsonArray().get(0).getAsInt(), to = e.getAsJsonArray().get(1).getAsInt();
                    if (d + to * 3600L > Data.now() && slots.size() < 3) slots.add(m("st", String.valueOf(d + from * 3600L), "et", String.valueOf(d + to * 3600L), "goods", rushGoods));
                }
            }
            out.add(item("rush", slots));
            List<Object> sections = new ArrayList<>();
            for (JsonElement e : db.config.getAsJsonArray("sections")) {
                List<Object> goods = new ArrayList<>();
                for (JsonElement id : e.getAsJsonObject().getAsJsonArray("goods")) {
                    Goods g = db.goods(id.getAsString());
                    if (g != null && g.on_sale) goods.add(m("id", g.goods_id, "pic", thumb(g), "goods_name", g.goods_name, "goods_price", g.goods_price, "label", g.label));
                }
                sections.add(m("pic", e.getAsJsonObject().get("pic").getAsString(), "goods", goods));
            }
            out.add(item("section", sections));
        }
        List<Object> top = new ArrayList<>();
        for (Goods g : pool.subList(0, Math.min(6, pool.size()))) {
            top.add(m("id", g.goods_id, "goods_name", g.goods_name, "goods_price", g.goods_price, "sales", String.valueOf(g.sales), "pic", thumb(g)));
        }
        out.add(item("top", top));
        if (pid == null) {
            List<Object> promo = new ArrayList<>();
            for (Cat k : db.categories) {
                if (!k.pid.equals("0")) continue;
                int n = inCategory(db, k.id).size();
                promo.add(m("name", k.name, "sub_title", c.t(n + "件商品", n + " items"), "pic", k.pic, "cat_id", k.id));
            }
            out.add(item("promotion", promo));
            Map<String, Object> note = item("notification", db.config.get("notification"));
            note.put("order_info", db.config.get("order_info"));
            note.put("book_event", db.config.get("book_event"));
            note.put("headman_info", db.config.get("headman_info"));
            out.add(note);
            out.add(item("payType", db.config.get("payType")));
            out.add(item("banner", db.config.get("banners"))); // the home feed's header (HomeFragment, BannerPageAdapter)
        }
        return out;
    }

    static List<Goods> onSale(Data db) {
        List<Goods> out = new ArrayList<>();
        for (Goods g : db.goods) if (g.on_sale) out.add(g);
        return out;
    }

    static Map<String, Object> cartLine(Data db, String sid, int qty) {
        Spec s = db.specs.get(sid);
        Goods g = s == null ? null : s.g;
        boolean ok = g != null && g.on_sale;
        return m("sid", sid, "goods_id", g == null ? "" : g.goods_id, "goods_name", g == null ? "" : g.goods_name,
                "price", s == null ? "0" : s.price, "now_price", s == null ? "0" : s.now_price, "is_rush", s == null ? "0" : s.is_rush,
                "quantity", String.valueOf(qty), "stock", String.valueOf(s == null ? 0 : s.stock), "state", ok ? 1 : 0,
                "external_type", g == null ? "" : g.external_type, "sub_pic", s == null ? null : s.pic, "value", s == null ? "{}" : s.value);
    }

    static void register(ShopServer s) {
        Data db = s.db;
        s.on("index.channel", false, c -> home(db, c, null));
        s.on("index.subChannel", false, c -> home(db, c, c.req("pid")));
        s.on("goods.getAllCategory", false, c -> categories(db, c.s("pid") == null ? "0" : c.s("pid")));
        s.on("goods.getGoodsByCategoryId", false, c -> {
            List<Goods> list = inCategory(db, c.req("id"));
            int sort = c.i("sort", 0);
            if (sort == 1) list = bySales(list);
            if (sort == 2) list.sort(Comparator.comparing((Goods g) -> Data.dec(g.goods_price)));
            List<Object> out = new ArrayList<>();
            for (Goods g : ShopServer.page(list, c.page(), 20)) out.add(row(g));
            return m("goods", out);
        });
        s.on("index.getGoodsByKeyword", false, c -> {
            String kw = c.req("keyword").toLowerCase(Locale.ROOT);
            List<Goods> hits = new ArrayList<>();
            for (Goods g : onSale(db)) if (g.goods_name.toLowerCase(Locale.ROOT).contains(kw)) hits.add(g);
            List<Object> out = new ArrayList<>();
            for (Goods g : ShopServer.page(hits, c.page(), 10)) {
                out.add(m("goods_id", g.goods_id, "goods_name", g.goods_name, "goods_price", g.goods_price, "sales", String.valueOf(g.sales), "thumb_pic", g.goods_pic));
            }
            return out;
        });
        s.on("goods.goodsDetail", false, c -> {
            Goods g = db.goods(c.req("id"));
            if (g == null || !g.on_sale || g.specs.isEmpty()) throw new ShopServer.Fail("804", c.t("商品已下架", "This product is no longer available"), null);
            List<Object> attrs = new ArrayList<>();
            for (Spec sp : g.specs) {
                attrs.add(m("sid", sp.sid, "pic", sp.pic, "price", sp.price, "now_price", sp.now_price, "is_rush", sp.is_rush, "stock", String.valueOf(sp.stock), "value", sp.value));
            }
            return m("goods_info", m("goods_id", g.goods_id, "goods_name", g.goods_name, "goods_pic", g.goods_pic, "is_rush", g.is_rush,
                    "rush_price", g.rush_price, "goods_price", g.goods_price, "goods_sales", String.valueOf(g.sales),
                    "goods_stock", String.valueOf(Data.stock(g)), "goods_content", g.goods_content), "attr_goods", attrs);
        });
        s.on("goods.getGoodsComment", false, c -> {
            String id = c.req("goods_id");
            List<Comment> list = new ArrayList<>();
            for (Comment cm : db.comments) if (cm.goods_id.equals(id)) list.add(0, cm); // newest first within a second too
            list.sort(Comparator.comparingLong((Comment cm) -> cm.ut).reversed());
            List<Object> out = new ArrayList<>();
            for (Comment cm : ShopServer.page(list, c.page(), 20)) {
                User u = db.user(cm.uid);
                boolean anon = "1".equals(cm.is_unknown) || u == null;
                out.add(m("nickname", anon ? c.t("匿名用户", "Anonymous") : u.nickname, "user_img", anon ? "" : u.user_img,
                        "is_unknown", cm.is_unknown, "describe", cm.describe, "service", cm.service, "logistic", cm.logistic,
                        "content", cm.content, "ut", String.valueOf(cm.ut), "pics", cm.pics));
            }
            return out;
        });
        s.on("goods.contact", false, c -> ShopServer.cfg(db, c.en ? "hotline_en" : "hotline"));

        // collections
        s.on("cms.saveCollect", true, c -> {
            Goods g = db.goods(c.req("collect_id"));
            if (g == null) throw c.fail("商品不存在", "No such product");
            if (!c.user.collects.add(g.goods_id)) throw c.fail("已收藏", "Already in your favourites");
            return null;
        });
        s.on("cms.delCollect", true, c -> {
            boolean any = false;
            for (String id : c.req("collect_id").split("\\|")) any |= c.user.collects.remove(id.trim());
            if (!any) throw c.fail("未收藏", "Not in your favourites");
            return null;
        });
        s.on("cms.checkCollect", true, c -> m("is_collect", c.user.collects.contains(c.req("collect_id")) ? "1" : "0"));
        s.on("cms.collectList", true, c -> {
            List<Goods> list = new ArrayList<>();
            for (String id : c.user.collects) if (db.goods(id) != null) list.add(0, db.goods(id));
            List<Object> out = new ArrayList<>();
            for (Goods g : ShopServer.page(list, c.page(), 20)) out.add(row(g));
            return m("list", out);
        });

        // cart
        s.on("goods.addCartGoods", true, c -> {
            Spec sp = db.specs.get(c.req("sid"));
            int qty = c.i("quantity", 0);
            if (sp == null || !sp.g.on_sale) throw c.fail("商品已下架", "This product is no longer available");
            if (qty < 1) throw c.fail("数量错误", "Invalid quantity");
            int now = c.user.cart.getOrDefault(sp.sid, 0) + qty;
            if (now > sp.stock) throw c.fail("库存不足", "Not enough stock");
            c.user.cart.put(sp.sid, now);
            return null;
        });
        s.on("goods.listCartGoods", true, c -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Integer> e : c.user.cart.entrySet()) list.add(cartLine(db, e.getKey(), e.getValue()));
            return m("list", list);
        });
        s.on("goods.delCartGoods", true, c -> {
            int n = 0;
            for (JsonElement e : JsonParser.parseString(c.req("sids")).getAsJsonArray()) if (c.user.cart.remove(e.getAsString()) != null) n++;
            if (n == 0) throw c.fail("购物车中没有这些商品", "These items are not in the cart");
            return null;
        });
        s.on("goods.clearCartGoods", true, c -> {
            c.user.cart.keySet().removeIf(sid -> {
                Spec sp = db.specs.get(sid);
                return sp == null || !sp.g.on_sale;
            });
            return null;
        });
    }

    static BigDecimal unit(Spec s) { return Data.dec("1".equals(s.is_rush) ? s.now_price : s.price); }
}
