// Stand-in for the app's shop backend, written from the app's callers;
// not the real server. This file: accounts, sms codes, sessions, profile, counts, group leaders,
// invitations, addresses, coupons, messages, the message wall and the app version.
package shopstub;

import shopstub.Data.*;
import shopstub.ShopServer.Call;

import java.util.*;

import static shopstub.ShopServer.m;

final class AccountApi {
    private AccountApi() { }

    static Map<String, Object> userData(Data db, User u) {
        Headman h = u.headman == null ? null : db.headman(u.headman);
        return m("uid", u.uid, "token", u.token, "nickname", u.nickname, "user_img", u.user_img, "phone", u.phone,
                "headman", h == null ? null : m("username", h.username, "phone", h.phone),
                "card_amount", Data.fmt(u.balance), "balance", Data.fmt(u.balance), "points", Data.pts(u.points),
                "invite_code", u.invite_code);
    }

    /** Checks the sms code of a task for this phone and uses the task up. */
    static void checkSms(Data db, Call c, String phone) {
        Sms s = db.sms.get(c.s("task_id"));
        if (s == null || s.expires < Data.now() || !s.phone.equals(phone) || !s.code.equals(c.s("code"))) {
            throw c.fail("验证码错误或已过期", "Wrong or expired verification code");
        }
        db.sms.remove(s.task_id);
    }

    static String newToken(User u) {
        u.token = Data.hex(16);
        return u.token;
    }

