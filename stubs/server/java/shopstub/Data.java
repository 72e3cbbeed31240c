// Stand-in for the app's shop backend, written from the app's callers;
// not the real server. This file: the in-memory state, seeded from shopstub/seed.json.
package shopstub;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.*;

final class Data {
    static final class Cat { String id, pid = "0", name, pic; }
    static final class Spec { String sid, value = "{}", price, now_price, is_rush = "0", pic; int stock; transient Goods g; }
    static final class Goods {
        String goods_id, cat_id, goods_name, goods_content = "", goods_price, rush_price, is_rush = "0", external_type = "", label;
        List<String> goods_pic = new ArrayList<>();
        int sales;
        boolean on_sale = true;
        List<Spec> specs = new ArrayList<>();
    }
    static final class Comment { String goods_id, is_unknown = "0", describe, service, logistic, content = ""; long uid, ut; List<String> pics = new ArrayList<>(); }
    static final class Address { String id, consignee, phone, province = "", city = "", area = "", detail, postcode = "", is_default = "0"; }
    static final class Coupon { String id, money, limit; long st, et; int days = 30; boolean used; }
    static final class Msg { String id, title, content, img; long time; int is_read; }
    static final class Card { String card_no, name, phone; }
    static final class CardLog { String Id, CardNo, OrgAmount, Amount, ActAmount, CreateTime, OrderSource, Remark, CreatedBy; }
    static final class PointLog { String id, uid, diff_type, amount, balance, mark, img, created_at; }
    static final class User {
        long uid;
        String phone, area_code = "65", password, pwd, nickname, user_img, token, headman, invited_by, invite_code, receivables_code, last_sign;
        BigDecimal balance = BigDecimal.ZERO, points = BigDecimal.ZERO;
        Card card;
        List<Address> addresses = new ArrayList<>();
        List<Coupon> coupons = new ArrayList<>();
        List<Msg> messages = new ArrayList<>();
        LinkedHashMap<String, Integer> cart = new LinkedHashMap<>();
        LinkedHashSet<String> collects = new LinkedHashSet<>();
        List<CardLog> card_logs = new ArrayList<>();
        List<PointLog> point_logs = new ArrayList<>();
    }
    static final class Headman { String phone, username, zone, address, state = "1"; double lng, lat; }
    static final class Store { String id, store_name, avatar, discount_rate = "1"; int source = 4; }
    static final class Line { String sid, goods_id, goods_name, price, now_price, is_rush = "0", sub_pic, value = "{}"; int quantity, state = 1; }
    static final class Sub { String sub_order_id, gid, suppositional_name, price, quantity = "1"; }
    static final class Order {
        String order_id, money, post_fee, discount, singapore_money, consignee, phone, address, buyer_remark, receipt_time = "", coupon_id, refund_reason, refund_money;
        long uid, rt, deadline;
        int trade_state, refund_state, pay_type, order_source;
        List<Line> order_detail = new ArrayList<>();
        List<Sub> subs = new ArrayList<>();
    }
    static final class Sms { String task_id, phone, code, task; long expires; }
    static final class Receive { long uid; String amount; long create_time; }
    static final class Packet {
        String Id, code, comment, mode;
        long uid, create_time;
        int status;
        BigDecimal amount;
        List<BigDecimal> shares = new ArrayList<>();
        List<Receive> receives = new ArrayList<>();
    }
    static final class PostComment { long uid; String content; long create_time; }
    static final class Post { String id, title, content; long uid, create_time; Set<Long> likes = new HashSet<>(); List<PostComment> comments = new ArrayList<>(); }

    // seeded
    JsonObject config;
    List<Cat> categories = new ArrayList<>();
    List<Goods> goods = new ArrayList<>();
    List<Comment> comments = new ArrayList<>();
    List<User> users = new ArrayList<>();
    List<Headman> headmen = new ArrayList<>();
    List<Store> stores = new ArrayList<>();
    List<Post> posts = new ArrayList<>();
    Map<String, double[]> postcodes = new HashMap<>();
    // made by the calls
    transient List<Order> orders = new ArrayList<>();
    transient Map<String, Sms> sms = new HashMap<>();
    transient Map<String, String> lastCode = new HashMap<>();
    transient List<Packet> packets = new ArrayList<>();
    transient Map<String, byte[]> uploads = new HashMap<>();
    transient Map<String, Spec> specs = new HashMap<>();
    transient long seq = 1000;
    static final SecureRandom RND = new SecureRandom();

    void init() {
        long t = now();
        for (Goods g : goods) {
            for (Spec s : g.specs) {
                s.g = g;
                specs.put(s.sid, s);
            }
        }
        int k = 0;
        for (User u : users) {
            setupUser(u);
            for (Coupon c : u.coupons) { c.st = t; c.et = t + c.days * 86400L; }
            for (Msg m : u.messages) m.time = t - 3600L * ++k;
            if (u.balance.signum() > 0) cardLog(u, u.balance, 8, "充值");
            if (u.points.signum() > 0) pointLog(u, u.points, "注册赠送");
        }
        for (Comment c : comments) c.ut = t - 86400L * ++k;
        for (Post p : posts) {
            p.create_time = (t - 7200L * ++k) * 1000;
            for (PostComment pc : p.comments) pc.create_time = p.create_time + 600_000L;
        }
    }

