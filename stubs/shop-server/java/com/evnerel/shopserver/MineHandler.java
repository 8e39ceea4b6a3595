// Stand-in for the shop's server: "mine" endpoints (addresses, collections, footprints, coupons, messages, balance).
package com.evnerel.shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.evnerel.shopserver.Catalogue.i;
import static com.evnerel.shopserver.Catalogue.l;
import static com.evnerel.shopserver.Catalogue.m;
import static com.evnerel.shopserver.Catalogue.s;
import static com.evnerel.shopserver.ShopServer.ApiError;
import static com.evnerel.shopserver.ShopServer.Req;
import static com.evnerel.shopserver.ShopServer.o;

final class MineHandler {
    private static final String[] MESSAGE_TYPES = {"benefit", "order", "system"};

    void register(ShopServer s) {
        s.on("GET wx/address/list", this::addressList);
        s.on("GET wx/address/detail", r -> detailAddress(r, mine(r.user(), r.qi("id", 0))));
        s.on("POST wx/address/delete", this::deleteAddress);
        s.on("PUT wx/address/default", this::setDefault);
        s.on("POST wx/address/save", this::saveAddress);
        s.on("GET api/v1/cerf/cerf", this::addressIdNo);
        s.on("GET wx/collect/list", this::collectList);
        s.on("POST wx/collect/add", this::collect);
        s.on("DELETE wx/collect/delete/{type}/{valueId}", this::uncollect);
        s.on("GET wx/footprint/list", this::footprints);
        s.on("POST wx/footprint/delete", this::deleteFootprint);
        s.on("GET api/v1/coupon/getByPage", this::couponCenter);
        s.on("POST api/v1/coupon/receiveCoupon", this::receiveCoupon);
        s.on("GET api/v1/coupon/getCoupon", this::myCoupons);
        s.on("GET api/v1.0/message/read/new", this::unread);
        s.on("GET api/v1.0/message/{messageType}", this::messages);
        s.on("POST api/v1.0/message/{messageType}/read", this::markRead);
        s.on("GET api/v1/user/alllCenter", this::mineCount);
        s.on("GET api/v1/user/myAccount", this::account);
        s.on("POST api/v1/promote/newUser", this::newUserMoney);
    }

    // ---- addresses ----

    /** The address with this id; with id 0 the default one (or the first), null when there is none. */
    static Store.Address address(Store.User u, int id) {
        if (id > 0) return mine(u, id);
        for (Store.Address a : u.addresses) if (a.isDefault) return a;
        return u.addresses.isEmpty() ? null : u.addresses.get(0);
    }

    static Store.Address mine(Store.User u, int id) {
        for (Store.Address a : u.addresses) if (a.id == id) return a;
        throw new ApiError(ShopServer.NOT_FOUND, "地址不存在");
    }

    static String fullAddress(Req r, Store.Address a) {
        return (r.cat.regionName(a.provinceId) + r.cat.regionName(a.cityId) + r.cat.regionName(a.areaId)
                + r.cat.regionName(a.townId)) + " " + a.address;
    }

    private static JsonObject addressBean(Req r, Store.Address a) {
        return o("id", a.id, "name", a.name, "mobile", a.mobile, "detailedAddress", fullAddress(r, a),
                "isDefault", a.isDefault, "idNo", a.idNo);
    }

    static JsonObject detailAddress(Req r, Store.Address a) {
        return o("id", a.id, "name", a.name, "mobile", a.mobile, "address", a.address,
                "provinceId", a.provinceId, "cityId", a.cityId, "areaId", a.areaId, "districtId", a.areaId,
                "townId", a.townId, "provinceName", r.cat.regionName(a.provinceId), "cityName", r.cat.regionName(a.cityId),
                "areaName", r.cat.regionName(a.areaId), "townName", r.cat.regionName(a.townId),
                "isDefault", a.isDefault, "idNo", a.idNo);
    }

    private JsonElement addressList(Req r) {
        List<JsonElement> out = new ArrayList<>();
        for (Store.Address a : r.user().addresses) out.add(addressBean(r, a));
        return ShopServer.j(out);
    }