    static void register(ShopServer s) {
        Data db = s.db;
        s.on("user.sendSmsCode", false, c -> {
            String phone = c.req("phone");
            if (phone.length() < 6) throw c.fail("手机号错误", "Invalid phone number");
            Sms t = new Sms();
            t.task_id = Data.hex(8);
            t.phone = phone;
            t.task = c.s("task");
            t.code = String.valueOf(100000 + Data.RND.nextInt(900000));
            t.expires = Data.now() + 600;
            db.sms.put(t.task_id, t);
            db.lastCode.put(phone, t.code);
            return m("task_id", t.task_id);
        });
        s.on("user.login", false, c -> {
            String phone = c.req("phone");
            User u = db.byPhone(phone);
            if (c.s("password") != null) {
                if (u == null || u.password == null || !u.password.equals(c.s("password"))) {
                    throw c.fail("手机号或密码错误", "Wrong phone number or password");
                }
            } else {
                checkSms(db, c, phone);
                if (u == null) u = db.newUser(phone);
                if (c.s("area_code") != null) u.area_code = c.s("area_code");
            }
            newToken(u);
            return userData(db, u);
        });
        s.on("user.reg", false, c -> {
            String phone = c.req("phone"), password = c.req("password");
            if (password.length() < 6) throw c.fail("密码至少6位", "The password needs 6 characters or more");
            if (db.byPhone(phone) != null) throw c.fail("该手机号已注册", "This phone number is already registered");
            checkSms(db, c, phone);
            User u = db.newUser(phone);
            u.password = password;
            return m("uid", u.uid);
        });
        s.on("user.forgetPassword", false, c -> {
            String phone = c.req("phone"), password = c.req("password");
            User u = db.byPhone(phone);
            if (u == null) throw c.fail("该手机号未注册", "This phone number is not registered");
            if (password.length() < 6) throw c.fail("密码至少6位", "The password needs 6 characters or more");
            checkSms(db, c, phone);
            u.password = password;
            return null;
        });
        s.on("my.resetpaypwd", false, c -> {
            String phone = c.req("phone"), pwd = c.req("pwd");
            User u = db.user(Long.parseLong(c.req("uid")));
            if (u == null || !u.phone.equals(phone)) throw c.fail("手机号与账号不符", "The phone number does not match the account");
            if (pwd.length() != 6) throw c.fail("支付密码须为6位", "The payment password needs 6 characters");
            checkSms(db, c, phone);
            u.pwd = pwd;
            return null;
        });
        s.on("my.userInfo", false, c -> {
            User u = s.session(c.p);
            if (u == null) throw new ShopServer.Fail("306", c.t("登录已过期，请重新登录", "Please log in again"), null);
            return userData(db, u);
        });
        s.on("user.loginOut", true, c -> {
            c.user.token = null;
            return null;
        });
        s.on("my.modifyUserInfo", true, c -> {
            if ("user_img".equals(c.s("type"))) {
                ShopServer.Part f = c.files.get("user_img");
                if (f == null || f.bytes().length == 0) throw c.fail("请选择图片", "No picture received");
                c.user.user_img = s.upload(f);
                return m("user_img", c.user.user_img);
            }
            String nick = c.req("nickname");
            if (nick.length() > 20) throw c.fail("昵称太长", "The nickname is too long");
            c.user.nickname = nick;
            return null;
        });
        s.on("my.editPhone", true, c -> {
            String phone = c.req("phone");
            if (db.byPhone(phone) != null) throw c.fail("该手机号已被使用", "This phone number is already in use");
            checkSms(db, c, phone);
            c.user.phone = phone;
            return null;
        });
        s.on("index.getCount", false, c -> {
            User u = c.user;
            int[] n = new int[7];
            int total = 0, unread = 0;
            if (u != null) {
                db.expire();
                for (Order o : db.orders) {
                    if (o.uid != u.uid) continue;
                    total++;
                    if (o.refund_state == 0) n[o.trade_state]++;
                }
                for (Msg msg : u.messages) if (msg.is_read == 0) unread++;
            }
            return m("cart_total", u == null ? 0 : u.cart.size(), "order_total", total, "order_wait_pay", n[1],
                    "order_wait_send", n[2], "order_send_out", n[3], "order_comment", n[4], "order_succeed", n[6], "msg_total", unread);
        });
        s.on("software.download", false, c -> ShopServer.cfgObj(db, "version"));

        // group leaders
        s.on("groupbuy.getHeadmanInfoByPhone", false, c -> {
            Headman h = db.headman(c.req("phone"));
            if (h == null) throw new ShopServer.Fail("201", c.t("没有这个团长", "No group leader with this phone number"), m());
            return m("state", h.state, "username", h.username, "zone", h.zone, "address", h.address, "phone", h.phone);
        });
        s.on("groupbuy.headmanNearby", false, c -> {
            double lng = Double.parseDouble(c.req("lng")), lat = Double.parseDouble(c.req("lat"));
            List<Object[]> near = new ArrayList<>();
            for (Headman h : db.headmen) if ("1".equals(h.state)) near.add(new Object[]{metres(lat, lng, h.lat, h.lng), h});
            near.sort(Comparator.comparingLong(a -> (Long) a[0]));
            List<Object> list = new ArrayList<>();
            for (Object[] a : near) {
                Headman h = (Headman) a[1];
                list.add(m("username", h.username, "phone", h.phone, "zone", h.zone, "address", h.address, "distance", String.valueOf(a[0])));
            }
            return m("list", list);
        });
        s.on("user.setGroupbuyRef", true, c -> {
            Headman h = db.headman(c.req("headman_phone"));
            if (h == null || !"1".equals(h.state)) throw c.fail("该团长不存在或未启用", "This group leader does not exist or is not active");
            c.user.headman = h.phone;
            return m();
        });
        s.on("user.clearGroupbuyRef", true, c -> {
            if (c.user.headman == null) throw c.fail("您还没有加入团长", "You have no group leader");
            c.user.headman = null;
            return null;
        });

        // invitations
        s.on("invite.inviter", false, c -> {
            User o = inviter(db, c);
            int direct = 0, indirect = 0;
            for (User u : db.users) {
                if (String.valueOf(o.uid).equals(u.invited_by)) {
                    direct++;
                    for (User v : db.users) if (String.valueOf(u.uid).equals(v.invited_by)) indirect++;
                }
            }
            return m("uid", String.valueOf(o.uid), "nickname", o.nickname, "user_img", o.user_img,
                    "invited_by", c.user == null ? null : c.user.invited_by, "is_pp", "0",
                    "c_count", String.valueOf(direct), "cc_count", String.valueOf(indirect));
        });
        s.on("my.invited", true, c -> {
            User o = inviter(db, c);
            if (o.uid == c.user.uid) throw c.fail("不能加入自己的团队", "You cannot join your own team");
            if (c.user.invited_by != null) throw c.fail("您已加入团队", "You have already joined a team");
            if (String.valueOf(c.user.uid).equals(o.invited_by)) throw c.fail("对方是您的团队成员", "This user is a member of your team");
            c.user.invited_by = String.valueOf(o.uid);
            return null;
        });

        // addresses
        s.on("my.addressList", true, c -> c.user.addresses);
        s.on("my.saveAddress", true, c -> {
            List<Address> list = c.user.addresses;
            String id = c.s("id");
            Address a = null;
            if (id != null && !id.equals("0")) {
                a = address(c, id);
            }
            String consignee = c.req("consignee"), phone = c.req("phone"), detail = c.req("detail");
            if (a == null) {
                a = new Address();
                a.id = db.id();
                list.add(a);
            }
            a.consignee = consignee;
            a.phone = phone;
            a.detail = detail;
            a.province = or(c.s("province"), a.province);
            a.city = or(c.s("city"), a.city);
            a.area = or(c.s("area"), a.area);
            a.postcode = or(c.s("postcode"), a.postcode);
            boolean hasDefault = false;
            for (Address x : list) hasDefault |= x != a && x.is_default.equals("1");
            if ("1".equals(c.s("is_default")) || !hasDefault) setDefault(list, a);
            else a.is_default = "0";
            return m("id", a.id);
        });
        s.on("my.setAddressDefault", true, c -> {
            setDefault(c.user.addresses, address(c, c.req("id")));
            return null;
        });
        s.on("my.delAddress", true, c -> {
            Address a = address(c, c.req("id"));
            List<Address> list = c.user.addresses;
            list.remove(a);
            if (a.is_default.equals("1") && !list.isEmpty()) setDefault(list, list.get(0));
            return null;
        });

        // coupons and messages
        s.on("my.getNowAction", true, c -> coupons(c.user, null));
        s.on("my.inform", true, c -> {
            List<Object> out = new ArrayList<>();
            for (Msg msg : ShopServer.page(c.user.messages, c.page(), 20)) out.add(message(msg));
            return out;
        });
        s.on("my.informDetail", true, c -> {
            for (Msg msg : c.user.messages) {
                if (msg.id.equals(c.req("id"))) {
                    msg.is_read = 1;
                    return message(msg);
                }
            }
            throw c.fail("消息不存在", "No such message");
        });

        // message wall
        s.on("post.getPostList", false, c -> {
            List<Post> all = new ArrayList<>(db.posts);
            Collections.reverse(all); // newest first within a second too
            all.sort(Comparator.comparingLong((Post p) -> p.create_time).reversed());
            List<Object> out = new ArrayList<>();
            for (Post p : ShopServer.page(all, c.page(), 20)) out.add(post(db, p, false)); // the app's Configs.REQUEST_NUM
            return out;
        });
        s.on("post.show", false, c -> post(db, post(db, c), true));
        s.on("post.create", true, c -> {
            Post p = new Post();
            p.id = db.id();
            p.uid = c.user.uid;
            p.title = c.req("title");
            p.content = c.req("content");
            p.create_time = System.currentTimeMillis();
            db.posts.add(p);
            return m("id", p.id);
        });
        s.on("post.destroy", true, c -> {
            Post p = post(db, c);
            if (p.uid != c.user.uid) throw c.fail("只能删除自己的帖子", "You can only delete your own posts");
            db.posts.remove(p);
            return null;
        });
        s.on("post.goLike", true, c -> {
            if (!post(db, c).likes.add(c.user.uid)) throw c.fail("您已经点过赞了", "You already like this post");
            return null;
        });
        s.on("post.createComment", true, c -> {
            PostComment pc = new PostComment();
            pc.uid = c.user.uid;
            pc.content = c.req("content");
            pc.create_time = System.currentTimeMillis();
            post(db, c).comments.add(pc);
            return null;
        });
    }

