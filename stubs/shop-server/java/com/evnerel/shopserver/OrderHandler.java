// Stand-in for the shop's server: order endpoints (submit, list, detail, cancel, delete, confirm, review, logistics, payments).
package com.evnerel.shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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

final class OrderHandler {
    static final int UNPAID = 101;
    static final int CANCELLED = 102;
    static final int EXPIRED = 103;
    static final int PAID = 201;
    static final int SHIPPED = 301;
    static final int RECEIVED = 401;
    static final long PAY_WINDOW_MILLIS = 48 * 3600_000L;
    static final BigDecimal CENT = new BigDecimal("0.01");

    void register(ShopServer s) {
        s.on("POST wx/order/submit/{goodsType}", this::submit);
        s.on("GET wx/order/list", this::list);
        s.on("GET wx/order/detail/{orderId}", r -> detail(r, order(r, r.user(), Integer.parseInt(r.p("orderId")))));
        s.on("POST wx/order/cancel", this::cancel);
        s.on("DELETE wx/order/delete/{orderId}", this::delete);
        s.on("POST wx/order/confirm", this::confirm);
        s.on("GET wx/order/comment", this::toComment);
        s.on("POST wx/comment/post", this::postComment);
        s.on("GET wx/express/getLogistics", this::logistics);
        s.on("POST wx/pay/whitePay", this::creditPay);
        s.on("POST wx/pay/v1.5/aliyPay", r -> channelPay(r, "alipay"));
        s.on("POST wx/pay/v1.5/wechatPay", r -> channelPay(r, "wechat"));
    }

    static boolean awaitingComment(Store.Order o) {
        if (o.status != RECEIVED) return false;
        for (Store.OrderGoods g : o.goods) if (!g.commented) return true;
        return false;
    }

    static boolean hasPaidOrder(Store.User u) {
        for (Store.Order o : u.orders) if (o.payTime > 0) return true;
        return false;
    }

    /** Time-driven changes: unpaid orders expire after 48 hours; paid orders ship after the data file's delay. */
    static void refresh(Req r, Store.User u) {
        long now = System.currentTimeMillis();
        long shipAfter = r.cat.root.get("shipAfterSeconds").getAsLong() * 1000L;
        for (Store.Order o : u.orders) {
            if (o.status == UNPAID && now - o.addTime >= PAY_WINDOW_MILLIS) {
                release(r, u, o);
                o.status = EXPIRED;
                o.endTime = o.addTime + PAY_WINDOW_MILLIS;
            } else if (o.status == PAID && now - o.payTime >= shipAfter) {
                JsonArray carriers = r.cat.root.getAsJsonArray("carriers");
                o.status = SHIPPED;
                o.shipTime = o.payTime + shipAfter;
                o.shipChannel = carriers.get(o.id % carriers.size()).getAsString();
                o.shipSn = r.store.digits(12);
                r.store.message(u, "order", "订单已发货", "您的订单" + o.orderSn + "已由" + o.shipChannel + "发出，运单号" + o.shipSn,
                        "DemoApp://push/OrderDetail?orderId=" + o.id);
            }
        }
    }

    /** Gives back what an unpaid order held: stock, activity stock and the coupon. */
    private static void release(Req r, Store.User u, Store.Order o) {
        for (Store.OrderGoods g : o.goods) {
            JsonObject p = r.cat.products.get(g.productId);
            if (p != null) p.addProperty("number", i(p, "number") + g.number);
            JsonObject a = g.activityRuleId == 0 ? null : r.cat.activities.get(g.activityRuleId);
            if (a != null) {
                a.addProperty("stock", i(a, "stock") + g.number);
                a.addProperty("sold", Math.max(0, i(a, "sold") - g.number));
            }
        }
        Store.UserCoupon uc = u.coupons.get(o.couponId);
        if (uc != null && uc.usedOrderId == o.id) uc.usedOrderId = 0;
    }

    static Store.Order order(Req r, Store.User u, int id) {
        refresh(r, u);
        for (Store.Order o : u.orders) if (o.id == id && o.status != 0) return o;
        throw new ApiError(ShopServer.NOT_FOUND, "订单不存在");
    }

    private static Store.Order bySn(Store.User u, String sn) {
        for (Store.Order o : u.orders) if (o.orderSn.equals(sn) && o.status != 0) return o;
        return null;
    }

