package com.evnerel.cosmetic.feature.mine.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.CollectionBean;
import com.evnerel.cosmetic.feature.MainActivity;
import com.evnerel.cosmetic.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.cosmetic.feature.mine.Screens;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.Ui;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** My collection: the goods collected, removing one, opening one. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionTest {

    @Test
    public void theCollectionListsTheGoodsAndDeleteRemovesOne() {
        Session.signIn();
        DataManager dm = DataManager.getInstance();
        Session.await(dm.toggleValue(0, 1));
        Session.await(dm.toggleValue(0, 2));
        MainActivity main = Screens.mineTab();
        main.findViewById(R.id.fl_collection_mine).performClick();
        MyCollectionActivity collection = Ui.next(MyCollectionActivity.class);
        RecyclerView rows = collection.findViewById(R.id.recyclerView_myCollection);
        // the newest first
        Ui.idleUntil("two goods", () -> rows.getAdapter().getItemCount() == 2
                && Screens.texts(Screens.row(rows, 1)).contains("青禾保湿面霜"));
        assertTrue(Screens.texts(Screens.row(rows, 1)).contains("¥199.00"));

        SwipeMenuLayout swiped = (SwipeMenuLayout) Screens.row(rows, 0);
        // the swipe to the left; its scroll runs when the row is drawn, which is done here
        swiped.smoothOpenRightMenu(0);
        Ui.idleUntil("the row's menu", () -> {
            swiped.computeScroll();
            return swiped.isRightMenuOpen();
        });
        ((View) Screens.text(swiped, "删除").getParent()).performClick();
        Ui.idleUntil("the server's message", () -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        Ui.idleUntil("one goods left", () -> rows.getAdapter().getItemCount() == 1);
        List<CollectionBean.CollectListBean> held = Session.await(dm.getCollections(CoreData.getId(), 1)).getCollectList();
        assertEquals(1, held.size());
        assertEquals(1, held.get(0).getValueId());

        Screens.row(rows, 0).performClick();
        assertEquals(1L, Ui.next(GoodsDetailActivity.class).getIntent().getLongExtra("goodsId", 0));
    }

    @Test
    public void withoutALoginTheCollectionAsksForOneAndSendsNothing() {
        CoreData.logout();
        Robolectric.buildActivity(MyCollectionActivity.class).setup();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
