// Stand-in for the shop's server: the catalogue, loaded from the data file shipped beside the server.
package com.evnerel.shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.evnerel.shopserver.ShopServer.o;

/**
 * Categories, brands, goods with specifications and products, activities, coupons and the other
 * fixed data. Stock and sales live in the loaded objects and change as orders are placed and paid.
 */
final class Catalogue {
    final JsonObject root;
    final Map<Long, JsonObject> goods = new LinkedHashMap<>();
    final Map<Long, JsonObject> products = new LinkedHashMap<>();
    final Map<Long, JsonObject> categories = new LinkedHashMap<>();
    final Map<Long, JsonObject> brands = new LinkedHashMap<>();
    final Map<Long, JsonObject> activities = new LinkedHashMap<>();
    final Map<Long, JsonObject> rules = new LinkedHashMap<>();
    final Map<Integer, JsonObject> coupons = new LinkedHashMap<>();
    final Map<Integer, JsonObject> regions = new LinkedHashMap<>();
    final List<JsonObject> comments = new ArrayList<>();

    private Catalogue(JsonObject root) {
        this.root = root;
        for (JsonObject c : list("categories")) categories.put(c.get("id").getAsLong(), c);
        for (JsonObject b : list("brands")) brands.put(b.get("id").getAsLong(), b);
        for (JsonObject g : list("goods")) {
            long id = g.get("id").getAsLong();
            goods.put(id, g);
            for (JsonElement p : g.getAsJsonArray("products")) {
                JsonObject po = p.getAsJsonObject();
                po.addProperty("goodsId", id);
                products.put(po.get("id").getAsLong(), po);
            }
        }
        for (JsonObject a : list("activities")) activities.put(a.get("ruleId").getAsLong(), a);
        for (JsonObject r : list("rules")) rules.put(r.get("id").getAsLong(), r);
        for (JsonObject c : list("coupons")) coupons.put(c.get("id").getAsInt(), c);
        for (JsonObject r : list("regions")) regions.put(r.get("id").getAsInt(), r);
        comments.addAll(list("comments"));
    }

    static Catalogue load(String resource) {
        try (InputStream in = Catalogue.class.getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("data file not on the classpath: " + resource);
            return new Catalogue(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
    }

    List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray a = root.getAsJsonArray(key);
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    JsonObject goods(long id) {
        JsonObject g = goods.get(id);
        if (g == null) throw new ShopServer.ApiError(ShopServer.NOT_FOUND, "商品不存在");
        return g;
    }

    JsonObject product(long id) {
        JsonObject p = products.get(id);
        if (p == null) throw new ShopServer.ApiError(ShopServer.NOT_FOUND, "商品规格不存在");
        return p;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long l(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static int i(JsonObject o, String key) {
        return (int) l(o, key);
    }

    static boolean b(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static BigDecimal m(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? BigDecimal.ZERO : e.getAsBigDecimal();
    }

    /** Root category of a goods item's category (itself when it is a root). */
    long rootCategory(long categoryId) {
        JsonObject c = categories.get(categoryId);
        return c == null || l(c, "pid") == 0 ? categoryId : l(c, "pid");
    }

    /** The goods card (entity Goods). */
    JsonObject card(JsonObject g) {
        return o("id", l(g, "id"), "name", s(g, "name"), "brief", s(g, "brief"), "picUrl", s(g, "picUrl"),
                "retailPrice", m(g, "retailPrice"), "counterPrice", m(g, "counterPrice"),
                "sales", i(g, "sales"), "unit", s(g, "unit"));
    }

    /** A product (entity Product). */
    JsonObject productJson(JsonObject p) {
        return o("id", l(p, "id"), "goodsId", l(p, "goodsId"), "price", m(p, "price"), "number", i(p, "number"),
                "limitNum", i(p, "limitNum"), "url", s(p, "url") != null ? s(p, "url") : s(goods(l(p, "goodsId")), "picUrl"),
                "specificationList", p.get("specs"));
    }

    List<String> specs(JsonObject p) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("specs")) out.add(e.getAsString());
        return out;
    }

    JsonObject brandJson(JsonObject b) {
        BigDecimal floor = null;
        for (JsonObject g : goods.values()) {
            if (l(g, "brandId") == l(b, "id") && (floor == null || m(g, "retailPrice").compareTo(floor) < 0)) {
                floor = m(g, "retailPrice");
            }
        }
        JsonObject out = b.deepCopy();
        out.add("floorPrice", ShopServer.j(floor == null ? BigDecimal.ZERO : floor));
        return out;
    }

    JsonObject categoryJson(JsonObject c) {
        return o("id", l(c, "id"), "name", s(c, "name"), "iconUrl", s(c, "iconUrl"), "picUrl", s(c, "picUrl"),
                "pid", l(c, "pid"));
    }

    List<JsonObject> children(long pid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : categories.values()) if (l(c, "pid") == pid) out.add(c);
        return out;
    }

    // ---- flash sale sessions: today's start times from the data file ----

    long sessionStart(String hhmm) {
        String[] p = hhmm.split(":");
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(p[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(p[1]));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    long sessionEnd(String hhmm) {
        return sessionStart(hhmm) + root.getAsJsonObject("seckill").get("hours").getAsLong() * 3600_000L;
    }

    List<String> sessions() {
        List<String> out = new ArrayList<>();
        for (JsonElement e : root.getAsJsonObject("seckill").getAsJsonArray("sessions")) out.add(e.getAsString());
        return out;
    }

    /** Whether an activity's price applies now: flash-sale items only while their session runs. */
    boolean activityRunning(JsonObject a, long now) {
        String session = s(a, "session");
        return session == null || (now >= sessionStart(session) && now < sessionEnd(session));
    }

    /** Entity ActivityGoods for an activity entry. */
    JsonObject activityJson(JsonObject a) {
        JsonObject g = goods(l(a, "goodsId"));
        JsonObject p = product(l(a, "productId"));
        int sold = i(a, "sold");
        int stock = i(a, "stock");
        String session = s(a, "session");
        BigDecimal percentage = stock + sold == 0 ? BigDecimal.ZERO
                : BigDecimal.valueOf(sold * 100L).divide(BigDecimal.valueOf(stock + sold), 2, java.math.RoundingMode.HALF_UP);
        return o("activityId", i(a, "activityId"), "ruleId", l(a, "ruleId"), "goodsId", l(g, "id"),
                "productId", l(p, "id"), "goodsName", s(g, "name"), "goodsBrief", s(g, "brief"),
                "picUrl", s(g, "picUrl"), "price", m(p, "price"), "activityPrice", m(a, "activityPrice"),
                "counterPrice", m(g, "counterPrice"), "limitNum", i(a, "limitNum"), "sold", sold,
                "percentage", percentage, "userType", i(a, "userType"),
                "startTime", session == null ? null : ShopServer.time(sessionStart(session)),
                "endTime", session == null ? null : ShopServer.time(sessionEnd(session)));
    }

    String regionName(int id) {
        JsonObject r = regions.get(id);
        return r == null ? "" : s(r, "name");
    }
}