    private JsonElement deleteAddress(Req r) {
        Store.User u = r.user();
        Store.Address a = mine(u, r.bi("id", 0));
        u.addresses.remove(a);
        if (a.isDefault && !u.addresses.isEmpty()) u.addresses.get(0).isDefault = true;
        r.message = "删除成功";
        return new JsonObject();
    }

    private JsonElement setDefault(Req r) {
        Store.User u = r.user();
        Store.Address a = mine(u, r.bi("id", 0));
        for (Store.Address x : u.addresses) x.isDefault = x == a;
        r.message = "设置成功";
        return o("addressId", String.valueOf(a.id), "data", addressBean(r, a));
    }

    /** Checks that a region id exists at the expected place of the province/city/area/town chain. */
    private static void region(Req r, int id, int parent, String what) {
        JsonObject x = r.cat.regions.get(id);
        if (x == null || i(x, "pid") != parent) throw new ApiError(ShopServer.BAD_REQUEST, "请选择正确的" + what);
    }

    private JsonElement saveAddress(Req r) {
        Store.User u = r.user();
        int id = r.bi("id", 0);
        String name = r.need("name");
        if (name.length() > 20) throw new ApiError(ShopServer.BAD_REQUEST, "收货人姓名过长");
        String mobile = AccountHandler.mobile(r);
        String detail = r.need("address");
        int province = r.bi("provinceId", 0), city = r.bi("cityId", 0), area = r.bi("areaId", 0), town = r.bi("townId", 0);
        region(r, province, 0, "省份");
        region(r, city, province, "城市");
        region(r, area, city, "区县");
        if (town > 0) region(r, town, area, "街道");
        Store.Address a = id > 0 ? mine(u, id) : new Store.Address();
        if (id <= 0) {
            a.id = r.store.nextAddressId();
            u.addresses.add(a);
        }
        a.name = name;
        a.mobile = mobile;
        a.address = detail;
        a.provinceId = province;
        a.cityId = city;
        a.areaId = area;
        a.townId = Math.max(town, 0);
        if (r.bb("isDefault") || u.addresses.size() == 1) {
            for (Store.Address x : u.addresses) x.isDefault = x == a;
        }
        r.message = "保存成功!";
        return o("addressId", String.valueOf(a.id), "data", addressBean(r, a));
    }

    /** Records the receiver's identity number on an address (needed for cross-border goods). */
    private JsonElement addressIdNo(Req r) {
        Store.Address a = mine(r.user(), r.qi("addressId", 0));
        String idNo = r.q("idNo");
        if (!CreditHandler.validIdNo(idNo)) throw new ApiError(ShopServer.BAD_REQUEST, "身份证号码不正确");
        a.idNo = idNo.toUpperCase();
        r.message = "身份证已保存";
        return new JsonObject();
    }

    // ---- collections and footprints ----

    private JsonElement collectList(Req r) {
        Store.User u = r.user();
        List<JsonElement> out = new ArrayList<>();
        List<Long> ids = new ArrayList<>(u.collections.keySet());
        for (int k = ids.size() - 1; k >= 0; k--) {
            JsonObject g = r.cat.goods.get(ids.get(k));
            if (g == null) continue;
            out.add(o("valueId", l(g, "id"), "type", 0, "name", s(g, "name"), "brief", s(g, "brief"),
                    "picUrl", s(g, "picUrl"), "retailPrice", m(g, "retailPrice")));
        }
        return ShopServer.page(out, r.qi("page", 1), r.qi("size", 10), "collectList");
    }

    private JsonElement collect(Req r) {
        Store.User u = r.user();
        if (r.bi("type", 0) != 0) throw new ApiError(ShopServer.BAD_REQUEST, "只能收藏商品");
        long id = l(r.cat.goods(r.bl("valueId", 0)), "id");
        if (u.collections.containsKey(id)) throw new ApiError(ShopServer.NOT_ALLOWED, "已收藏");
        u.collections.put(id, System.currentTimeMillis());
        r.message = "收藏成功";
        return new JsonObject();
    }