    static String statusName(int status) {
        switch (status) {
            case UNPAID: return "待付款";
            case CANCELLED: return "已取消";
            case EXPIRED: return "已取消(超时)";
            case PAID: return "待发货";
            case SHIPPED: return "待收货";
            default: return "已完成";
        }
    }

    private static JsonObject handleOption(Store.Order o) {
        boolean closed = o.status == CANCELLED || o.status == EXPIRED || o.status == RECEIVED;
        return o("cancel", o.status == UNPAID, "delete", closed, "pay", o.status == UNPAID,
                "comment", awaitingComment(o), "confirm", o.status == SHIPPED,
                "express", o.status == SHIPPED || o.status == RECEIVED, "refund", false, "rebuy", closed);
    }

    static JsonObject orderInfo(Store.Order o) {
        return o("id", o.id, "orderSn", o.orderSn, "orderStatus", o.status, "orderStatusName", statusName(o.status),
                "consignee", o.consignee, "mobile", o.mobile, "address", o.address, "remarks", o.remark,
                "addTime", ShopServer.time(o.addTime), "payTime", ShopServer.time(o.payTime),
                "shipTime", ShopServer.time(o.shipTime), "endTime", ShopServer.time(o.endTime),
                "confirmTime", ShopServer.time(o.status == RECEIVED ? o.endTime : 0),
                "orderPrice", o.orderPrice, "actualPrice", o.actualPrice, "balanceBreak", o.balanceBreak,
                "couponPrice", o.couponPrice, "singleDiscout", o.singleDiscout, "payType", o.payType,
                "orderType", o.orderType, "shipChannel", o.shipChannel, "shipSn", o.shipSn, "handleOption", handleOption(o));
    }

    private JsonElement submit(Req r) {
        Store.User u = r.user();
        long cartId = r.bl("cartId", 0);
        List<Store.CartItem> items = CartHandler.selection(r, u, cartId, Integer.parseInt(r.p("goodsType")));
        int addressId = r.bi("addressId", 0);
        Store.Address address = addressId <= 0 ? null : MineHandler.address(u, addressId);
        if (address == null) throw new ApiError(ShopServer.BAD_REQUEST, "请选择收货地址");
        int couponId = r.bi("couponId", 0);
        Store.UserCoupon coupon = null;
        if (couponId > 0) {
            coupon = u.coupons.get(couponId);
            if (coupon == null || !CartHandler.couponFits(r, coupon, items)) throw new ApiError(ShopServer.NOT_ALLOWED, "优惠券不可用");
        }
        for (Store.CartItem c : items) {
            if (c.number > i(r.cat.product(c.productId), "number")) {
                throw new ApiError(ShopServer.STOCK_SHORT, s(r.cat.goods(c.goodsId), "name") + " 库存不足");
            }
            if (c.activityRuleId != 0) CartHandler.checkActivity(r, u, c.activityRuleId, c.productId);
        }
        Store.Order o = new Store.Order();
        o.id = r.store.nextOrderId();
        o.orderSn = r.store.orderSn();
        o.status = UNPAID;
        o.addTime = System.currentTimeMillis();
        o.consignee = address.name;
        o.mobile = address.mobile;
        o.address = MineHandler.fullAddress(r, address);
        o.remark = r.bs("remark");
        o.orderType = r.bi("orderType", 0);
        for (Store.CartItem c : items) {
            JsonObject p = r.cat.product(c.productId);
            JsonObject g = r.cat.goods(c.goodsId);
            Store.OrderGoods og = new Store.OrderGoods();
            og.goodsId = c.goodsId;
            og.productId = c.productId;
            og.activityRuleId = c.activityRuleId;
            og.goodsName = s(g, "name");
            og.picUrl = s(g, "picUrl");
            og.number = c.number;
            og.price = CartHandler.unitPrice(r, c.productId, c.activityRuleId, c.number);
            og.specs = r.cat.specs(p);
            o.goods.add(og);
            o.orderPrice = o.orderPrice.add(CartHandler.line(r, c));
            o.singleDiscout = o.singleDiscout.add(CartHandler.ruleDiscount(r, c));
            p.addProperty("number", i(p, "number") - c.number);
            JsonObject a = c.activityRuleId == 0 ? null : r.cat.activities.get(c.activityRuleId);
            if (a != null) {
                a.addProperty("stock", Math.max(0, i(a, "stock") - c.number));
                a.addProperty("sold", i(a, "sold") + c.number);
            }
        }
        if (coupon != null) {
            o.couponId = couponId;
            o.couponPrice = m(r.cat.coupons.get(couponId), "money");
            coupon.usedOrderId = o.id;
        }
        o.actualPrice = o.orderPrice.subtract(o.singleDiscout).subtract(o.couponPrice).max(CENT);
        u.orders.add(o);
        u.cart.removeAll(items);
        r.store.message(u, "order", "订单已提交", "订单" + o.orderSn + "已提交，请在48小时内完成支付",
                "DemoApp://push/OrderDetail?orderId=" + o.id);
        r.message = "下单成功";
        return o("orderInfo", orderInfo(o));
    }

