/*
 * Registers the four activity routes of the "push" group. loadInto fills the caller's map, keyed
 * by mixed-case path. Each entry is built by RouteMeta.build from the target activity, a lowercase
 * copy of the path, the group name and, for three routes, a one-entry map naming the parameter the
 * screen takes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.evnerel.cosmetic.feature.MainActivity;
import com.evnerel.cosmetic.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.cosmetic.feature.order.detail.OrderDetailActivity;
import com.evnerel.cosmetic.feature.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$push implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Double-brace initialisation creates an anonymous HashMap subclass listing only goodsId for
    // this route; Home on the next line passes null instead.
    atlas.put("/push/GoodDetail", RouteMeta.build(RouteType.ACTIVITY, GoodsDetailActivity.class, "/push/gooddetail", "push", new HashMap<String, Integer>() {{put("goodsId", 4); }}, -1, -2147483648));
    atlas.put("/push/Home", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/push/home", "push", null, -1, -2147483648));
    atlas.put("/push/OrderDetail", RouteMeta.build(RouteType.ACTIVITY, OrderDetailActivity.class, "/push/orderdetail", "push", new HashMap<String, Integer>() {{put("orderId", 3); }}, -1, -2147483648));
    atlas.put("/push/Web", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/push/web", "push", new HashMap<String, Integer>() {{put("url", 8); }}, -1, -2147483648));
  }
}
