// Stand-in for the shop's server: catalogue endpoints (home, categories, brands, goods lists and detail, search, activities, help, regions, uploads).
package com.evnerel.shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.evnerel.shopserver.Catalogue.b;
import static com.evnerel.shopserver.Catalogue.i;
import static com.evnerel.shopserver.Catalogue.l;
import static com.evnerel.shopserver.Catalogue.m;
import static com.evnerel.shopserver.Catalogue.s;
import static com.evnerel.shopserver.ShopServer.ApiError;
import static com.evnerel.shopserver.ShopServer.Req;
import static com.evnerel.shopserver.ShopServer.o;

final class CatalogueHandler {

    void register(ShopServer s) {
        s.on("GET wx/goods/list", this::goodsList);
        s.on("GET wx/goods/goodsDetail/{goodsId}", this::goodsDetail);
        s.on("GET wx/brand/list", this::brandList);
        s.on("GET wx/brand/detail", this::brandDetail);
        s.on("GET wx/catalog/index", this::catalogIndex);
        s.on("GET wx/catalog/current", this::catalogCurrent);
        s.on("GET wx/comment/commentList", this::commentList);
        s.on("GET wx/comment/count", this::commentCount);
        s.on("GET wx/search/index", this::searchIndex);
        s.on("GET wx/search/helper", this::searchHelper);
        s.on("POST wx/search/clearhistory", this::clearHistory);
        s.on("GET wx/home/banner", r -> o("bannerList", r.cat.root.get("banners")));
        s.on("GET wx/home/channel", this::channels);
        s.on("GET wx/home/brandList", this::homeBrands);
        s.on("GET wx/home/newGoodsList", this::homeNewGoods);
        s.on("GET wx/home/newHotGoodsList", this::newHotGoods);
        s.on("GET api/v1/activity/spikeTime", this::spikeTimes);
        s.on("GET api/v1/activity/spikeGoods", this::spikeGoods);
        s.on("POST api/v1/activity/spikeGoodsList", this::spikeGoodsList);
        s.on("GET api/v1/activity/newExclusive", this::exclusiveGoods);
        s.on("GET api/v1/issue/list", r -> o("list", r.cat.root.get("questions")));
        s.on("GET api/v1/region/list/{pid}", this::regions);
        s.on("GET api/v1/promote/getH5Url", this::promoteUrl);
        s.on("GET rc/api/v1/photopath", this::uploadConfig);
        s.on("POST os/storage/ossUpload", this::upload);
    }

    private static List<JsonObject> filtered(Req r) {
        String keyword = r.q("keyword");
        long brandId = r.ql("brandId", 0);
        boolean hot = "true".equals(r.q("isHot"));
        boolean isNew = "true".equals(r.q("isNew"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : r.cat.goods.values()) {
            if (hot && !b(g, "isHot")) continue;
            if (isNew && !b(g, "isNew")) continue;
            if (brandId != 0 && l(g, "brandId") != brandId) continue;
            if (keyword != null && !matches(g, keyword)) continue;
            out.add(g);
        }
        return out;
    }

    private static boolean matches(JsonObject g, String keyword) {
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        if (k.isEmpty()) return true;
        String text = (s(g, "name") + " " + s(g, "brief") + " " + s(g, "keywords")).toLowerCase(Locale.ROOT);
        return text.contains(k);
    }

    private JsonElement goodsList(Req r) {
        List<JsonObject> base = filtered(r);
        String keyword = r.q("keyword");
        if (keyword != null && r.qi("page", 1) <= 1) {
            r.store.keywordCounts.merge(keyword.trim(), 1, Integer::sum);
            Store.User u = r.userOrNull();
            if (u != null) {
                u.searchHistory.remove(keyword.trim());
                u.searchHistory.add(0, keyword.trim());
            }
        }
        // The category menu offers the categories of the result before the category filter.
        Map<Long, JsonObject> cats = new LinkedHashMap<>();
        for (JsonObject g : base) {
            JsonObject c = r.cat.categories.get(l(g, "categoryId"));
            if (c != null) cats.put(l(c, "id"), r.cat.categoryJson(c));
        }
        long categoryId = r.ql("categoryId", 0);
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : base) {
            long c = l(g, "categoryId");
            if (categoryId <= 0 || c == categoryId || r.cat.rootCategory(c) == categoryId) goods.add(g);
        }
        if ("retail_price".equals(r.q("sort"))) {
            Comparator<JsonObject> byPrice = Comparator.comparing(g -> m(g, "retailPrice"));
            goods.sort("desc".equalsIgnoreCase(r.q("order")) ? byPrice.reversed() : byPrice);
        }
        List<JsonElement> cards = new ArrayList<>();
        for (JsonObject g : goods) cards.add(r.cat.card(g));
        JsonObject page = ShopServer.page(cards, r.qi("page", 1), r.qi("size", 10), "goodsList");
        page.add("categoryList", ShopServer.j(new ArrayList<>(cats.values())));
        return page;
    }

