package com.evnerel.cosmetic.feature.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evnerel.cosmetic.ConfigProvider;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.RouterConfig;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.feature.MainActivity;
import com.evnerel.cosmetic.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.cosmetic.feature.mine.Screens;
import com.evnerel.cosmetic.feature.order.detail.OrderDetailActivity;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.TestApp;
import com.evnerel.cosmetic.host.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Web pages through the route /push/Web; the push routes a link names. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    @Before
    public void setUp() {
    }

    @Test
    public void theMineTabsPagesOpenFromThisMachine() {
        Session.signIn();
        String base = TestApp.server().baseUrl();
        MainActivity main = Screens.mineTab();
        main.findViewById(R.id.fl_after_sale).performClick();
        String afterSale = Screens.loadedUrl(Ui.next(WebViewActivity.class));
        assertEquals(base + "web/shop.example/pages/after-sale.html", afterSale);
        assertEquals("after-sale", Screens.pageTitle(afterSale));

        // the red packet page gets the session's token
        Screens.pause();
        main.findViewById(R.id.fl_redPacket_mine).performClick();
        String redPacket = Screens.loadedUrl(Ui.next(WebViewActivity.class));
        assertEquals(base + "web/shop.example/pages/distribution.html?token=" + CoreData.getPreference("token"), redPacket);
        assertEquals("distribution", Screens.pageTitle(redPacket));
    }

    @Test
    public void pagesAtFixedAddressesMoveHereWithTheirPathAndQueryOthersStay() {
        String base = TestApp.server().baseUrl();
        assertEquals(base + "web/docs.example/protocol/html/user_service_agreement.html",
                ConfigProvider.getPageUrl("http://docs.example/protocol/html/user_service_agreement.html"));
        assertEquals(base + "web/service.example/chat?uid=7",
                ConfigProvider.getPageUrl("https://service.example/chat?uid=7"));
        assertEquals(base + "os/storage/file/a.png", ConfigProvider.getPageUrl(base + "os/storage/file/a.png"));
        assertEquals(base + "web/x.example/a.html", ConfigProvider.getPageUrl(base + "web/x.example/a.html"));
        assertEquals("about:blank", ConfigProvider.getPageUrl("about:blank"));
    }

    @Test
    public void pushLinksOpenTheirScreensWithTheirParameters() {
        Session.signIn();
        ARouter.getInstance().build(RouterConfig.toMainSchemeUri("DemoApp://push/GoodDetail?goodsId=3")).navigation();
        assertEquals(3L, Ui.next(GoodsDetailActivity.class).getIntent().getLongExtra("goodsId", 0));
        ARouter.getInstance().build(RouterConfig.toMainSchemeUri("DemoApp://push/OrderDetail?orderId=5")).navigation();
        assertEquals(5, Ui.next(OrderDetailActivity.class).getIntent().getIntExtra("orderId", 0));
        ARouter.getInstance().build(RouterConfig.toMainSchemeUri("DemoApp://push/Home")).navigation();
        Ui.next(MainActivity.class);
        ARouter.getInstance().build(RouterConfig.toMainSchemeUri("DemoApp://push/Web?url="
                + Uri.encode("https://shop.example/pages/rates.html"))).navigation();
        String rates = Screens.loadedUrl(Ui.next(WebViewActivity.class));
        assertTrue(rates, rates.startsWith(TestApp.server().baseUrl()));
        assertEquals("rates", Screens.pageTitle(rates));
    }
}
