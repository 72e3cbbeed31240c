// Stand-in for the app's shop backend and the outside services its jobs reach, written from the
// app's callers; not the real services. This file: the
// Chinaums endpoints (token, pre-orders; nothing is ever paid), the merchant gateway order query,
// the postcode geocoder, the IP-location service, generated images, uploads, downloads and the
// web pages. The app is pointed here by its api.* system properties.
package shopstub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import shopstub.Data.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static shopstub.ShopServer.m;

/**
 * Sends each request to the first handler whose path test matches, checked in order, so a sale
 * page or a privacy path is served only if no earlier prefix such as /img/ or /download/ caught
 * it. The pre-order endpoints accept only an access token that token has handed out earlier in
 * this process. Orders are found by stripping a leading 31NV from the merchant order id and
 * matching the rest against db.orders after db.expire runs.
 */
final class Outside {
    private final ShopServer s;
    private final Data db;
    private final Set<String> tokens = new HashSet<>();
    private static final String SALE_PAGES = "/wechat/templates/index/";

    Outside(ShopServer s) {
        this.s = s;
        this.db = s.db;
    }

    void handle(HttpExchange x, String path, Map<String, String> q, byte[] body) throws IOException {
        String text = new String(body, StandardCharsets.UTF_8);
        JsonObject pages = db.config.getAsJsonObject("pages");
        String sale = path.startsWith(SALE_PAGES) ? path.substring(SALE_PAGES.length()).replace(".html", "") : "";
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            ShopServer.send(x, 200, "image/png", png(path.substring(5)));
        } else if (path.startsWith("/upload/") && db.uploads.containsKey(path.substring(8))) {
            String n = path.substring(8);
            ShopServer.send(x, 200, "image/" + (n.endsWith("jpg") ? "jpeg" : n.substring(n.lastIndexOf('.') + 1)), db.uploads.get(n));
        } else if (path.startsWith("/download/")) {
            download(x, path.substring(10));
        } else if (path.startsWith("/v1/token/access")) {
            json(x, 200, token(obj(text)));
        } else if (path.startsWith("/v1/netpay/")) {
            String auth = String.valueOf(x.getRequestHeaders().getFirst("Authorization"));
            String t = auth.startsWith("OPEN-ACCESS-TOKEN AccessToken=") ? auth.substring(30) : "";
            if (!tokens.contains(t)) json(x, 401, m("errCode", "INVALID_TOKEN", "errMsg", "access token invalid"));
            else json(x, 200, preOrder(path, obj(text)));
        } else if (path.endsWith("/v1/order/GetOrderInfo")) { // after the pay domain when served here
            json(x, 200, gatewayQuery(obj(text)));
        } else if (path.equals("/geocode.php") || path.equals("/locate.php")) {
            Map<String, String> f = ShopServer.form(text);
            f.putAll(q);
            double[] p = postcode(String.valueOf(f.get("address")).trim());
            json(x, 200, p == null ? m("result", false) : m("result", true, "lng", p[0], "lat", p[1]));
        } else if (path.equals("/json")) {
            JsonObject ip = db.config.getAsJsonObject("ip_location").deepCopy();
            // The location fields are copied from config and are the same for every caller, with
            // only query set to the caller's address, unlike a real IP-location service, which
            // looks the address up.
            ip.addProperty("query", x.getRemoteAddress().getAddress().getHostAddress());
            json(x, 200, ip);
        } else if (path.startsWith("/cums/qr/")) {
            Order o = chinaumsOrder(path.substring(9));
            html(x, "Alipay", o == null ? "<p>No such order.</p>" : "<p>Order " + o.order_id + ", " + o.singapore_money
                    + "</p><p>Scan with Alipay to pay. This stand-in takes no payment: the order stays unpaid.</p>");
        } else if (path.equals("/api.php") && q.containsKey("ac")) {
            String ac = q.get("ac");
            if (!pages.has(ac)) ShopServer.send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else html(x, ac, pages.get(ac).getAsString());
        } else if (path.endsWith("/accept_red_packet.html")) {
            html(x, "红包", redPacketPage(q));
        } else if (path.endsWith("/goodDetails.html")) {
            Goods g = db.goods(String.valueOf(q.get("goodsid")));
            html(x, "商品", g == null ? "<p>商品不存在</p>" : "<h2>" + esc(g.goods_name) + "</h2><img src='" + ShopApi.thumb(g) + "'><p>" + g.goods_price + "</p>" + g.goods_content);
        } else if (path.equals("/privacy/index.html")) {
            html(x, "privacy", pages.get("privacy").getAsString());
        } else if (pages.has(sale)) {
            // the shop's purchase pages, opened in PhoneCardWebViewActivity: their button calls app.pay(...)
            html(x, path, pages.get(sale).getAsString());
        } else if (path.endsWith(".html") || path.equals("/")) {
            html(x, path, "<p>" + esc(path) + "</p>");
        } else {
            ShopServer.send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject obj(String text) {
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }

    private Object token(JsonObject req) {
        JsonObject dev = db.config.getAsJsonObject("cums");
        String appId = str(req, "appId"), key = dev.get("developer_key").getAsString();
        if (!appId.equals(dev.get("developer_id").getAsString())) return m("errCode", "1001", "errInfo", "unknown appId");
        String sign = ShopServer.digest("SHA-256", appId + str(req, "timestamp") + str(req, "nonce") + key);
        if (!sign.equalsIgnoreCase(str(req, "signature"))) return m("errCode", "1002", "errInfo", "signature invalid");
        String t = Data.hex(16);
        // A token is never removed from tokens, so it is still accepted after the expiresIn
        // seconds reported below, unlike the real token service, where a token lapses when it
        // expires.
        tokens.add(t);
        return m("errCode", "0000", "errInfo", "ok", "accessToken", t, "expiresIn", 3600);
    }

    private Order chinaumsOrder(String merOrderId) {
        if (!merOrderId.startsWith("31NV")) return null;
        db.expire();
        for (Order o : db.orders) if (o.order_id.equals(merOrderId.substring(4))) return o;
        return null;
    }

    /** A pre-order for an unpaid order with the right amount; the stand-in never reports it paid. */
    private Object preOrder(String path, JsonObject req) {
        String mer = str(req, "merOrderId");
        Order o = chinaumsOrder(mer);
        if (o == null) return m("errCode", "NO_ORDER", "errMsg", "order not found");
        if (o.trade_state != 1) return m("errCode", "ORDER_STATE_ERROR", "errMsg", "order is not awaiting payment");
        long cents = Data.dec(o.singapore_money).movePointRight(2).longValue();
        if (!req.has("totalAmount") || Math.abs(req.get("totalAmount").getAsLong() - cents) > 1) return m("errCode", "AMOUNT_ERROR", "errMsg", "amount mismatch");
        Object pay;
        if (path.endsWith("/trade/precreate")) {
            pay = m("qrCode", s.baseUrl() + "/cums/qr/" + mer);
        } else if (path.endsWith("/uac/app-order")) {
            pay = m("tn", Data.hex(10));
        } else {
            // The sign value is random hex rather than a signature computed over the other fields
            // as WeChat Pay computes it, and prepayid is random too.
            pay = m("appid", ShopServer.cfgObj(db, "wechat").get("appid").getAsString(), "partnerid", str(req, "mid"), "prepayid", "wx" + Data.hex(14), "package", "Sign=WXPay",
                    "noncestr", Data.hex(16), "timestamp", String.valueOf(Data.now()), "sign", Data.hex(16));
        }
        return m("errCode", "SUCCESS", "errMsg", "ok", "responseTimestamp", String.valueOf(System.currentTimeMillis()), "merName", "ShowLife",
                "mid", str(req, "mid"), "tid", str(req, "tid"), "merOrderId", mer, "totalAmount", cents, "targetSys", "UnionPay", "appPayRequest", pay);
    }

    private Object gatewayQuery(JsonObject req) {
        JsonObject b = req.has("Body") ? req.getAsJsonObject("Body") : new JsonObject();
        String id = str(b, "OrderId");
        Order o = chinaumsOrder(id.startsWith("31NV") ? id : "31NV" + id);
        if (o == null) return m("Response_hader", m("RspCode", "404", "RspDesc", "order not found"));
        return m("Response_hader", m("RspCode", "200", "RspDesc", "success"),
                "Body", m("OrderId", id, "PayStatus", OrderApi.paid(o) ? 1 : 0, "OrderStatus", o.trade_state));
    }

    private double[] postcode(String code) {
        if (db.postcodes.containsKey(code)) return db.postcodes.get(code);
        // Singapore postcodes: the first two digits name the sector
        if (code.length() == 6) for (Map.Entry<String, double[]> e : db.postcodes.entrySet()) if (e.getKey().length() == 2 && code.startsWith(e.getKey())) return e.getValue();
        return null;
    }

    private String redPacketPage(Map<String, String> q) {
        Packet p = WalletApi.find(db, String.valueOf(q.get("code")));
        if (p == null) return "<p>红包不存在</p>";
        User from = db.user(p.uid);
        StringBuilder b = new StringBuilder("<h2>" + esc(from.nickname) + "</h2><p>" + esc(p.comment) + "</p>");
        if (q.get("phone") != null) {
            String got = WalletApi.receive(db, p.code, q.get("phone"));
            b.append(got == null ? "<p>无法领取</p>" : "<p>领取成功: " + got + "</p>");
        } else if (p.status == 0) {
            b.append("<form><input type='hidden' name='code' value='").append(p.code).append("'><input name='phone'><button>领取</button></form>");
        }
        for (Receive r : p.receives) b.append("<p>").append(esc(db.user(r.uid).nickname)).append(" ").append(r.amount).append("</p>");
        return b.toString();
    }

    private void download(HttpExchange x, String name) throws IOException {
        if (name.startsWith("ticket-")) {
            String id = name.replaceAll("^ticket-|\\.txt$", "");
            for (Order o : db.orders) {
                for (Sub sub : o.subs) {
                    if (sub.sub_order_id.equals(id) && OrderApi.paid(o)) {
                        String t = "Ticket " + id + "\n" + sub.suppositional_name + "\nOrder " + o.order_id + "\n";
                        ShopServer.send(x, 200, "text/plain; charset=utf-8", t.getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
            }
        } else if (name.endsWith(".apk")) {
            // The body is a short text line sent under the Android package content type, not an
            // installable package.
            ShopServer.send(x, 200, "application/vnd.android.package-archive", ("stand-in package " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        ShopServer.send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void json(HttpExchange x, int status, Object o) throws IOException {
        ShopServer.send(x, status, "application/json; charset=utf-8", ShopServer.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange x, String title, String body) throws IOException {
        String h = "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
        ShopServer.send(x, 200, "text/html; charset=utf-8", h.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    /** A 96x96 PNG: two colours from the name's hash in diagonal bands, so each picture looks different. */
    static byte[] png(String name) {
        int w = 96, h = 96, c = name.hashCode();
        int[] a = {64 + (c & 127), 64 + (c >> 7 & 127), 64 + (c >> 14 & 127)};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int xx = 0; xx < w; xx++) {
                boolean band = (xx + y) / 12 % 2 == 0;
                for (int k = 0; k < 3; k++) raw.write(band ? a[k] : 255 - a[k] / 2);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        byte[] buf = new byte[65536];
        int n = d.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