    static long metres(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, dLat = (lat2 - lat1) * r, dLng = (lng2 - lng1) * r;
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    static String or(String v, String d) { return v == null ? d : v; }

    private static User inviter(Data db, Call c) {
        String code = c.req("code");
        for (User u : db.users) if (code.equals(u.invite_code)) return u;
        throw c.fail("邀请码无效", "Invalid invitation code");
    }

    private static Address address(Call c, String id) {
        for (Address a : c.user.addresses) if (a.id.equals(id)) return a;
        throw c.fail("地址不存在", "No such address");
    }

    private static void setDefault(List<Address> list, Address a) {
        for (Address x : list) x.is_default = x == a ? "1" : "0";
    }

    /** The user's unused coupons valid now, limited to those reachable by this order amount when given. */
    static List<Object> coupons(User u, java.math.BigDecimal orderMoney) {
        long t = Data.now();
        List<Object> out = new ArrayList<>();
        for (Coupon cp : u.coupons) {
            if (cp.used || cp.st > t || cp.et < t) continue;
            if (orderMoney != null && orderMoney.compareTo(Data.dec(cp.money)) < 0) continue;
            out.add(m("id", cp.id, "message", m("money", cp.money, "limit", cp.limit), "st", String.valueOf(cp.st), "et", String.valueOf(cp.et)));
        }
        return out;
    }

    private static Object message(Msg msg) {
        return m("id", msg.id, "img", msg.img, "title", msg.title, "content", msg.content, "is_read", msg.is_read, "time", String.valueOf(msg.time));
    }

    private static Post post(Data db, Call c) {
        String id = c.req("post_id");
        for (Post p : db.posts) if (p.id.equals(id)) return p;
        throw c.fail("帖子不存在", "No such post");
    }

    private static Map<String, Object> post(Data db, Post p, boolean detail) {
        User a = db.user(p.uid);
        Map<String, Object> o = m("id", p.id, "uid", String.valueOf(p.uid), "user_img", a.user_img, "nickname", a.nickname,
                "title", p.title, "content", p.content, "create_time", String.valueOf(p.create_time),
                "like_counts", String.valueOf(p.likes.size()), "comment_counts", String.valueOf(p.comments.size()));
        if (detail) {
            List<Object> list = new ArrayList<>();
            for (PostComment pc : p.comments) {
                User u = db.user(pc.uid);
                list.add(m("nickname", u.nickname, "user_img", u.user_img, "content", pc.content, "create_time", String.valueOf(pc.create_time)));
            }
            o.put("post_comments", list);
        }
        return o;
    }
}