    private JsonElement uncollect(Req r) {
        Store.User u = r.user();
        if (!"0".equals(r.p("type"))) throw new ApiError(ShopServer.BAD_REQUEST, "只能收藏商品");
        if (u.collections.remove(Long.parseLong(r.p("valueId"))) == null) throw new ApiError(ShopServer.NOT_FOUND, "未收藏该商品");
        r.message = "已取消收藏";
        return new JsonObject();
    }

    private JsonElement footprints(Req r) {
        Store.User u = r.user();
        int size = Math.max(r.qi("size", 10), 1);
        int page = Math.max(r.qi("page", 1), 1);
        List<Store.Footprint> all = u.footprints;
        Map<String, List<JsonElement>> byDay = new LinkedHashMap<>();
        for (int k = (page - 1) * size; k < Math.min(all.size(), page * size); k++) {
            Store.Footprint f = all.get(k);
            JsonObject g = r.cat.goods.get(f.goodsId);
            if (g == null) continue;
            byDay.computeIfAbsent(ShopServer.day(f.time), d -> new ArrayList<>()).add(o("id", f.id, "goodsId", f.goodsId,
                    "name", s(g, "name"), "brief", s(g, "brief"), "picUrl", s(g, "picUrl"),
                    "retailPrice", m(g, "retailPrice"), "addTime", ShopServer.time(f.time)));
        }
        List<JsonElement> groups = new ArrayList<>();
        for (Map.Entry<String, List<JsonElement>> e : byDay.entrySet()) groups.add(o("date", e.getKey(), "data", e.getValue()));
        return o("footprintList", groups, "totalPages", Math.max(1, (all.size() + size - 1) / size), "count", all.size());
    }

    private JsonElement deleteFootprint(Req r) {
        Store.User u = r.user();
        int id = r.bi("footprintId", 0);
        if (!u.footprints.removeIf(f -> f.id == id)) throw new ApiError(ShopServer.NOT_FOUND, "足迹不存在");
        r.message = "删除成功";
        return new JsonObject();
    }

    // ---- coupons ----

    static JsonObject couponJson(Req r, int couponId, Store.UserCoupon uc) {
        JsonObject c = r.cat.coupons.get(couponId);
        boolean relative = i(c, "effectiveTime") > 0;
        long end = uc == null ? 0 : CartHandler.expiry(c, uc);
        return o("id", couponId, "name", s(c, "name"), "money", m(c, "money"), "fullReduction", m(c, "fullReduction"),
                "couponType", i(c, "couponType"), "userType", i(c, "userType"), "cetogoryId", l(c, "cetogoryId"),
                "imageurl", s(c, "imageurl"), "effectiveTime", i(c, "effectiveTime"),
                "startTime", uc != null && relative ? ShopServer.time(uc.claimTime) : s(c, "startTime"),
                "endTime", uc != null && relative ? ShopServer.time(end) : s(c, "endTime"),
                "received", uc != null, "used", uc != null && uc.usedOrderId != 0);
    }

