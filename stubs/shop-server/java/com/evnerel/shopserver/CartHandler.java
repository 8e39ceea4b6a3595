// Stand-in for the shop's server: cart endpoints (add, count, check, delete, checkout, promotion rules).
package com.evnerel.shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.evnerel.shopserver.Catalogue.b;
import static com.evnerel.shopserver.Catalogue.i;
import static com.evnerel.shopserver.Catalogue.l;
import static com.evnerel.shopserver.Catalogue.m;
import static com.evnerel.shopserver.Catalogue.s;
import static com.evnerel.shopserver.ShopServer.ApiError;
import static com.evnerel.shopserver.ShopServer.Req;
import static com.evnerel.shopserver.ShopServer.o;

final class CartHandler {

    void register(ShopServer s) {
        s.on("GET wx/cart/index/{goodsType}", r -> cartAll(r, r.user(), type(r)));
        s.on("POST wx/cart/goodscount", r -> o("cartCount", count(r.user())));
        s.on("POST wx/cart/add", r -> add(r, false));
        s.on("POST wx/cart/fastadd", r -> add(r, true));
        s.on("POST wx/cart/checked/{goodsType}", this::check);
        s.on("POST wx/cart/update", this::update);
        s.on("POST wx/cart/delete/{goodsType}", this::delete);
        s.on("GET wx/cart/v1.4/checkout/{goodsType}", this::checkout);
        s.on("POST api/v1/activity/activityplan", this::activityPlan);
        s.on("POST api/v1/activity/activitySelected", this::activitySelected);
    }

    private static int type(Req r) {
        return Integer.parseInt(r.p("goodsType"));
    }

    static int count(Store.User u) {
        int n = 0;
        for (Store.CartItem c : u.cart) n += c.number;
        return n;
    }

    static boolean deleted(Req r, Store.CartItem c) {
        JsonObject g = r.cat.goods.get(c.goodsId);
        return g == null || g.has("onSale") && !b(g, "onSale") || !r.cat.products.containsKey(c.productId);
    }

    /** Unit price: the activity price while the activity runs and the number stays within its limit. */
    static BigDecimal unitPrice(Req r, long productId, long activityRuleId, int number) {
        JsonObject a = activityRuleId == 0 ? null : r.cat.activities.get(activityRuleId);
        if (a != null && r.cat.activityRunning(a, System.currentTimeMillis())
                && (i(a, "limitNum") == 0 || number <= i(a, "limitNum"))) {
            return m(a, "activityPrice");
        }
        return m(r.cat.product(productId), "price");
    }

    static BigDecimal line(Req r, Store.CartItem c) {
        return unitPrice(r, c.productId, c.activityRuleId, c.number).multiply(BigDecimal.valueOf(c.number));
    }

    /** Promotion rules that apply to a cart line: the brand matches and the line reaches the threshold. */
    static List<JsonObject> rules(Req r, Store.CartItem c) {
        List<JsonObject> out = new ArrayList<>();
        long brand = l(r.cat.goods(c.goodsId), "brandId");
        BigDecimal amount = line(r, c);
        for (JsonObject rule : r.cat.rules.values()) {
            if ((l(rule, "brandId") == 0 || l(rule, "brandId") == brand) && amount.compareTo(m(rule, "threshold")) >= 0) {
                out.add(rule);
            }
        }
        return out;
    }

    static BigDecimal ruleDiscount(Req r, Store.CartItem c) {
        if (c.selectedRuleId == null) return BigDecimal.ZERO;
        for (JsonObject rule : rules(r, c)) if (l(rule, "id") == c.selectedRuleId) return m(rule, "discount");
        return BigDecimal.ZERO;
    }

    static JsonObject cartJson(Req r, Store.CartItem c) {
        JsonObject g = r.cat.goods.get(c.goodsId);
        JsonObject p = r.cat.products.get(c.productId);
        JsonObject a = c.activityRuleId == 0 ? null : r.cat.activities.get(c.activityRuleId);
        return o("id", c.id, "goodsId", c.goodsId, "goodsName", g == null ? null : s(g, "name"),
                "picUrl", g == null ? null : s(g, "picUrl"), "number", c.number,
                "perLimit", a == null ? 0 : i(a, "limitNum"), "activityPrice", a == null ? null : m(a, "activityPrice"),
                "activityRuleId", c.activityRuleId, "product", p == null ? null : r.cat.productJson(p),
                "checked", c.checked, "goodsDeleted", deleted(r, c), "goodsType", c.goodsType);
    }

    static JsonObject checkedCart(Req r, Store.CartItem c) {
        JsonObject g = r.cat.goods(c.goodsId);
        return o("id", c.id, "goodsId", c.goodsId, "productId", c.productId, "goodsName", s(g, "name"),
                "picUrl", s(g, "picUrl"), "number", c.number, "price", unitPrice(r, c.productId, c.activityRuleId, c.number),
                "specifications", r.cat.specs(r.cat.product(c.productId)));
    }

