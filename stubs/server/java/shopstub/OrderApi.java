// Stand-in for the app's shop backend, written from the app's callers;
// not the real server. This file: order preview, making orders, pay.pay (wallet, cash on
// delivery, WeChat prepay), order lists and states, refunds, sub-orders, reviews, image upload.
package shopstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import shopstub.Data.*;
import shopstub.ShopServer.Call;

import java.math.BigDecimal;
import java.util.*;

import static shopstub.ShopServer.m;

final class OrderApi {
    private OrderApi() { }

    static final String TICKET_REMARK = "7D739BCA-AB87-4EFB-A179-1AD80CF89615";

    /** Money received: paid online, or cash on delivery once delivered. */
    static boolean paid(Order o) {
        int t = o.trade_state;
        return t != 1 && t != 5 && (o.pay_type != 1 || t >= 3);
    }

    /** Lines from the checkout JSON {"sid":qty}, checked against shelf and stock. */
    static List<Line> lines(Data db, Call c, String sids) {
        List<Line> out = new ArrayList<>();
        JsonObject o;
        try {
            o = JsonParser.parseString(sids).getAsJsonObject();
        } catch (RuntimeException e) {
            throw c.fail("商品参数错误", "Invalid items");
        }
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            Spec s = db.specs.get(e.getKey());
            if (s == null || !s.g.on_sale) throw c.fail("商品已下架", "A product is no longer available");
            Line l = new Line();
            l.sid = s.sid;
            l.goods_id = s.g.goods_id;
            l.goods_name = s.g.goods_name;
            l.price = s.price;
            l.now_price = s.now_price;
            l.is_rush = s.is_rush;
            l.sub_pic = s.pic;
            l.value = s.value;
            l.quantity = e.getValue().getAsInt();
            if (l.quantity < 1) throw c.fail("数量错误", "Invalid quantity");
            if (l.quantity > s.stock) throw c.fail(s.g.goods_name + " 库存不足", "Not enough stock: " + s.g.goods_name);
            out.add(l);
        }
        if (out.isEmpty()) throw c.fail("请选择商品", "No items chosen");
        return out;
    }

    static BigDecimal total(Data db, List<Line> lines) {
        BigDecimal t = BigDecimal.ZERO;
        for (Line l : lines) t = t.add(ShopApi.unit(db.specs.get(l.sid)).multiply(BigDecimal.valueOf(l.quantity)));
        return t;
    }

    static BigDecimal postage(Data db, BigDecimal money) {
        return money.compareTo(Data.dec(ShopServer.cfg(db, "free_postage_over"))) >= 0 ? BigDecimal.ZERO : Data.dec(ShopServer.cfg(db, "postage"));
    }

    static Map<String, Object> json(Data db, Order o) {
        int qty = 0;
        List<Object> lines = new ArrayList<>();
        for (Line l : o.order_detail) {
            qty += l.quantity;
            lines.add(l);
        }
        return m("order_id", o.order_id, "money", o.money, "quantity", qty, "trade_state", o.trade_state, "refund_state", o.refund_state,
                "pay_type", o.pay_type, "rt", String.valueOf(o.rt), "rest_time", o.trade_state == 1 ? Math.max(0, o.deadline - Data.now()) : 0L,
                "receipt_time", o.receipt_time, "address", o.address, "consignee", o.consignee, "phone", o.phone, "post_fee", o.post_fee,
                "pre_tax_money", o.money, "discount", o.discount, "buyer_remark", o.buyer_remark, "singapore_money", o.singapore_money,
                "order_detail", lines);
    }

    static boolean ship(Data db, String id) {
        for (Order o : db.orders) {
            if (o.order_id.equals(id) && o.trade_state == 2 && o.refund_state == 0) {
                o.trade_state = 3;
                db.message(db.user(o.uid), "订单已发货", "您的订单 " + id + " 已发货。");
                return true;
            }
        }
        return false;
    }

    static boolean decideRefund(Data db, String id, boolean done) {
        for (Order o : db.orders) {
            if (!o.order_id.equals(id) || o.refund_state != 1) continue;
            o.refund_state = done ? 3 : 2;
            User u = db.user(o.uid);
            if (done) {
                if (o.pay_type == 8) db.pay(u, Data.dec(o.refund_money), 5, "订单退款 " + id);
            }
            db.message(u, done ? "退款成功" : "退款失败", "订单 " + id + (done ? " 已退款。" : " 的退款申请未通过。"));
            return true;
        }
        return false;
    }

    static void register(ShopServer s) {
        Data db = s.db;
        s.on("order.previewOrder", true, c -> {
            List<Line> lines = lines(db, c, c.req("sids"));
            BigDecimal money = total(db, lines), post = postage(db, money);
            Address a = null;
            for (Address x : c.user.addresses) if (x.is_default.equals("1")) a = x;
            Headman h = c.user.headman == null ? null : db.headman(c.user.headman);
            List<Object> items = new ArrayList<>();
            for (Line l : lines) {
                Map<String, Object> o = m("sid", l.sid, "goods_id", l.goods_id, "goods_name", l.goods_name, "price", l.price, "now_price", l.now_price,
                        "is_rush", l.is_rush, "quantity", l.quantity, "sub_pic", l.sub_pic, "value", l.value, "state", 1, "checked", true);
                items.add(o);
            }
            return m("order_detail", items, "address_id", a == null ? "0" : a.id, "consignee", a == null ? "" : a.consignee,
                    "phone", a == null ? "" : a.phone, "address", a == null ? "" : a.detail, "postcode", a == null ? "" : a.postcode,
                    "singapore_money", money.add(post).doubleValue(), "money", Data.fmt(money), "postage", post.doubleValue(),
                    "tax", ShopServer.cfg(db, "tax"), "headman", h == null ? null : m("username", h.username, "phone", h.phone),
                    "activity", AccountApi.coupons(c.user, money));
        });
        s.on("order.makeOrder", true, c -> {
            User u = c.user;
            int payType = c.i("pay_type", 0);
            if (!Set.of(1, 3, 5, 6, 7, 8, 9, 11).contains(payType)) throw c.fail("支付方式错误", "Invalid payment method");
            String sids = c.req("sids");
            Order o = new Order();
            o.uid = u.uid;
            o.buyer_remark = c.s("remark") == null ? "" : c.s("remark");
            Address a = null;
            for (Address x : u.addresses) if (x.id.equals(c.s("address_id"))) a = x;
            BigDecimal money;
            if (sids.startsWith("{")) {
                if (a == null) throw c.fail("请选择收货地址", "Please choose an address");
                o.order_detail = lines(db, c, sids);
                money = total(db, o.order_detail);
            } else {
                Line l = new Line();
                l.sid = l.goods_id = sids;
                l.goods_name = c.req("gname");
                money = c.amount("price");
                l.price = l.now_price = Data.fmt(money);
                l.quantity = 1;
                o.order_detail.add(l);
                Sub sub = new Sub();
                sub.sub_order_id = db.id();
                sub.gid = sids;
                sub.suppositional_name = l.goods_name + (c.s("account") == null ? "" : " (" + c.s("account") + ")");
                sub.price = l.price;
                o.subs.add(sub);
            }
            BigDecimal post = o.subs.isEmpty() ? postage(db, money) : BigDecimal.ZERO, discount = BigDecimal.ZERO;
            if (c.s("coupon_id") != null) {
                Coupon cp = null;
                long t = Data.now();
                for (Coupon x : u.coupons) if (x.id.equals(c.s("coupon_id")) && !x.used && x.st <= t && x.et >= t) cp = x;
                if (cp == null || money.compareTo(Data.dec(cp.money)) < 0) throw c.fail("优惠券不可用", "This coupon cannot be used");
                cp.used = true;
                o.coupon_id = cp.id;
                discount = Data.dec(cp.limit);
            }
            o.order_id = db.id();
            o.money = Data.fmt(money);
            o.post_fee = Data.fmt(post);
            o.discount = Data.fmt(discount);
            o.singapore_money = Data.fmt(money.add(post).subtract(discount).max(BigDecimal.ZERO));
            o.consignee = a != null ? a.consignee : u.nickname;
            o.phone = a != null ? a.phone : AccountApi.or(c.s("phone"), u.phone);
            o.address = a == null ? "" : (a.province + " " + a.city + " " + a.area + " " + a.detail + " " + a.postcode).trim().replaceAll(" +", " ");
            o.pay_type = payType;
            o.order_source = c.i("order_source", 3);
            o.rt = Data.now();
            o.deadline = o.rt + db.config.get("pay_window_seconds").getAsLong();
            o.trade_state = payType == 1 ? 2 : 1;
            for (Line l : o.order_detail) {
                Spec sp = db.specs.get(l.sid);
                if (sp != null) {
                    sp.stock -= l.quantity;
                    sp.g.sales += l.quantity;
                    u.cart.remove(l.sid);
                }
            }
            db.orders.add(o);
            return m("order_id", o.order_id);
        });
        s.on("pay.pay", true, c -> {
            Order o = db.order(c.user, c.req("order_id"));
            int type = c.i("pay_type", 0);
            if (o == null) throw new ShopServer.Fail("100", c.t("订单不存在", "No such order"), null);
            if (o.trade_state != 1) throw new ShopServer.Fail("100", c.t("该订单无需支付", "This order cannot be paid"), null);
            if (type == 8) {
                BigDecimal sum = Data.dec(o.singapore_money);
                if (c.user.card == null) throw new ShopServer.Fail("100", c.t("请先绑定现金卡", "Please bind your cash card first"), null);
                if (c.user.balance.compareTo(sum) < 0) throw new ShopServer.Fail("100", c.t("余额不足", "Insufficient balance"), null);
                db.pay(c.user, sum.negate(), 5, "订单 " + o.order_id);
                o.pay_type = 8;
                o.trade_state = 2;
                return m();
            }
            if (type == 1) {
                o.pay_type = 1;
                o.trade_state = 2;
                return m();
            }
            if (type == 3) {
                JsonObject wx = ShopServer.cfgObj(db, "wechat");
                String nonce = Data.hex(16), prepay = "wx" + Data.hex(14), ts = String.valueOf(Data.now());
                String appid = wx.get("appid").getAsString(), partner = wx.get("partnerid").getAsString();
                o.pay_type = 3;
                // In WeChat Pay the prepay id comes from its unified-order call, and the sign is
                // the uppercase MD5 of these sorted fields followed by &key= and the merchant key.
                // This stub makes the prepay id up from random hex and hashes the fields alone.
                return m("appid", appid, "partnerid", partner, "prepayid", prepay, "package", "Sign=WXPay", "noncestr", nonce, "timestamp", ts,
                        "sign", ShopServer.md5("appid=" + appid + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partner + "&prepayid=" + prepay + "&timestamp=" + ts).toUpperCase());
            }
            throw new ShopServer.Fail("100", c.t("该支付方式请在支付页面完成", "Please finish this payment method on its payment page"), null);
        });
        s.on("order.getOrderList", true, c -> {
            db.expire();
            int tab = c.i("trade_state", 0);
            List<Order> list = new ArrayList<>();
            for (Order o : db.orders) if (o.uid == c.user.uid && (tab == 0 || o.trade_state == tab)) list.add(0, o);
            List<Object> out = new ArrayList<>();
            for (Order o : ShopServer.page(list, c.page(), 20)) out.add(json(db, o));
            return out;
        });
        s.on("order.orderDetail", true, c -> json(db, order(db, c)));
        s.on("order.editOrder", true, c -> {
            Order o = order(db, c);
            String type = c.req("type");
            switch (type) {
                case "cancel" -> {
                    // the app's countdown sends cancel when the payment window ends; it closed the order already
                    if (o.trade_state == 5 && o.deadline <= Data.now()) break;
                    if (!(o.trade_state == 1 || o.trade_state == 2 && o.pay_type == 1)) throw c.fail("该订单不能取消", "This order cannot be cancelled");
                    db.close(o);
                }
                case "affirm" -> {
                    if (o.trade_state != 3) throw c.fail("该订单不能确认收货", "This order cannot be confirmed");
                    o.trade_state = 4;
                    o.receipt_time = String.valueOf(Data.now());
                }
                case "del" -> {
                    if (o.trade_state < 4 || o.refund_state == 1) throw c.fail("该订单不能删除", "This order cannot be deleted");
                    db.orders.remove(o);
                }
                default -> throw c.fail("操作错误", "Unknown action");
            }
            return null;
        });
        s.on("order.refundOrder", true, c -> {
            Order o = order(db, c);
            if (o.refund_state != 0 || !paid(o)) throw c.fail("该订单不能申请退款", "No refund can be asked for this order");
            BigDecimal money = c.amount("money");
            if (money.compareTo(Data.dec(o.singapore_money)) > 0) throw c.fail("退款金额超过订单金额", "The refund is more than the order total");
            o.refund_state = 1;
            o.refund_money = Data.fmt(money);
            o.refund_reason = c.req("reason") + " " + AccountApi.or(c.s("content"), "");
            return null;
        });
        s.on("order.cancelRefundOrder", true, c -> {
            Order o = order(db, c);
            if (o.refund_state != 1) throw c.fail("没有进行中的退款", "No refund in progress");
            o.refund_state = 0;
            return null;
        });
        s.on("order.getSuborder", true, c -> {
            Order o = order(db, c);
            boolean paid = paid(o) && o.refund_state != 3;
            List<Object> out = new ArrayList<>();
            for (Sub sub : o.subs) {
                out.add(m("gid", sub.gid, "sub_order_id", sub.sub_order_id, "suppositional_name", sub.suppositional_name, "price", sub.price,
                        "quantity", sub.quantity, "sub_order_status", paid ? "1" : "0",
                        "order_return_info", paid && TICKET_REMARK.equals(o.buyer_remark) ? s.baseUrl() + "/download/ticket-" + sub.sub_order_id + ".txt" : ""));
            }
            return out;
        });
        s.on("order.commentOrderGoods", true, c -> {
            Order o = order(db, c);
            if (o.trade_state != 4 && o.trade_state != 6) throw c.fail("该订单还不能评价", "This order cannot be reviewed yet");
            for (JsonElement e : JsonParser.parseString(c.req("id_content")).getAsJsonArray()) {
                JsonObject j = e.getAsJsonObject();
                Comment cm = new Comment();
                cm.goods_id = j.get("goods_id").getAsString();
                cm.uid = c.user.uid;
                cm.is_unknown = "1".equals(c.s("is_unknown")) ? "1" : "0";
                cm.describe = str(j, "describe", "5");
                cm.service = str(j, "service", "5");
                cm.logistic = str(j, "logistic", "5");
                cm.content = str(j, "content", "");
                cm.ut = Data.now();
                JsonElement pics = j.get("pics");
                if (pics != null && pics.isJsonArray()) {
                    for (JsonElement p : pics.getAsJsonArray()) cm.pics.add(p.getAsString());
                } else if (pics != null) {
                    for (String p : pics.getAsString().replaceAll("^\\[|]$", "").split(",")) if (!p.isBlank()) cm.pics.add(p.trim());
                }
                db.comments.add(cm);
            }
            o.trade_state = 6;
            return null;
        });
        s.on("user.uploadImg", true, c -> {
            ShopServer.Part f = c.files.get("img");
            if (f == null || f.bytes().length == 0) throw c.fail("请选择图片", "No picture received");
            return s.upload(f);
        });
    }

    private static String str(JsonObject j, String k, String def) {
        return j.has(k) && !j.get(k).isJsonNull() ? j.get(k).getAsString() : def;
    }

    private static Order order(Data db, Call c) {
        Order o = db.order(c.user, c.req("order_id"));
        if (o == null) throw c.fail("订单不存在", "No such order");
        return o;
    }
}
