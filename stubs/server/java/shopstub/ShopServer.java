// Stand-in for the app's shop backend, written from the app's callers;
// not the real server. This file: the HTTP transport (POST /api.php?&method=<module.action>,
// form or multipart bodies, the RequestSignUtil sign, the {code, state, msg, data} envelope,
// the 306 session check) and the hooks tests use. State lives in Data, seeded from
// shopstub/seed.json; the methods live in AccountApi, ShopApi, OrderApi and WalletApi; the
// outside addresses (Chinaums, geocoder, IP location, merchant gateway), images and web pages
// in Outside. Start alone: java -cp <test-classes>:gson.jar shopstub.ShopServer [port]
package shopstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ShopServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String APP_KEY = "YOUR_APP_KEY";

    interface Api { Object run(Call c) throws Exception; }

    record Route(boolean session, Api api) { }

    /** A failure answered in the envelope: code, message in the request's language, optional data. */
    static final class Fail extends RuntimeException {
        final String code;
        final Object data;

        Fail(String code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** One uploaded file part. */
    record Part(String filename, byte[] bytes) { }

    /** One API call: its parameters, files, language and session user (null for a guest). */
    static final class Call {
        final Map<String, String> p;
        final Map<String, Part> files;
        final boolean en;
        Data.User user;

        Call(Map<String, String> p, Map<String, Part> files) {
            this.p = p;
            this.files = files;
            this.en = "en".equals(p.get("language"));
        }

        String t(String cn, String en) { return this.en ? en : cn; }

        Fail fail(String cn, String en) { return new Fail("201", t(cn, en), null); }

        String s(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? null : v.trim();
        }

        String req(String k) {
            String v = s(k);
            if (v == null || v.isEmpty()) throw fail("缺少参数 " + k, "Missing parameter " + k);
            return v;
        }

        int i(String k, int def) {
            String v = s(k);
            if (v == null || v.isEmpty()) return def;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw fail("参数错误 " + k, "Bad parameter " + k);
            }
        }

        /** A positive decimal amount. */
        BigDecimal amount(String k) {
            try {
                BigDecimal d = Data.dec(req(k));
                if (d.signum() > 0) return d;
            } catch (NumberFormatException ignored) {
            }
            throw fail("金额错误", "Invalid amount");
        }

        int page() { return Math.max(1, i("page", 1)); }
    }

    final Data db;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Route> routes = new HashMap<>();
    private final Outside outside;
    private String base;

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        String seed;
        try (InputStream in = ShopServer.class.getResourceAsStream("/shopstub/seed.json")) {
            seed = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        db = GSON.fromJson(seed.replace("${base}", base), Data.class);
        db.init();
        AccountApi.register(this);
        ShopApi.register(this);
        OrderApi.register(this);
        WalletApi.register(this);
        outside = new Outside(this);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "shopstub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts the stand-in on 127.0.0.1 (port 0 = a free port). */
    public static ShopServer start(int port) throws IOException {
        ShopServer s = new ShopServer(port);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return base; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("shop stand-in listening at " + s.baseUrl() + " (run the app with -Dapi.domain=" + s.baseUrl() + ")");
        new CountDownLatch(1).await();
    }

    // ---- hooks for tests and for the server-side actions the app has no call for ----

    /** The last sms code "sent" to this phone by user.sendSmsCode, or null. */
    public String smsCode(String phone) {
        synchronized (db) {
            return db.lastCode.get(phone);
        }
    }

    /** Ships a paid order (trade_state 2 -> 3), as the shop's back office would. */
    public boolean shipOrder(String orderId) {
        synchronized (db) {
            return OrderApi.ship(db, orderId);
        }
    }

    /** Decides a requested refund: done (refund_state 3, money back to the wallet) or refused (2). */
    public boolean decideRefund(String orderId, boolean done) {
        synchronized (db) {
            return OrderApi.decideRefund(db, orderId, done);
        }
    }

    /** Moves an order back in time (rt and payment deadline), as if it had been placed that many seconds earlier. */
    public boolean ageOrder(String orderId, long seconds) {
        synchronized (db) {
            for (Data.Order o : db.orders) {
                if (o.order_id.equals(orderId)) {
                    o.rt -= seconds;
                    o.deadline -= seconds;
                    return true;
                }
            }
            return false;
        }
    }

    /** Receives one share of a red packet for the user with this phone, as its web page does; returns the amount. */
    public String receiveRedPacket(String code, String phone) {
        synchronized (db) {
            return WalletApi.receive(db, code, phone);
        }
    }

    /** Puts new on-shelf goods with one spec (stock 10) into a category, as the back office would; returns its id. */
    public String addGoods(String catId, String name, String price, int sales) {
        synchronized (db) {
            Data.Goods g = new Data.Goods();
            g.goods_id = db.id();
            g.cat_id = catId;
            g.goods_name = name;
            g.goods_price = price;
            g.sales = sales;
            Data.Spec s = new Data.Spec();
            s.sid = g.goods_id + "1";
            s.price = s.now_price = price;
            s.stock = 10;
            s.g = g;
            g.specs.add(s);
            db.goods.add(g);
            db.specs.put(s.sid, s);
            return g.goods_id;
        }
    }

    /** The cart of the user with this phone: spec id to quantity. */
    public Map<String, Integer> cart(String phone) {
        synchronized (db) {
            return new LinkedHashMap<>(db.byPhone(phone).cart);
        }
    }

    /** The goods ids the user with this phone has collected. */
    public Set<String> collects(String phone) {
        synchronized (db) {
            return new LinkedHashSet<>(db.byPhone(phone).collects);
        }
    }

    /** Sets a spec's stock and whether its goods are on sale, as the shop's back office would. */
    public void stock(String sid, int stock, boolean onSale) {
        synchronized (db) {
            Data.Spec sp = db.specs.get(sid);
            sp.stock = stock;
            sp.g.on_sale = onSale;
        }
    }

    /** Makes the IP-location service answer that it can't place the caller, as it does for a private address. */
    public void ipLocationFails() {
        synchronized (db) {
            db.config.getAsJsonObject("ip_location").addProperty("status", "fail");
        }
    }

    /** The user with this phone as the app's UserDataBean JSON, or null. */
    public String userJson(String phone) {
        synchronized (db) {
            Data.User u = db.byPhone(phone);
            return u == null ? null : GSON.toJson(AccountApi.userData(db, u));
        }
    }

    // ---- transport ----

    void on(String method, boolean session, Api api) { routes.put(method, new Route(session, api)); }

    private void handle(HttpExchange x) throws IOException {
        try (x) {
            String path = x.getRequestURI().getPath();
            Map<String, String> q = form(x.getRequestURI().getRawQuery());
            byte[] body = x.getRequestBody().readAllBytes();
            if (path.equals("/api.php") && q.containsKey("method")) {
                String json = GSON.toJson(api(q.get("method"), x.getRequestHeaders().getFirst("Content-Type"), body));
                send(x, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else {
                synchronized (db) {
                    outside.handle(x, path, q, body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    Map<String, Object> api(String method, String type, byte[] body) {
        Map<String, String> p = new TreeMap<>();
        Map<String, Part> files = new HashMap<>();
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(type, body, p, files);
        } else {
            p.putAll(form(new String(body, StandardCharsets.UTF_8)));
        }
        Call c = new Call(p, files);
        Map<String, Object> r = new LinkedHashMap<>();
        Route route = routes.get(method);
        try {
            if (route == null) throw new Fail("404", c.t("没有这个接口", "Unknown method") + " " + method, null);
            if (!signOk(p)) throw new Fail("300", c.t("签名错误", "Bad signature"), null);
            synchronized (db) {
                c.user = session(p);
                if (route.session() && c.user == null) throw new Fail("306", c.t("登录已过期，请重新登录", "Please log in again"), null);
                Object data = route.api().run(c);
                r.put("code", "200");
                r.put("state", 1);
                r.put("msg", c.t("成功", "Success"));
                if (data != null) r.put("data", data);
            }
        } catch (Fail f) {
            r.put("code", f.code);
            r.put("state", 0);
            r.put("msg", f.getMessage());
            if (f.data != null) r.put("data", f.data);
        } catch (Exception e) {
            e.printStackTrace();
            r.put("code", "500");
            r.put("state", 0);
            r.put("msg", c.t("请求参数有误", "Bad request") + ": " + e);
        }
        return r;
    }

    Data.User session(Map<String, String> p) {
        String uid = p.get("uid"), token = p.get("token");
        if (uid == null || token == null || token.equals("null")) return null;
        try {
            Data.User u = db.user(Long.parseLong(uid));
            return u != null && token.equals(u.token) ? u : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The sign as RequestSignUtil makes it: MD5 of the sorted, URL-encoded params plus app_key, sign left out. */
    static boolean signOk(Map<String, String> p) {
        String sign = p.get("sign");
        if (sign == null) return false;
        TreeMap<String, String> t = new TreeMap<>(p);
        t.remove("sign");
        t.put("app_key", APP_KEY);
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : t.entrySet()) {
            if (b.length() > 0) b.append('&');
            b.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        return md5(b.toString()).equals(sign);
    }

    static String md5(String s) { return digest("MD5", s); }

    static String digest(String algorithm, String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null) return m;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** multipart/form-data: text parts into p (UTF-8), file parts into files. */
    static void multipart(String type, byte[] body, Map<String, String> p, Map<String, Part> files) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1), sep = "--" + boundary;
        for (String part : all.split(java.util.regex.Pattern.quote(sep))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name"), file = attr(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (name == null) continue;
            if (file != null) files.put(name, new Part(file, bytes));
            else p.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static void send(HttpExchange x, int status, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(b);
        }
    }

    // ---- small helpers shared by the API files ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String cfg(Data db, String key) { return db.config.get(key).getAsString(); }

    static JsonObject cfgObj(Data db, String key) { return db.config.getAsJsonObject(key); }

    /** Stores an uploaded image and answers its public URL. */
    String upload(Part part) {
        String f = part.filename().toLowerCase(Locale.ROOT);
        String ext = f.endsWith(".png") ? "png" : f.endsWith(".webp") ? "webp" : f.endsWith(".gif") ? "gif" : "jpg";
        String name = "u" + db.id() + "." + ext;
        db.uploads.put(name, part.bytes());
        return base + "/upload/" + name;
    }
}