    private static JsonElement cartAll(Req r, Store.User u, int goodsType) {
        List<JsonElement> list = new ArrayList<>();
        for (Store.CartItem c : u.cart) if (c.goodsType == goodsType) list.add(cartJson(r, c));
        return o("cartList", list);
    }

    private JsonElement add(Req r, boolean fast) {
        Store.User u = r.user();
        JsonObject g = r.cat.goods(r.bl("goodsId", 0));
        JsonObject p = r.cat.product(r.bl("productId", 0));
        if (l(p, "goodsId") != l(g, "id")) throw new ApiError(ShopServer.BAD_REQUEST, "商品与规格不匹配");
        if (g.has("onSale") && !b(g, "onSale")) throw new ApiError(ShopServer.NOT_ALLOWED, "商品已下架");
        int number = r.bi("number", 0);
        if (number <= 0) throw new ApiError(ShopServer.BAD_REQUEST, "购买数量必须大于0");
        long ruleId = r.bl("activityRuleId", 0);
        if (ruleId != 0) checkActivity(r, u, ruleId, l(p, "id"));
        Store.CartItem item = null;
        for (Store.CartItem c : u.cart) if (c.productId == l(p, "id") && c.activityRuleId == ruleId) item = c;
        int total = fast || item == null ? number : item.number + number;
        if (total > i(p, "number")) throw new ApiError(ShopServer.STOCK_SHORT, "库存不足");
        if (item == null) {
            item = new Store.CartItem();
            item.id = r.store.nextCartId();
            item.goodsId = l(g, "id");
            item.productId = l(p, "id");
            item.activityRuleId = ruleId;
            item.goodsType = i(g, "goodsType");
            u.cart.add(item);
        }
        item.number = total;
        item.checked = true;
        r.message = "已加入购物车";
        return fast ? o("cartId", item.id) : o("cartCount", count(u));
    }

    /** The activity must exist for this product and the user must be in the activity's audience. */
    static void checkActivity(Req r, Store.User u, long ruleId, long productId) {
        JsonObject a = r.cat.activities.get(ruleId);
        if (a == null || l(a, "productId") != productId) throw new ApiError(ShopServer.NOT_FOUND, "活动不存在");
        int userType = i(a, "userType");
        if (userType == 1 && OrderHandler.hasPaidOrder(u)) throw new ApiError(ShopServer.NOT_ALLOWED, "仅限新用户购买");
        if (userType == 3 && !u.credit) throw new ApiError(ShopServer.NOT_ALLOWED, "仅限认证会员购买");
        String session = s(a, "session");
        if (session != null && System.currentTimeMillis() >= r.cat.sessionEnd(session)) {
            throw new ApiError(ShopServer.NOT_ALLOWED, "秒杀已结束");
        }
    }

    private JsonElement check(Req r) {
        Store.User u = r.user();
        List<Long> ids = r.blist("productIds");
        boolean checked = r.bb("isChecked");
        for (Store.CartItem c : u.cart) {
            if (c.goodsType == type(r) && ids.contains(c.productId)) c.checked = checked;
        }
        return cartAll(r, u, type(r));
    }

    private JsonElement update(Req r) {
        Store.User u = r.user();
        long id = r.bl("id", 0);
        for (Store.CartItem c : u.cart) {
            if (c.id != id) continue;
            int number = r.bi("number", 0);
            if (number <= 0) throw new ApiError(ShopServer.BAD_REQUEST, "购买数量必须大于0");
            if (number > i(r.cat.product(c.productId), "number")) throw new ApiError(ShopServer.STOCK_SHORT, "库存不足");
            c.number = number;
            return cartJson(r, c);
        }
        throw new ApiError(ShopServer.NOT_FOUND, "购物车商品不存在");
    }

    private JsonElement delete(Req r) {
        Store.User u = r.user();
        List<Long> ids = r.blist("productIds");
        if (ids.isEmpty()) throw new ApiError(ShopServer.BAD_REQUEST, "请选择要删除的商品");
        u.cart.removeIf(c -> c.goodsType == type(r) && ids.contains(c.productId));
        r.message = "删除成功";
        return cartAll(r, u, type(r));
    }

    /** The checked lines of a cart tab, or the one line cartId names (buy now). */
    static List<Store.CartItem> selection(Req r, Store.User u, long cartId, int goodsType) {
        List<Store.CartItem> out = new ArrayList<>();
        for (Store.CartItem c : u.cart) {
            if (cartId > 0 ? c.id == cartId : c.checked && c.goodsType == goodsType && !deleted(r, c)) out.add(c);
        }
        if (out.isEmpty()) throw new ApiError(ShopServer.CHECKOUT_EMPTY, "请选择要结算的商品");
        for (Store.CartItem c : out) if (deleted(r, c)) throw new ApiError(ShopServer.CHECKOUT_EMPTY, "商品已下架");
        return out;
    }

