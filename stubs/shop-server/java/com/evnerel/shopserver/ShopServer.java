// Stand-in for the shop's HTTP server: serves the app's ShopService endpoints from in-memory state on loopback.
package com.evnerel.shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry point and router. Every reply is the envelope the app's converter reads:
 * {"code": 0, "message": "...", "data": payload}; a non-zero code carries an error message.
 * Requests are handled one at a time under the store's lock, so the state needs no finer locking.
 */
public class ShopServer {

    /** Error answer of a handler: the code and message go into the envelope. */
    public static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    // Codes the app compares (RemoteError and the presenters).
    static final int NOT_LOGGED_IN = 501;
    static final int CHECKOUT_EMPTY = 4001;
    static final int PAY_PASSWORD_NOT_SET = 4041;
    static final int INSTALLMENT_UNAVAILABLE = 4070;
    static final int LOGIN_REJECTED = 4072;
    static final int ALREADY_CREDIT = 4501;
    static final int FAILED = -1;
    // Codes the app only shows as a message.
    static final int BAD_REQUEST = 400;
    static final int NOT_FOUND = 404;
    static final int PAY_PASSWORD_WRONG = 4042;
    static final int PASSWORD_WRONG = 4011;
    static final int STOCK_SHORT = 4002;
    static final int NOT_ALLOWED = 4003;