    private JsonElement list(Req r) {
        Store.User u = r.user();
        refresh(r, u);
        int showType = r.qi("showType", 0);
        List<JsonElement> rows = new ArrayList<>();
        for (int k = u.orders.size() - 1; k >= 0; k--) {
            Store.Order o = u.orders.get(k);
            if (o.status == 0) continue;
            boolean show = showType == 0 || showType == 1 && o.status == UNPAID || showType == 2 && o.status == PAID
                    || showType == 3 && o.status == SHIPPED || showType == 4 && awaitingComment(o);
            if (!show) continue;
            List<JsonElement> goods = new ArrayList<>();
            for (Store.OrderGoods g : o.goods) {
                goods.add(o("goodsId", g.goodsId, "goodsName", g.goodsName, "picUrl", g.picUrl, "number", g.number,
                        "goodsPrice", g.price, "goodsSpecifications", g.specs));
            }
            rows.add(o("orderId", o.id, "orderSn", o.orderSn, "orderStatus", o.status, "orderStatusName", statusName(o.status),
                    "orderTypeName", o.orderType == 0 ? "商城订单" : "白条订单", "addTime", ShopServer.time(o.addTime),
                    "actualPrice", o.actualPrice, "goodsList", goods, "handleOption", handleOption(o)));
        }
        return ShopServer.page(rows, r.qi("page", 1), r.qi("size", 10), "data");
    }

    private static JsonElement detail(Req r, Store.Order o) {
        List<JsonElement> goods = new ArrayList<>();
        for (Store.OrderGoods g : o.goods) {
            goods.add(o("goodsId", g.goodsId, "productId", g.productId, "goodsName", g.goodsName, "picUrl", g.picUrl,
                    "number", g.number, "price", g.price, "specifications", g.specs, "commented", g.commented));
        }
        return o("orderInfo", orderInfo(o), "orderGoods", goods);
    }

    private JsonElement cancel(Req r) {
        Store.User u = r.user();
        Store.Order o = order(r, u, r.bi("orderId", 0));
        if (o.status != UNPAID) throw new ApiError(ShopServer.NOT_ALLOWED, "订单不能取消");
        release(r, u, o);
        o.status = CANCELLED;
        o.endTime = System.currentTimeMillis();
        r.message = "取消成功";
        return new JsonObject();
    }

    private JsonElement delete(Req r) {
        Store.User u = r.user();
        Store.Order o = order(r, u, Integer.parseInt(r.p("orderId")));
        if (o.status != CANCELLED && o.status != EXPIRED && o.status != RECEIVED) {
            throw new ApiError(ShopServer.NOT_ALLOWED, "订单不能删除");
        }
        o.status = 0;
        r.message = "删除成功";
        return new JsonObject();
    }

    static void checkPayPassword(Req r, Store.User u, String given) {
        if (u.payPassword == null) throw new ApiError(ShopServer.PAY_PASSWORD_NOT_SET, "请先设置支付密码");
        if (given == null || !u.payPassword.equals(given)) throw new ApiError(ShopServer.PAY_PASSWORD_WRONG, "支付密码错误");
    }

