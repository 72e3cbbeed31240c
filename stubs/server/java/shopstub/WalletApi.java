// Stand-in for the app's shop backend, written from the app's callers;
// not the real server. This file: the cash card (wallet), transfers, payees, merchant payment,
// red packets, points and the daily sign-in.
package shopstub;

import shopstub.Data.*;
import shopstub.ShopServer.Call;

import java.math.BigDecimal;
import java.util.*;

import static shopstub.ShopServer.m;

final class WalletApi {
    private WalletApi() { }

    static User recipient(Data db, Call c, String key) {
        String k = c.req(key);
        User to = db.byPhone(k);
        if (to == null) for (User u : db.users) if (u.card != null && u.card.card_no.equals(k)) to = u;
        if (to == null) throw c.fail("收款人不存在", "No such recipient");
        if (to == c.user) throw c.fail("不能转给自己", "You cannot transfer to yourself");
        return to;
    }

    static Map<String, Object> packet(Data db, Packet p) {
        User u = db.user(p.uid);
        BigDecimal got = BigDecimal.ZERO, max = null;
        for (Receive r : p.receives) {
            BigDecimal a = Data.dec(r.amount);
            got = got.add(a);
            if (max == null || a.compareTo(max) > 0) max = a;
        }
        int n = p.receives.size();
        return m("Id", p.Id, "uid", String.valueOf(p.uid), "code", p.code, "amount", Data.fmt(p.amount), "status", String.valueOf(p.status),
                "create_time", String.valueOf(p.create_time), "comment", p.comment, "nickname", u.nickname, "user_img", u.user_img,
                "already_amount", Data.fmt(got), "already_number", String.valueOf(n), "max_amount", max == null ? "" : Data.fmt(max),
                "mode", p.mode, "surplus_amount", Data.fmt(p.amount.subtract(got)), "surplus_number", String.valueOf(p.shares.size() - n),
                "total_number", String.valueOf(p.shares.size()));
    }

    /** Packets past their time give the rest back to the sender. */
    static void refundExpired(Data db) {
        long limit = System.currentTimeMillis() - db.config.get("red_packet_hours").getAsLong() * 3600_000L;
        for (Packet p : db.packets) {
            if (p.status != 0 || p.create_time > limit) continue;
            BigDecimal rest = p.amount;
            for (Receive r : p.receives) rest = rest.subtract(Data.dec(r.amount));
            p.status = 2;
            db.pay(db.user(p.uid), rest, 13, "红包退款");
        }
    }

    static Packet find(Data db, String code) {
        refundExpired(db);
        for (Packet p : db.packets) if (p.code.equals(code)) return p;
        return null;
    }

    /** One share of a packet for the user with this phone; null when none can be had. */
    static String receive(Data db, String code, String phone) {
        Packet p = find(db, code);
        User u = db.byPhone(phone);
        if (p == null || u == null || p.status != 0) return null;
        for (Receive r : p.receives) if (r.uid == u.uid) return null;
        Receive r = new Receive();
        r.uid = u.uid;
        r.amount = Data.fmt(p.shares.get(p.receives.size()));
        r.create_time = System.currentTimeMillis();
        p.receives.add(r);
        if (p.receives.size() == p.shares.size()) p.status = 1;
        db.pay(u, Data.dec(r.amount), 12, "领取红包");
        return r.amount;
    }

    static List<BigDecimal> split(long cents, int n, boolean random) {
        List<Long> parts = new ArrayList<>();
        if (random) {
            TreeSet<Long> cuts = new TreeSet<>();
            while (cuts.size() < n - 1) cuts.add(1 + Data.RND.nextLong(cents - 1));
            long last = 0;
            for (long cut : cuts) {
                parts.add(cut - last);
                last = cut;
            }
            parts.add(cents - last);
        } else {
            for (int i = 0; i < n; i++) parts.add(cents / n + (i < cents % n ? 1 : 0));
        }
        List<BigDecimal> out = new ArrayList<>();
        for (long p : parts) out.add(BigDecimal.valueOf(p, 2));
        return out;
    }

