// Stands in for the portal's API server, which can't be had here (state in memory, seeded from seed.json).
package com.tellerel.stub;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Predicate;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
    public final JsonObject data;
    private final HttpServer http;
    private final ExecutorService exec = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; });
    private final byte[] icon;
    private final SecureRandom rnd = new SecureRandom();
    private final Map<String, String[]> pending = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, Map<String, String>> taken = new HashMap<>();

    public ApiServer() {
        try {
            data = JsonParser.parseString(Files.readString(Path.of("stubs/server/seed.json"))).getAsJsonObject();
            icon = Files.readAllBytes(Path.of("stubs/server/icon.png"));
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::handle);
        http.setExecutor(exec);
        http.start();
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public synchronized String smsCode(String phone) { return sms.get(phone); }

    public void stop() {
        http.stop(0);
        exec.shutdownNow();
    }

    private void handle(HttpExchange ex) {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            // Every image path gets the same icon bytes here, whereas the portal's server returns
            // the image stored at that path.
            if (path.startsWith("/img/")) { send(ex, 200, "image/png", icon); return; }
            if (path.startsWith("/apk/")) { apk(ex, path.substring(5)); return; }
            String ac = form(ex.getRequestURI().getRawQuery()).getOrDefault("ac", "");
            Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), UTF_8));
            String r;
            synchronized (this) {
                try { r = api(ac, f).toString(); } catch (RuntimeException e) { r = fail("参数错误").toString(); }
            }
            send(ex, 200, "application/json; charset=utf-8", r.getBytes(UTF_8));
        } catch (IOException ignored) { }
    }

    private JsonObject api(String ac, Map<String, String> f) {
        JsonObject u = find("users", x -> eq(x, "uid", f.get("uid")));
        switch (ac) {
            case "login":
                u = find("users", x -> eq(x, "petname", f.get("petname")) && eq(x, "passwd", f.get("passwd")));
                return u == null ? fail("用户名或密码错误") : ok("uid", s(u, "uid"));
            case "re_code": {
                u = find("users", x -> eq(x, "petname", f.get("petname")) && eq(x, "phone", f.get("phone")));
                if (u == null) return fail("用户名与手机号不匹配");
                byte[] b = new byte[16];
                rnd.nextBytes(b);
                String code = String.format("%06d", rnd.nextInt(1000000)), sid = HexFormat.of().formatHex(b);
                pending.put(s(u, "uid"), new String[]{code, sid});
                // The code only goes into the sms map, read back through smsCode(), instead of
                // being texted to the phone as the portal's reset flow does.
                sms.put(f.get("phone"), code);
                return ok("success", sid, "uid", s(u, "uid"));
            }
            case "re_passwd": {
                String[] p = pending.get(f.get("uid"));
                if (p == null || u == null || f.get("passwd") == null || !p[0].equals(f.get("code")) || !p[1].equals(f.get("sessionid")))
                    return o("code", "0", "success", "验证码错误");
                u.addProperty("passwd", f.get("passwd"));
                pending.remove(f.get("uid"));
                return ok("success", "密码已重置");
            }
            case "balance":
                return u == null ? fail("用户不存在") : ok("balance", s(u, "balance"));
            case "home":
                return home(f);
            case "gift_list": {
                JsonArray out = new JsonArray();
                for (JsonObject g : list("games")) {
                    JsonArray l = new JsonArray();
                    for (JsonObject x : list("gifts")) if (eq(x, "gid", s(g, "id"))) l.add(o("id", x.get("id"), "cardname", x.get("cardname"), "content", x.get("content")));
                    if (l.size() > 0 || eq(g, "cat", "0") || eq(g, "cat", "1"))
                        out.add(o("id", g.get("id"), "name", g.get("name"), "icon", abs(s(g, "icon")), "biaoqian", g.get("biaoqian"), "lb_num", l.size(), "list", l));
                }
                return ok("data", out);
            }
            case "get_gift": {
                if (u == null) return fail("请先登录");
                JsonObject gift = find("gifts", x -> eq(x, "id", f.get("id")));
                if (gift == null) return fail("礼包不存在");
                Map<String, String> t = taken.computeIfAbsent(s(gift, "id"), k -> new HashMap<>());
                String uid = s(u, "uid");
                if (t.containsKey(uid)) return ok("card", t.get(uid));
                for (JsonElement c : gift.getAsJsonArray("codes"))
                    if (!t.containsValue(c.getAsString())) {
                        t.put(uid, c.getAsString());
                        return ok("card", c.getAsString());
                    }
                return fail("礼包已领完");
            }
            case "update": {
                int v = Integer.parseInt(f.getOrDefault("versionCode", "0").trim());
                JsonObject rel = null;
                for (JsonObject r : list("releases")) {
                    int n = r.get("versionCode").getAsInt();
                    if (n > v && (rel == null || n > rel.get("versionCode").getAsInt())) rel = r;
                }
                if (rel == null) return fail("已是最新版本");
                return ok("versionCode", rel.get("versionCode"), "new_version", rel.get("new_version"), "update_log", rel.get("update_log"),
                        "apk_file_url", url() + "apk/" + s(rel, "new_version") + ".apk");
            }
            default:
                return fail("未知请求");
        }
    }

    private JsonObject home(Map<String, String> f) {
        List<JsonObject> gs = new ArrayList<>();
        for (JsonObject g : list("games")) if (eq(g, "cat", f.get("type"))) gs.add(g);
        if (gs.isEmpty()) return fail("暂无游戏");
        JsonArray d = new JsonArray();
        if (f.get("position") != null) {
            d.add(page(rows(gs, Integer.parseInt(f.get("position").trim())), Integer.parseInt(f.getOrDefault("p", "1").trim())));
            return ok("data", d);
        }
        JsonArray banner = new JsonArray(), news = new JsonArray(), jp = new JsonArray();
        for (JsonObject g : gs) {
            banner.add(o("image", abs(s(g, "image")), "gid", g.get("id")));
            jp.add(row(g, 0));
        }
        for (JsonObject n : list("news")) news.add(o("id", n.get("id"), "title", n.get("title")));
        for (int i = 0; i < 3; i++) d.add(page(rows(gs, i), 1));
        return ok("banner", banner, "news", news, "jingpin", jp, "data", d);
    }

    private List<JsonObject> rows(List<JsonObject> gs, int pos) {
        List<JsonObject> l = new ArrayList<>(), s = new ArrayList<>(gs);
        if (pos == 0) {
            s.sort(Comparator.comparingLong((JsonObject g) -> g.get("number").getAsLong()).reversed());
            JsonObject top = s.get(0);
            l.add(o("itemType", 3));
            l.add(o("itemType", 2, "gid", top.get("id"), "image", abs(s(top, "image")), "name", top.get("name"), "type", "推荐"));
        } else if (pos == 1) {
            s.removeIf(g -> !eq(g, "shangjia", "已上线"));
            s.sort(Comparator.comparingLong((JsonObject g) -> g.get("id").getAsLong()).reversed());
        } else if (pos != 2) s.clear();
        for (JsonObject g : s) l.add(row(g, pos == 2 ? 1 : 0));
        return l;
    }

    private static JsonObject page(List<JsonObject> rows, int p) {
        JsonArray l = new JsonArray();
        for (int i = Math.max(0, (p - 1) * 3); i < Math.min(rows.size(), p * 3); i++) l.add(rows.get(i));
        return o("p", p + 1, "max_p", Math.max(1, (rows.size() + 2) / 3), "list", l);
    }

    private JsonObject row(JsonObject g, int itemType) {
        JsonObject r = g.deepCopy();
        r.remove("cat");
        for (String k : new String[]{"icon", "image"}) if (r.has(k)) r.addProperty(k, abs(s(r, k)));
        r.addProperty("itemType", itemType);
        return r;
    }

    private void apk(HttpExchange ex, String name) throws IOException {
        JsonObject rel;
        synchronized (this) { rel = find("releases", x -> (s(x, "new_version") + ".apk").equals(name)); }
        if (rel == null) { send(ex, 404, "text/plain", new byte[0]); return; }
        byte[] v = s(rel, "new_version").getBytes(UTF_8), b = new byte[rel.get("size").getAsInt()];
        // The body is built rather than stored: the bytes of "PK", then the version name repeated
        // up to the release's size. It is not an installable package like the portal's APK.
        for (int i = 0; i < b.length; i++) b[i] = i < 2 ? (byte) "PK".charAt(i) : v[(i - 2) % v.length];
        String range = ex.getRequestHeaders().getFirst("Range");
        boolean part = range != null && range.matches("bytes=\\d+-");
        int from = part ? Math.min(b.length, Integer.parseInt(range.substring(6, range.length() - 1))) : 0;
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        if (part) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (b.length - 1) + "/" + b.length);
        ex.sendResponseHeaders(part ? 206 : 200, b.length - from);
        OutputStream out = ex.getResponseBody();
        for (int i = from; i < b.length; i += 16384) {
            out.write(b, i, Math.min(16384, b.length - i));
            out.flush();
            try { Thread.sleep(5); } catch (InterruptedException e) { return; }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length > 0 ? body.length : -1);
        ex.getResponseBody().write(body);
    }

    private static Map<String, String> form(String q) {
        Map<String, String> m = new HashMap<>();
        if (q != null) for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        if (data.has(key)) for (JsonElement e : data.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject find(String key, Predicate<JsonObject> p) {
        return list(key).stream().filter(p).findFirst().orElse(null);
    }

    private String abs(String path) { return path == null ? null : url() + path; }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean eq(JsonObject o, String k, String v) { return v != null && v.equals(s(o, k)); }

    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement e ? e : v instanceof Number n ? new JsonPrimitive(n) : v == null ? JsonNull.INSTANCE : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonObject ok(Object... kv) {
        JsonObject o = o(kv);
        JsonObject r = o("code", "1");
        o.entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
        return r;
    }

    private static JsonObject fail(String msg) { return o("code", "0", "message", msg); }
}