    void setupUser(User u) {
        if (u.invite_code == null) u.invite_code = "IV" + u.uid;
        if (u.receivables_code == null) u.receivables_code = "RC" + u.uid + hex(4);
        if (u.user_img == null) u.user_img = config.get("avatar").getAsString();
        if (u.nickname == null) u.nickname = "用户" + u.phone.substring(Math.max(0, u.phone.length() - 4));
    }

    User newUser(String phone) {
        User u = new User();
        u.uid = 10000 + users.size() + 1;
        while (user(u.uid) != null) u.uid++;
        u.phone = phone;
        setupUser(u);
        long t = now();
        for (com.google.gson.JsonElement e : config.getAsJsonArray("new_user_coupons")) {
            JsonObject o = e.getAsJsonObject();
            Coupon c = new Coupon();
            c.id = id(); c.money = o.get("money").getAsString(); c.limit = o.get("limit").getAsString();
            c.st = t; c.et = t + o.get("days").getAsInt() * 86400L;
            u.coupons.add(c);
        }
        Msg m = new Msg();
        m.id = id(); m.title = config.get("welcome_title").getAsString(); m.content = config.get("welcome").getAsString(); m.time = t;
        u.messages.add(m);
        users.add(u);
        return u;
    }

    User user(long uid) {
        for (User u : users) if (u.uid == uid) return u;
        return null;
    }

    User byPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    Goods goods(String id) {
        for (Goods g : goods) if (g.goods_id.equals(id)) return g;
        return null;
    }

    Cat cat(String id) {
        for (Cat c : categories) if (c.id.equals(id)) return c;
        return null;
    }

    Headman headman(String phone) {
        for (Headman h : headmen) if (h.phone.equals(phone)) return h;
        return null;
    }

    Order order(User u, String id) {
        expire();
        for (Order o : orders) if (o.order_id.equals(id) && o.uid == u.uid) return o;
        return null;
    }

    /** Unpaid orders past their payment window close and give back stock and coupon. */
    void expire() {
        long t = now();
        for (Order o : orders) if (o.trade_state == 1 && o.deadline <= t) close(o);
    }

    void close(Order o) {
        o.trade_state = 5;
        for (Line l : o.order_detail) {
            Spec s = specs.get(l.sid);
            if (s != null) { s.stock += l.quantity; s.g.sales -= l.quantity; }
        }
        User u = user(o.uid);
        for (Coupon c : u.coupons) if (c.id.equals(o.coupon_id)) c.used = false;
    }

    static int stock(Goods g) {
        int n = 0;
        for (Spec s : g.specs) n += s.stock;
        return n;
    }

    /** Moves money on the wallet and writes a card log (amount signed). */
    void cardLog(User u, BigDecimal amount, int source, String remark) {
        CardLog l = new CardLog();
        l.Id = id();
        l.CardNo = u.card == null ? "" : u.card.card_no;
        l.OrgAmount = fmt(u.balance.subtract(amount));
        l.Amount = fmt(amount);
        l.ActAmount = fmt(u.balance);
        l.CreateTime = String.valueOf(System.currentTimeMillis());
        l.OrderSource = String.valueOf(source);
        l.Remark = remark;
        l.CreatedBy = String.valueOf(u.uid);
        u.card_logs.add(0, l);
    }

    void pay(User u, BigDecimal amount, int source, String remark) {
        u.balance = u.balance.add(amount);
        cardLog(u, amount, source, remark);
    }

    void pointLog(User u, BigDecimal amount, String mark) {
        PointLog l = new PointLog();
        l.id = id();
        l.uid = String.valueOf(u.uid);
        l.diff_type = amount.signum() >= 0 ? "1" : "2";
        l.amount = pts(amount);
        l.balance = pts(u.points);
        l.mark = mark;
        l.img = "";
        l.created_at = String.valueOf(now());
        u.point_logs.add(0, l);
    }

    void points(User u, BigDecimal amount, String mark) {
        u.points = u.points.add(amount);
        pointLog(u, amount, mark);
    }

    void message(User u, String title, String content) {
        Msg m = new Msg();
        m.id = id(); m.title = title; m.content = content; m.time = now();
        u.messages.add(0, m);
    }

    String id() { return String.valueOf(++seq); }

    static String today() { return LocalDate.now().toString(); }

    static long now() { return System.currentTimeMillis() / 1000; }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String fmt(BigDecimal d) { return d.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    static String pts(BigDecimal d) { return d.stripTrailingZeros().scale() <= 0 ? d.setScale(0, RoundingMode.DOWN).toPlainString() : fmt(d); }

    static BigDecimal dec(String s) { return new BigDecimal(s.trim()); }
}