    static void register(ShopServer s) {
        Data db = s.db;
        s.on("my.getCardInfo", true, c -> {
            User u = c.user;
            if (u.card == null) throw c.fail("您还没有绑定现金卡", "You have not bound a cash card yet");
            return m("receivables_code", u.receivables_code, "nickname", u.nickname, "phone", u.card.phone,
                    "card_logs", ShopServer.page(u.card_logs, 1, 5), "amount", Data.fmt(u.balance), "card_no", u.card.card_no,
                    "paycode", "SLPAY" + u.card.card_no + u.uid);
        });
        s.on("my.saveCardBinding", true, c -> {
            String no = c.req("cardno"), name = c.req("name"), phone = c.req("phone");
            if (c.user.card != null) throw c.fail("您已绑定现金卡", "You already have a cash card");
            if (no.length() != 8) throw c.fail("卡号须为8位", "The card number needs 8 characters");
            for (User u : db.users) if (u.card != null && u.card.card_no.equals(no)) throw c.fail("该卡已被绑定", "This card is already bound");
            AccountApi.checkSms(db, c, phone);
            Card card = new Card();
            card.card_no = no;
            card.name = name;
            card.phone = phone;
            c.user.card = card;
            for (CardLog l : c.user.card_logs) l.CardNo = no;
            return null;
        });
        s.on("my.getCardLog", true, c -> ShopServer.page(c.user.card_logs, c.page(), 10));
        s.on("my.cardTransferQuery", true, c -> {
            User to = recipient(db, c, "phone");
            return m("nickname", to.nickname, "user_img", to.user_img, "card_no", to.card == null ? null : to.card.card_no);
        });
        s.on("my.cardTransfer", true, c -> {
            User to = recipient(db, c, "phone");
            BigDecimal amount = c.amount("amount");
            if (c.user.balance.compareTo(amount) < 0) throw c.fail("余额不足", "Insufficient balance");
            db.pay(c.user, amount.negate(), 16, "转账给 " + to.nickname);
            db.pay(to, amount, 15, "收到 " + c.user.nickname + " 的转账");
            return null;
        });
        s.on("my.getPayeeInfo", true, c -> {
            String code = c.req("card_no");
            for (User u : db.users) {
                if (code.equals(u.receivables_code) && u.card != null) return m("nickname", u.nickname, "user_img", u.user_img, "card_no", u.card.card_no);
            }
            throw c.fail("收款码无效", "Invalid payment code");
        });
        s.on("league.getStore", false, c -> {
            Store st = store(db, c, "id");
            return m("id", st.id, "store_name", st.store_name, "avatar", st.avatar, "discount_rate", st.discount_rate);
        });
        s.on("league.payByStore", true, c -> {
            Store st = store(db, c, "store_id");
            BigDecimal amount = c.amount("amount"), points = BigDecimal.ZERO;
            if (c.i("use_discount", 0) == 1) {
                BigDecimal cover = amount.subtract(amount.multiply(Data.dec(st.discount_rate))).setScale(2, java.math.RoundingMode.DOWN);
                points = c.user.points.min(cover).max(BigDecimal.ZERO);
            }
            BigDecimal charge = amount.subtract(points);
            if (c.user.balance.compareTo(charge) < 0) throw c.fail("余额不足", "Insufficient balance");
            String remark = st.store_name + (c.s("remark") == null ? "" : " " + c.s("remark"));
            if (points.signum() > 0) db.points(c.user, points.negate(), "商户消费抵扣 " + st.store_name);
            db.pay(c.user, charge.negate(), st.source, remark);
            return null;
        });

        // red packets
        s.on("my.sendRedPacket", true, c -> {
            BigDecimal amount = c.amount("amount");
            int n = c.i("number", 0);
            if (amount.compareTo(BigDecimal.valueOf(200)) > 0) throw c.fail("红包金额不得超过200", "At most 200 a red packet");
            if (n < 1 || n > 20) throw c.fail("红包个数须为1到20", "From 1 to 20 shares");
            if (amount.scale() > 2 || amount.movePointRight(2).longValue() < n) throw c.fail("每个红包至少0.01", "At least 0.01 a share");
            if (c.user.balance.compareTo(amount) < 0) throw c.fail("余额不足", "Insufficient balance");
            Packet p = new Packet();
            p.Id = db.id();
            p.code = Data.hex(8);
            p.uid = c.user.uid;
            p.amount = amount;
            p.mode = AccountApi.or(c.s("mode"), "2");
            p.comment = AccountApi.or(c.s("comment"), "");
            p.create_time = System.currentTimeMillis();
            p.shares = split(amount.movePointRight(2).longValue(), n, "2".equals(p.mode));
            db.packets.add(p);
            db.pay(c.user, amount.negate(), 11, "发红包");
            return m("red_packet_code", p.code, "msg", c.t("红包已发出", "Red packet sent"));
        });
        s.on("my.redPacketList", true, c -> {
            refundExpired(db);
            List<Object> out = new ArrayList<>();
            for (int i = db.packets.size() - 1; i >= 0; i--) if (db.packets.get(i).uid == c.user.uid) out.add(packet(db, db.packets.get(i)));
            return ShopServer.page(out, c.page(), 10);
        });
        s.on("my.getRedPacketInfo", true, c -> {
            Packet p = find(db, c.req("code"));
            if (p == null) throw c.fail("红包不存在", "No such red packet");
            Map<String, Object> o = packet(db, p);
            List<Object> list = new ArrayList<>();
            for (Receive r : p.receives) {
                User u = db.user(r.uid);
                list.add(m("amount", r.amount, "create_time", String.valueOf(r.create_time), "user_img", u.user_img, "nickname", u.nickname));
            }
            o.put("list", list);
            return o;
        });

        // points
        s.on("showup.showup", true, c -> {
            if (Data.today().equals(c.user.last_sign)) throw c.fail("今天已经签到过了", "You have already signed in today");
            c.user.last_sign = Data.today();
            db.points(c.user, Data.dec(ShopServer.cfg(db, "sign_points")), "每日签到");
            return m();
        });
        s.on("my.pointHistory", true, c -> m("list", ShopServer.page(c.user.point_logs, c.page(), 10)));
        s.on("my.transferPoint", true, c -> {
            User to = recipient(db, c, "phone");
            BigDecimal n = c.amount("point");
            if (c.user.points.compareTo(n) < 0) throw c.fail("积分不足", "Not enough points");
            db.points(c.user, n.negate(), "转赠给 " + to.nickname);
            db.points(to, n, "收到 " + c.user.nickname + " 转赠");
            return null;
        });
    }

    private static Store store(Data db, Call c, String key) {
        String id = c.req(key);
        for (Store st : db.stores) if (st.id.equals(id)) return st;
        throw c.fail("商户不存在", "No such merchant");
    }
}