    private JsonElement couponCenter(Req r) {
        Store.User u = r.userOrNull();
        long now = System.currentTimeMillis();
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : r.cat.coupons.values()) {
            if (CartHandler.parseTime(s(c, "endTime"), Long.MAX_VALUE) < now) continue;
            int id = i(c, "id");
            out.add(couponJson(r, id, u == null ? null : u.coupons.get(id)));
        }
        return o("couponList", out);
    }

    private JsonElement receiveCoupon(Req r) {
        Store.User u = r.user();
        if (r.bi("userId", u.id) != u.id) throw new ApiError(ShopServer.NOT_ALLOWED, "用户不匹配");
        int id = r.bi("couponId", 0);
        JsonObject c = r.cat.coupons.get(id);
        if (c == null) throw new ApiError(ShopServer.NOT_FOUND, "优惠券不存在");
        if (u.coupons.containsKey(id)) throw new ApiError(ShopServer.NOT_ALLOWED, "您已领取过该优惠券");
        if (CartHandler.parseTime(s(c, "endTime"), Long.MAX_VALUE) < System.currentTimeMillis()) {
            throw new ApiError(ShopServer.NOT_ALLOWED, "优惠券已过期");
        }
        if (i(c, "total") > 0 && i(c, "claimed") >= i(c, "total")) throw new ApiError(ShopServer.NOT_ALLOWED, "优惠券已领完");
        if (i(c, "userType") == 1 && OrderHandler.hasPaidOrder(u)) throw new ApiError(ShopServer.NOT_ALLOWED, "仅限新用户领取");
        if (i(c, "userType") == 3 && !u.credit) throw new ApiError(ShopServer.NOT_ALLOWED, "仅限认证会员领取");
        Store.UserCoupon uc = new Store.UserCoupon();
        uc.couponId = id;
        uc.claimTime = System.currentTimeMillis();
        u.coupons.put(id, uc);
        c.addProperty("claimed", i(c, "claimed") + 1);
        r.message = "领取成功";
        return couponJson(r, id, uc);
    }

    /** couponEmploy 0 usable, 1 used, 2 expired. */
    private JsonElement myCoupons(Req r) {
        Store.User u = r.user();
        int employ = r.qi("couponEmploy", 0);
        long now = System.currentTimeMillis();
        List<JsonElement> out = new ArrayList<>();
        for (Store.UserCoupon uc : u.coupons.values()) {
            JsonObject c = r.cat.coupons.get(uc.couponId);
            boolean used = uc.usedOrderId != 0;
            boolean expired = !used && CartHandler.expiry(c, uc) < now;
            int state = used ? 1 : expired ? 2 : 0;
            if (state == employ) out.add(couponJson(r, uc.couponId, uc));
        }
        return ShopServer.page(out, r.qi("page", 1), r.qi("size", 20), "couponList");
    }

    // ---- messages ----

    private static String messageType(String type) {
        for (String t : MESSAGE_TYPES) if (t.equals(type)) return t;
        throw new ApiError(ShopServer.NOT_FOUND, "未知消息类型");
    }

    private JsonElement messages(Req r) {
        Store.User u = r.user();
        List<JsonElement> out = new ArrayList<>();
        for (Store.Message m : r.store.messages(u, messageType(r.p("messageType")))) {
            out.add(o("id", m.id, "title", m.title, "text", m.text, "photo", m.photo, "url", m.url,
                    "create_time", m.time, "read", u.readMessages.contains(m.id)));
        }
        return ShopServer.page(out, r.qi("page", 1), r.qi("size", 10), "list");
    }

    private JsonElement markRead(Req r) {
        Store.User u = r.user();
        for (Store.Message m : r.store.messages(u, messageType(r.p("messageType")))) u.readMessages.add(m.id);
        return new JsonObject();
    }

    private JsonElement unread(Req r) {
        Store.User u = r.user();
        JsonObject out = new JsonObject();
        for (String t : MESSAGE_TYPES) {
            int n = 0;
            for (Store.Message m : r.store.messages(u, t)) if (!u.readMessages.contains(m.id)) n++;
            out.addProperty(t, n);
        }
        return out;
    }

    // ---- counters and balance ----

    private JsonElement mineCount(Req r) {
        Store.User u = r.user();
        if (r.qi("userId", u.id) != u.id) throw new ApiError(ShopServer.NOT_ALLOWED, "用户不匹配");
        long now = System.currentTimeMillis();
        int usable = 0;
        for (Store.UserCoupon uc : u.coupons.values()) {
            if (uc.usedOrderId == 0 && CartHandler.expiry(r.cat.coupons.get(uc.couponId), uc) >= now) usable++;
        }
        return o("countByFootprint", u.footprints.size(), "countByCollent", u.collections.size(),
                "countByCoupon", usable, "userAccountBalance", u.balance);
    }

    private JsonElement account(Req r) {
        Store.User u = r.user();
        return o("balance", u.balance, "creditLine", u.creditLine, "restLine", u.restLine);
    }

    private JsonElement newUserMoney(Req r) {
        Store.User u = r.user();
        if (u.newUser != 0) throw new ApiError(ShopServer.NOT_ALLOWED, "新人红包已领取");
        BigDecimal amount = r.cat.root.get("newUserMoney").getAsBigDecimal();
        u.balance = u.balance.add(amount);
        u.newUser = 1;
        r.message = "领取成功";
        return o("balance", amount);
    }
}
