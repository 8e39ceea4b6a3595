package com.evnerel.cosmetic.feature.mine.footprint;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.FootprintBean;
import com.evnerel.cosmetic.feature.MainActivity;
import com.evnerel.cosmetic.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.cosmetic.feature.mine.Screens;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** My footprints, grouped by day; deleting one, opening one. */
@RunWith(RobolectricTestRunner.class)
public class MyFootprintTest {

    @Test
    public void footprintsShowTheDayAndItsGoodsAndALongPressDeletesOne() {
        Session.signIn();
        DataManager dm = DataManager.getInstance();
        Session.await(dm.getGoodsDetail(1));
        Session.await(dm.getGoodsDetail(2));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        MainActivity main = Screens.mineTab();
        main.findViewById(R.id.fl_footprint_mine).performClick();
        MyFootprintActivity footprints = Ui.next(MyFootprintActivity.class);
        RecyclerView rows = footprints.findViewById(R.id.recyclerView_myFootprint);
        Ui.idleUntil("the day and its two goods", () -> rows.getAdapter().getItemCount() == 3);
        assertEquals(today, Screens.texts(Screens.row(rows, 0)).get(0));
        assertEquals("青禾保湿面霜", Screens.texts(Screens.row(rows, 2)).get(0));
        assertEquals("¥199.00", Screens.texts(Screens.row(rows, 2)).get(1));

        Screens.row(rows, 2).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idleUntil("the server's message", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        Ui.idleUntil("one goods left", () -> rows.getAdapter().getItemCount() == 2);
        List<FootprintBean.FootprintListBean> held = Session.await(dm.getFootprints(1, 10)).getFootprintList();
        assertEquals(1, held.get(0).getData().size());
        assertEquals(2, held.get(0).getData().get(0).getGoodsId());

        Screens.row(rows, 1).performClick();
        assertEquals(2L, Ui.next(GoodsDetailActivity.class).getIntent().getLongExtra("goodsId", 0));
    }
}