    private JsonElement confirm(Req r) {
        Store.User u = r.user();
        Store.Order o = order(r, u, r.bi("orderId", 0));
        checkPayPassword(r, u, r.bs("payPassword"));
        if (o.status != SHIPPED) throw new ApiError(ShopServer.NOT_ALLOWED, "订单尚未发货");
        o.status = RECEIVED;
        o.endTime = System.currentTimeMillis();
        r.message = "确认收货成功";
        return new JsonObject();
    }

    private JsonElement toComment(Req r) {
        Store.User u = r.user();
        Store.Order o = order(r, u, r.qi("orderId", 0));
        if (!awaitingComment(o)) throw new ApiError(ShopServer.NOT_ALLOWED, "该订单没有待评价的商品");
        List<JsonElement> items = new ArrayList<>();
        for (int k = 0; k < o.goods.size(); k++) {
            Store.OrderGoods g = o.goods.get(k);
            if (g.commented) continue;
            items.add(o("id", k + 1, "goodsId", g.goodsId, "productId", g.productId, "goodsName", g.goodsName,
                    "picUrl", g.picUrl, "specifications", g.specs, "addTime", ShopServer.time(o.endTime)));
        }
        return o("orderId", o.id, "comments", items);
    }

    private JsonElement postComment(Req r) {
        Store.User u = r.user();
        Store.Order o = order(r, u, r.bi("orderId", 0));
        if (!awaitingComment(o)) throw new ApiError(ShopServer.NOT_ALLOWED, "该订单没有待评价的商品");
        JsonElement list = r.bv("comments");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            throw new ApiError(ShopServer.BAD_REQUEST, "评价内容为空");
        }
        String nickname = u.nickname == null ? "" : u.nickname;
        if (nickname.matches("1\\d{10}")) nickname = nickname.substring(0, 3) + "****" + nickname.substring(7);
        long now = System.currentTimeMillis();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            int star = i(c, "star");
            if (star < 1 || star > 5) throw new ApiError(ShopServer.BAD_REQUEST, "请先给商品打分!");
            Store.OrderGoods target = null;
            for (Store.OrderGoods g : o.goods) {
                if (!g.commented && g.goodsId == l(c, "valueId") && (l(c, "productId") == 0 || g.productId == l(c, "productId"))) {
                    target = g;
                    break;
                }
            }
            if (target == null) throw new ApiError(ShopServer.NOT_FOUND, "订单中没有该商品");
            target.commented = true;
            JsonArray pics = c.get("picUrls") != null && c.get("picUrls").isJsonArray() ? c.getAsJsonArray("picUrls") : new JsonArray();
            r.cat.comments.add(o("goodsId", target.goodsId, "nickname", nickname, "avatar", u.avatarUrl,
                    "content", s(c, "content"), "star", star, "picList", pics, "specificationList", target.specs,
                    "addTime", ShopServer.time(now)));
        }
        r.message = "成功提交了评价！";
        return r.body;
    }

    private JsonElement logistics(Req r) {
        Store.User u = r.user();
        Store.Order o = order(r, u, r.qi("orderId", 0));
        if (o.payTime == 0) throw new ApiError(ShopServer.NOT_ALLOWED, "订单尚未支付");
        JsonArray shipment = new JsonArray();
        List<JsonElement> traces = new ArrayList<>();
        if (o.shipTime > 0) {
            long now = System.currentTimeMillis();
            for (JsonElement e : r.cat.root.getAsJsonArray("logisticsSteps")) {
                JsonObject step = e.getAsJsonObject();
                long at = o.shipTime + l(step, "afterSeconds") * 1000L;
                if (at <= now && (o.status == RECEIVED || !Catalogue.b(step, "delivered"))) {
                    traces.add(0, o("acceptTime", ShopServer.time(at), "acceptStation", s(step, "station")));
                }
            }
            if (o.status == RECEIVED) traces.add(0, o("acceptTime", ShopServer.time(o.endTime), "acceptStation", "已签收，感谢使用"));
        }
        for (Store.OrderGoods g : o.goods) {
            shipment.add(o("shipChannel", o.shipChannel, "shipSn", o.shipSn, "state", o.shipTime > 0 ? 0 : 1,
                    "picUrl", g.picUrl, "shipperName", o.shipChannel, "logisticCode", o.shipSn, "traces", traces));
        }
        Map<String, JsonElement> groups = new LinkedHashMap<>();
        groups.put(o.shipSn != null ? o.shipSn : "unshipped", shipment);
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonElement> e : groups.entrySet()) data.add(e.getKey(), e.getValue());
        return data;
    }

    /**
     * Credit ("white") payment of an unpaid order, with the pay password and optional red-package
     * deduction; a trade number that is no order is a bill repayment (CreditHandler.repay).
     */
    private JsonElement creditPay(Req r) {
        Store.User u = r.user();
        refresh(r, u);
        Store.Order o = bySn(u, r.need("orderSn"));
        if (o == null) return CreditHandler.repay(r, u, r.need("orderSn"));
        checkPayPassword(r, u, r.bs("payPassword"));
        if (o.status != UNPAID) throw new ApiError(ShopServer.NOT_ALLOWED, "订单状态不可支付");
        if (!u.credit) throw new ApiError(ShopServer.NOT_ALLOWED, "尚未开通白条");
        BigDecimal deduction = r.bb("deduction") ? u.balance.min(o.actualPrice.subtract(CENT)).max(BigDecimal.ZERO) : BigDecimal.ZERO;
        BigDecimal amount = o.actualPrice.subtract(deduction);
        if (u.restLine.compareTo(amount) < 0) throw new ApiError(ShopServer.NOT_ALLOWED, "白条可用额度不足");
        u.balance = u.balance.subtract(deduction);
        u.restLine = u.restLine.subtract(amount);
        Store.CreditUse use = new Store.CreditUse();
        use.orderSn = o.orderSn;
        use.amount = amount;
        use.time = System.currentTimeMillis();
        u.creditUses.add(use);
        o.balanceBreak = deduction;
        o.payType = "credit";
        o.payTime = use.time;
        o.status = PAID;
        for (Store.OrderGoods g : o.goods) {
            JsonObject goods = r.cat.goods.get(g.goodsId);
            if (goods != null) goods.addProperty("sales", i(goods, "sales") + g.number);
        }
        r.store.message(u, "order", "支付成功", "订单" + o.orderSn + "已使用白条支付" + ShopServer.money(amount) + "元",
                "DemoApp://push/OrderDetail?orderId=" + o.id);
        r.message = "支付成功";
        return o("orderSn", o.orderSn, "payAmount", amount, "balanceBreak", deduction, "restLine", u.restLine);
    }

    /**
     * Alipay and WeChat are not rebuilt: this answers the parameters the app hands to their SDKs
     * and keeps nothing. Nothing here marks an order or bill as paid.
     */
    private JsonElement channelPay(Req r, String channel) {
        Store.User u = r.user();
        refresh(r, u);
        String tradeNo = r.need("out_trade_no");
        BigDecimal amount;
        Store.Order o = bySn(u, tradeNo);
        if (o != null) {
            if (o.status != UNPAID) throw new ApiError(ShopServer.NOT_ALLOWED, "订单状态不可支付");
            amount = o.actualPrice;
        } else {
            amount = CreditHandler.tradeAmount(r, u, tradeNo);
        }
        if (r.bb("deduction")) amount = amount.subtract(u.balance.min(amount.subtract(CENT)).max(BigDecimal.ZERO));
        String subject = r.bs("subject") == null ? tradeNo : r.bs("subject");
        long now = System.currentTimeMillis();
        r.message = "支付参数已生成";
        if (channel.equals("alipay")) {
            String biz = o("out_trade_no", tradeNo, "total_amount", ShopServer.money(amount).toPlainString(),
                    "subject", subject, "product_code", "QUICK_MSECURITY_PAY").toString();
            String resData = "app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8&sign_type=NONE"
                    + "&timestamp=" + URLEncoder.encode(ShopServer.time(now), StandardCharsets.UTF_8)
                    + "&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8);
            return o("resData", resData);
        }
        String prepareId = "wx" + r.store.hex(14);
        String nonce = r.store.hex(16);
        String timestamp = String.valueOf(now / 1000);
        String sign = AccountHandler.sha256("partnerid=stand-in&prepayid=" + prepareId + "&noncestr=" + nonce
                + "&timestamp=" + timestamp + "&package=Sign=WXPay").toUpperCase();
        return o("partnerId", "stand-in", "prepareId", prepareId, "wxPackage", "Sign=WXPay", "nonceStr", nonce,
                "timestamp", timestamp, "sign", sign);
    }
}