    private JsonElement goodsDetail(Req r) {
        long id = Long.parseLong(r.p("goodsId"));
        JsonObject g = r.cat.goods(id);
        Store.User u = r.userOrNull();
        long now = System.currentTimeMillis();
        if (u != null) {
            u.footprints.removeIf(f -> f.goodsId == id && ShopServer.day(f.time).equals(ShopServer.day(now)));
            Store.Footprint f = new Store.Footprint();
            f.id = r.store.nextFootprintId();
            f.goodsId = id;
            f.time = now;
            u.footprints.add(0, f);
        }
        JsonArray products = new JsonArray();
        for (JsonElement p : g.getAsJsonArray("products")) products.add(r.cat.productJson(p.getAsJsonObject()));
        JsonArray specs = new JsonArray();
        int si = 0;
        for (JsonElement e : g.getAsJsonArray("specifications")) {
            JsonObject spec = e.getAsJsonObject();
            long specId = id * 1000 + (++si) * 100;
            JsonArray children = new JsonArray();
            // values without a further level carry no id and no childList: the app's picker
            // matches those against the products' spec texts
            for (JsonElement v : spec.getAsJsonArray("values")) {
                children.add(o("specification", v.getAsString()));
            }
            specs.add(o("id", specId, "specification", s(spec, "name"), "childList", children));
        }
        List<JsonElement> activities = new ArrayList<>();
        for (JsonObject a : r.cat.activities.values()) {
            if (l(a, "goodsId") == id && (s(a, "session") == null || now < r.cat.sessionEnd(s(a, "session")))) {
                activities.add(r.cat.activityJson(a));
            }
        }
        List<JsonElement> comments = comments(r, id, false);
        JsonObject brand = r.cat.brands.get(l(g, "brandId"));
        JsonObject info = r.cat.card(g);
        for (String k : new String[]{"detail", "gallery", "goodsType", "subTitle", "videoUrl", "globalPurchasing",
                "gift", "activityBrief", "categoryId", "brandId"}) {
            if (g.has(k)) info.add(k, g.get(k));
        }
        return o("goodsInfo", info, "productList", products, "specificationList", specs,
                "attributeList", g.get("attributes"), "brand", brand == null ? null : r.cat.brandJson(brand),
                "goodsComment", o("count", comments.size(), "commentList", comments.subList(0, Math.min(3, comments.size()))),
                "activityProductList", activities, "instalmentList", instalments(r, m(g, "retailPrice")),
                "userHasCollect", u != null && u.collections.containsKey(id) ? 1 : 0);
    }