    private JsonElement checkout(Req r) {
        Store.User u = r.user();
        List<Store.CartItem> items = selection(r, u, r.ql("cartId", 0), type(r));
        List<JsonElement> lines = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        boolean clearGate = false;
        for (Store.CartItem c : items) {
            lines.add(checkedCart(r, c));
            total = total.add(line(r, c));
            clearGate |= b(r.cat.goods(c.goodsId), "globalPurchasing");
        }
        // without an address the app reads the address id 0 (its "add an address" prompt)
        Store.Address address = MineHandler.address(u, r.qi("addressId", 0));
        List<JsonElement> coupons = new ArrayList<>();
        for (Store.UserCoupon uc : u.coupons.values()) {
            if (couponFits(r, uc, items)) coupons.add(MineHandler.couponJson(r, uc.couponId, uc));
        }
        // with no address on file the app reads an address of id 0 (it shows "add address")
        return o("checkedCartList", lines, "checkedAddress", address == null ? o("id", 0) : MineHandler.detailAddress(r, address),
                "couponList", coupons, "goodsTotalPrice", total, "orderTotalPrice", total, "clearGate", clearGate);
    }

    /** A claimed, unused, unexpired coupon whose goods in the selection reach its threshold. */
    static boolean couponFits(Req r, Store.UserCoupon uc, List<Store.CartItem> items) {
        JsonObject c = r.cat.coupons.get(uc.couponId);
        if (c == null || uc.usedOrderId != 0 || expiry(c, uc) < System.currentTimeMillis()) return false;
        BigDecimal amount = BigDecimal.ZERO;
        for (Store.CartItem item : items) if (couponCovers(r, c, item.goodsId)) amount = amount.add(line(r, item));
        return amount.signum() > 0 && amount.compareTo(m(c, "fullReduction")) >= 0;
    }

    static boolean couponCovers(Req r, JsonObject c, long goodsId) {
        JsonObject g = r.cat.goods(goodsId);
        long target = l(c, "cetogoryId");
        switch (i(c, "couponType")) {
            case 1:
                return l(g, "categoryId") == target || r.cat.rootCategory(l(g, "categoryId")) == target;
            case 2:
                return l(g, "brandId") == target;
            case 3:
                return goodsId == target;
            default:
                return true;
        }
    }

    /** End of a claimed coupon: days after the claim, or the coupon's fixed end time. */
    static long expiry(JsonObject c, Store.UserCoupon uc) {
        int days = i(c, "effectiveTime");
        if (days > 0) return uc.claimTime + days * 86_400_000L;
        return parseTime(s(c, "endTime"), Long.MAX_VALUE);
    }

    static long parseTime(String text, long def) {
        if (text == null) return def;
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            return def;
        }
    }

    private static Store.CartItem cartItem(Store.User u, long id) {
        for (Store.CartItem c : u.cart) if (c.id == id) return c;
        throw new ApiError(ShopServer.NOT_FOUND, "购物车商品不存在");
    }

    private JsonElement activityPlan(Req r) {
        Store.User u = r.user();
        List<JsonElement> out = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : params(r)) {
            JsonObject param = e.getAsJsonObject();
            Store.CartItem c = cartItem(u, l(param, "cartId"));
            BigDecimal amount = line(r, c);
            Long chosen = param.get("ruleId") == null || param.get("ruleId").isJsonNull() || !b(param, "selected")
                    ? null : l(param, "ruleId");
            List<JsonElement> rules = new ArrayList<>();
            BigDecimal after = amount;
            for (JsonObject rule : rules(r, c)) {
                BigDecimal ruled = amount.subtract(m(rule, "discount"));
                rules.add(o("id", l(rule, "id"), "name", s(rule, "name"), "amount", ruled));
                if (chosen != null && chosen == l(rule, "id")) after = ruled;
            }
            total = total.add(after);
            out.add(o("cart", checkedCart(r, c), "rules", rules, "amount", after));
        }
        return o("cartRuleList", out, "totalAmount", total);
    }

    private JsonElement activitySelected(Req r) {
        Store.User u = r.user();
        for (JsonElement e : params(r)) {
            JsonObject param = e.getAsJsonObject();
            Store.CartItem c = cartItem(u, l(param, "cartId"));
            if (param.get("ruleId") == null || param.get("ruleId").isJsonNull() || !b(param, "selected")) {
                c.selectedRuleId = null;
                continue;
            }
            long ruleId = l(param, "ruleId");
            boolean fits = false;
            for (JsonObject rule : rules(r, c)) fits |= l(rule, "id") == ruleId;
            if (!fits) throw new ApiError(ShopServer.NOT_ALLOWED, "该商品不满足所选活动条件");
            c.selectedRuleId = ruleId;
        }
        r.message = "活动已选择";
        return new JsonObject();
    }

    private static Iterable<JsonElement> params(Req r) {
        if (r.body == null || !r.body.isJsonArray()) throw new ApiError(ShopServer.BAD_REQUEST, "请求体应为列表");
        return r.body.getAsJsonArray();
    }
}