    interface Handler {
        JsonElement handle(Req r);
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.segments = path.split("/");
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] parts) {
            if (!this.method.equals(method) || parts.length != segments.length) return null;
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < parts.length; i++) {
                String s = segments[i];
                if (s.startsWith("{")) params.put(s.substring(1, s.length() - 1), parts[i]);
                else if (!s.equals(parts[i])) return null;
            }
            return params;
        }
    }

    /** One request as the handlers see it. */
    static final class Req {
        final Map<String, String> query;
        final Map<String, String> params;
        final JsonElement body;
        final String token;
        final Store store;
        final Catalogue cat;
        String message = "成功";

        Req(Map<String, String> query, Map<String, String> params, JsonElement body,
            String token, Store store, Catalogue cat) {
            this.query = query;
            this.params = params;
            this.body = body;
            this.token = token;
            this.store = store;
            this.cat = cat;
        }

        Store.User userOrNull() {
            return token == null ? null : store.byToken.get(token);
        }

        Store.User user() {
            Store.User u = userOrNull();
            if (u == null) throw new ApiError(NOT_LOGGED_IN, "请先登录");
            return u;
        }

        String p(String name) {
            return params.get(name);
        }

        String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        long ql(String name, long def) {
            String v = q(name);
            try {
                return v == null ? def : Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(BAD_REQUEST, "参数错误: " + name);
            }
        }

        int qi(String name, int def) {
            return (int) ql(name, def);
        }

        JsonObject b() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        JsonElement bv(String key) {
            JsonElement e = b().get(key);
            return e == null || e.isJsonNull() ? null : e;
        }

        String bs(String key) {
            JsonElement e = bv(key);
            if (e == null) return null;
            String s = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return s.isEmpty() ? null : s;
        }

        String need(String key) {
            String s = bs(key);
            if (s == null || s.trim().isEmpty()) throw new ApiError(BAD_REQUEST, "缺少参数: " + key);
            return s.trim();
        }

        long bl(String key, long def) {
            String s = bs(key);
            try {
                return s == null ? def : new BigDecimal(s.trim()).longValue();
            } catch (NumberFormatException e) {
                throw new ApiError(BAD_REQUEST, "参数错误: " + key);
            }
        }

        int bi(String key, int def) {
            return (int) bl(key, def);
        }

        boolean bb(String key) {
            String s = bs(key);
            return s != null && (s.equals("true") || s.equals("1"));
        }

        List<Long> blist(String key) {
            List<Long> out = new ArrayList<>();
            JsonElement e = bv(key);
            if (e != null && e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsBigDecimal().longValue());
            }
            return out;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final Catalogue cat;
    private final List<Route> routes = new ArrayList<>();

    private ShopServer(HttpServer server, Catalogue cat) {
        this.server = server;
        this.cat = cat;
        this.store = new Store(cat);
        this.executor = Executors.newFixedThreadPool(4);
        new AccountHandler().register(this);
        new CatalogueHandler().register(this);
        new CartHandler().register(this);
        new OrderHandler().register(this);
        new MineHandler().register(this);
        new CreditHandler().register(this);
        server.createContext("/", this::serve);
        server.setExecutor(executor);
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public static ShopServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ShopServer s = new ShopServer(http, Catalogue.load("/shop-data.json"));
            s.store.baseUrl = s.baseUrl();
            http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to this mobile (the stand-in for the SMS gateway), or null. */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            return store.lastSent.get(mobile);
        }
    }

    /** What the app reported about this user's device under the key (channel, registration_id...), or null. */
    public String deviceInfo(String mobile, String key) {
        synchronized (store) {
            Store.User u = store.byMobile.get(mobile);
            return u == null || !u.device.has(key) ? null : u.device.get(key).getAsString();
        }
    }

    /**
     * Moves the credit calendar of the user with this mobile to noon of the given day of the month
     * monthsAhead from now: bills, due days, overdue days and installments are then worked out as
     * on that day. Purchases keep the time they were made.
     */
    public void setCreditDate(String mobile, int monthsAhead, int dayOfMonth) {
        synchronized (store) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.add(java.util.Calendar.MONTH, monthsAhead);
            c.set(java.util.Calendar.DAY_OF_MONTH, dayOfMonth);
            c.set(java.util.Calendar.HOUR_OF_DAY, 12);
            store.byMobile.get(mobile).creditClockOffset = c.getTimeInMillis() - System.currentTimeMillis();
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ShopServer s = start(port);
        System.out.println("shop server listening on " + s.baseUrl());
    }

    void on(String route, Handler handler) {
        int space = route.indexOf(' ');
        routes.add(new Route(route.substring(0, space), trim(route.substring(space + 1)), handler));
    }

    private static String trim(String path) {
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        while (path.startsWith("/")) path = path.substring(1);
        while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        return path;
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject reply = new JsonObject();
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = trim(ex.getRequestURI().getRawPath());
            String[] parts = path.split("/");
            for (int i = 0; i < parts.length; i++) parts[i] = decode(parts[i]);
            Route found = null;
            Map<String, String> params = null;
            for (Route r : routes) {
                params = r.match(method, parts);
                if (params != null) {
                    found = r;
                    break;
                }
            }
            byte[] raw = readAll(ex.getRequestBody());
            if (method.equals("GET") && parts.length == 4 && path.startsWith("os/storage/file/")) {
                byte[] file;
                synchronized (store) {
                    file = store.files.get(parts[3]);
                }
                if (file != null) {
                    ex.sendResponseHeaders(200, file.length);
                    try (OutputStream os = ex.getResponseBody()) {
                        os.write(file);
                    }
                    return;
                }
            }
            if (method.equals("GET") && path.startsWith("web/")) {
                page(ex, path.substring("web/".length()));
                return;
            }
            if (found == null) {
                status = 404;
                reply = envelope(NOT_FOUND, "no such endpoint: " + method + " /" + path, JsonNull.INSTANCE);
            } else {
                Req req = new Req(parseQuery(ex.getRequestURI().getRawQuery()), params,
                        parseBody(raw), header(ex, "X-Shop-Token"), store, cat);
                synchronized (store) {
                    store.currentUpload = raw;
                    JsonElement data = found.handler.handle(req);
                    reply = envelope(0, req.message, data == null ? new JsonObject() : data);
                }
            }
        } catch (ApiError e) {
            reply = envelope(e.code, e.getMessage(), JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            status = 500;
            reply = envelope(500, "server error: " + e, JsonNull.INSTANCE);
            e.printStackTrace();
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * Stands in for the web pages the app opens at fixed addresses (agreements, help and
     * activity pages), served under web/&lt;host&gt;/&lt;path&gt;: a page titled with its name.
     */
    private static void page(HttpExchange ex, String address) throws IOException {
        String name = address.substring(address.lastIndexOf('/') + 1).replaceAll("\\.html?$", "");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>"
                + "<body><h1>" + name + "</h1><p>" + address + "</p></body></html>";
        byte[] out = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null || v.trim().isEmpty() ? null : v.trim();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static JsonElement parseBody(byte[] raw) {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            return new JsonParser().parse(text);
        } catch (RuntimeException e) {
            // Not JSON (an upload): the handler that wants it reads the raw bytes.
            return new JsonObject();
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            if (eq < 0) q.put(decode(pair), "");
            else q.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // ---- JSON helpers shared by the handlers ----

    /** Builds an object from key/value pairs; values go through {@link #j}. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], j(kv[i + 1]));
        return o;
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof BigDecimal) return new JsonPrimitive(money((BigDecimal) v));
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(j(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    static BigDecimal money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    static JsonObject page(List<JsonElement> all, int page, int size, String listKey) {
        int p = Math.max(page, 1);
        int s = Math.max(size, 1);
        int from = Math.min((p - 1) * s, all.size());
        int to = Math.min(from + s, all.size());
        return o(listKey, new ArrayList<>(all.subList(from, to)), "count", all.size(),
                "totalPages", Math.max(1, (all.size() + s - 1) / s), "page", p);
    }

    static String time(long millis) {
        return millis <= 0 ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