    /** Credit instalment options for a price, from the credit settings of the data file. */
    static List<JsonElement> instalments(Req r, BigDecimal price) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : r.cat.root.getAsJsonObject("credit").getAsJsonArray("installments")) {
            JsonObject plan = e.getAsJsonObject();
            int nper = i(plan, "nper");
            BigDecimal fee = price.multiply(m(plan, "rate")).setScale(2, RoundingMode.HALF_UP);
            BigDecimal capital = price.divide(BigDecimal.valueOf(nper), 2, RoundingMode.HALF_UP);
            out.add(o("nper", nper, "perCapital", capital, "perFee", fee, "perAmount", capital.add(fee)));
        }
        return out;
    }

    private static List<JsonElement> comments(Req r, long goodsId, boolean withPictures) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : r.cat.comments) {
            if (l(c, "goodsId") != goodsId) continue;
            if (withPictures && (c.get("picList") == null || c.getAsJsonArray("picList").size() == 0)) continue;
            found.add(c);
        }
        found.sort((a, b) -> String.valueOf(s(b, "addTime")).compareTo(String.valueOf(s(a, "addTime"))));
        return new ArrayList<>(found);
    }

    private JsonElement commentList(Req r) {
        List<JsonElement> all = comments(r, r.ql("valueId", 0), r.qi("showType", 0) == 1);
        return ShopServer.page(all, r.qi("page", 1), r.qi("size", 10), "commentList");
    }

    private JsonElement commentCount(Req r) {
        long id = r.ql("valueId", 0);
        return o("allCount", comments(r, id, false).size(), "hasPicCount", comments(r, id, true).size());
    }

    private JsonElement brandList(Req r) {
        List<JsonElement> all = new ArrayList<>();
        for (JsonObject b : r.cat.brands.values()) all.add(r.cat.brandJson(b));
        return ShopServer.page(all, r.qi("page", 1), r.qi("size", 10), "brandList");
    }

    private JsonElement brandDetail(Req r) {
        JsonObject b = r.cat.brands.get(r.ql("id", 0));
        if (b == null) throw new ApiError(ShopServer.NOT_FOUND, "品牌不存在");
        return o("brand", r.cat.brandJson(b));
    }

    private JsonElement homeBrands(Req r) {
        List<JsonElement> all = new ArrayList<>();
        for (JsonObject b : r.cat.brands.values()) all.add(r.cat.brandJson(b));
        return ShopServer.page(all, 1, r.cat.root.get("homeBrandCount").getAsInt(), "brandList");
    }

    private JsonElement catalogIndex(Req r) {
        List<JsonObject> roots = r.cat.children(0);
        if (roots.isEmpty()) return o("categoryList", new JsonArray());
        return current(r, roots.get(0), roots);
    }

    private JsonElement catalogCurrent(Req r) {
        JsonObject c = r.cat.categories.get(r.ql("id", 0));
        if (c == null) throw new ApiError(ShopServer.NOT_FOUND, "分类不存在");
        return current(r, c, r.cat.children(0));
    }

    private static JsonElement current(Req r, JsonObject c, List<JsonObject> roots) {
        List<JsonElement> rootJson = new ArrayList<>();
        for (JsonObject x : roots) rootJson.add(r.cat.categoryJson(x));
        List<JsonElement> subs = new ArrayList<>();
        for (JsonObject x : r.cat.children(l(c, "id"))) subs.add(r.cat.categoryJson(x));
        return o("categoryList", rootJson, "currentCategory", r.cat.categoryJson(c), "currentSubCategory", subs);
    }

    private JsonElement channels(Req r) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : r.cat.children(0)) {
            // The brand pseudo-root (the app's Config.buildVariantCode) lives in the category tab only.
            if (b(c, "brands")) continue;
            out.add(o("id", l(c, "id"), "name", s(c, "name"), "iconUrl", s(c, "iconUrl")));
        }
        return o("channel", out);
    }

    private JsonElement homeNewGoods(Req r) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject g : r.cat.goods.values()) if (b(g, "isNew")) out.add(r.cat.card(g));
        return o("hotGoodsList", out.subList(0, Math.min(out.size(), 6)));
    }

    private JsonElement newHotGoods(Req r) {
        List<JsonObject> picked = new ArrayList<>();
        for (JsonObject g : r.cat.goods.values()) if (b(g, "isNew") || b(g, "isHot")) picked.add(g);
        picked.sort((a, b) -> i(b, "sales") - i(a, "sales"));
        List<JsonElement> cards = new ArrayList<>();
        for (JsonObject g : picked) cards.add(r.cat.card(g));
        return ShopServer.page(cards, r.qi("page", 1), r.qi("limit", 10), "hotGoods");
    }

    private JsonElement searchIndex(Req r) {
        Store.User u = r.userOrNull();
        List<String> hot = new ArrayList<>();
        for (JsonElement e : r.cat.root.getAsJsonArray("hotKeywords")) hot.add(e.getAsString());
        List<Map.Entry<String, Integer>> searched = new ArrayList<>(r.store.keywordCounts.entrySet());
        searched.sort((a, b) -> b.getValue() - a.getValue());
        for (Map.Entry<String, Integer> e : searched) if (!hot.contains(e.getKey()) && hot.size() < 10) hot.add(e.getKey());
        List<JsonElement> hotJson = new ArrayList<>();
        for (String k : hot) hotJson.add(o("keyword", k));
        List<JsonElement> history = new ArrayList<>();
        if (u != null) for (String k : u.searchHistory) history.add(o("keyword", k));
        return o("defaultKeyword", o("keyword", r.cat.root.get("defaultKeyword").getAsString()),
                "hotKeywordList", hotJson, "historyKeywordList", history);
    }

    private JsonElement searchHelper(Req r) {
        JsonArray out = new JsonArray();
        String k = r.q("keyword");
        if (k == null) return out;
        for (JsonObject g : r.cat.goods.values()) {
            if (out.size() < 10 && matches(g, k)) out.add(s(g, "name"));
        }
        return out;
    }

    private JsonElement clearHistory(Req r) {
        r.user().searchHistory.clear();
        r.message = "已清空搜索历史";
        return new JsonObject();
    }

    private JsonElement spikeTimes(Req r) {
        List<JsonElement> out = new ArrayList<>();
        for (String session : r.cat.sessions()) {
            out.add(o("startTime", ShopServer.time(r.cat.sessionStart(session)), "spikeTime", session,
                    "endTime", ShopServer.time(r.cat.sessionEnd(session))));
        }
        return o("list", out);
    }

    private static List<JsonElement> sessionGoods(Req r, String session) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject a : r.cat.activities.values()) {
            if (session.equals(s(a, "session"))) out.add(r.cat.activityJson(a));
        }
        return out;
    }

    /** The running session, else the next one today, else the last one of the day. */
    private JsonElement spikeGoods(Req r) {
        long now = System.currentTimeMillis();
        List<String> sessions = r.cat.sessions();
        String pick = null;
        for (String session : sessions) {
            if (now < r.cat.sessionEnd(session)) {
                pick = session;
                break;
            }
        }
        if (pick == null) pick = sessions.get(sessions.size() - 1);
        return o("seckillGoodsList", sessionGoods(r, pick), "startTime", ShopServer.time(r.cat.sessionStart(pick)),
                "endTime", ShopServer.time(r.cat.sessionEnd(pick)));
    }

    private JsonElement spikeGoodsList(Req r) {
        String start = r.need("startTime");
        for (String session : r.cat.sessions()) {
            String full = ShopServer.time(r.cat.sessionStart(session));
            if (start.equals(full) || start.equals(session) || full.startsWith(start) || start.endsWith(" " + session + ":00")) {
                return ShopServer.page(sessionGoods(r, session), r.bi("page", 1), r.bi("size", 10), "activityGoodsList");
            }
        }
        throw new ApiError(ShopServer.NOT_FOUND, "没有该场次的秒杀");
    }

    private JsonElement exclusiveGoods(Req r) {
        int userType = r.qi("userType", 0);
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject a : r.cat.activities.values()) {
            if (s(a, "session") == null && i(a, "userType") == userType) out.add(r.cat.activityJson(a));
        }
        return ShopServer.page(out, r.qi("page", 1), r.qi("size", 10), "activityGoodsList");
    }

    private JsonElement regions(Req r) {
        int pid = Integer.parseInt(r.p("pid"));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject x : r.cat.regions.values()) {
            if (i(x, "pid") == pid) out.add(o("id", i(x, "id"), "name", s(x, "name")));
        }
        return o("regionList", out);
    }

    private JsonElement promoteUrl(Req r) {
        Store.User u = r.userOrNull();
        String url = r.cat.root.get("promoteUrl").getAsString() + "?pid=" + r.qi("pid", 0)
                + (u == null ? "" : "&uid=" + u.id);
        return o("url", url);
    }

    /** The image store is this server: uploads go to os/storage/ossUpload and are served back. */
    private JsonElement uploadConfig(Req r) {
        r.user();
        return o("uploadUrl", r.store.baseUrl + "os/storage/ossUpload", "fileUrl", r.store.baseUrl + "os/storage/file/");
    }

    private JsonElement upload(Req r) {
        r.user();
        byte[] data = r.store.currentUpload;
        if (data == null || data.length == 0) throw new ApiError(ShopServer.BAD_REQUEST, "没有上传内容");
        String type = r.q("type") == null ? "file" : r.q("type");
        String name = type + "-" + r.store.hex(8);
        r.store.files.put(name, data);
        r.message = "上传成功";
        return o("id", r.store.files.size(), "name", name, "url", r.store.baseUrl + "os/storage/file/" + name);
    }
}
