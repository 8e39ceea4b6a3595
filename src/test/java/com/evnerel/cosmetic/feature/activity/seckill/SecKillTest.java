package com.evnerel.cosmetic.feature.activity.seckill;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.cosmetic.feature.home.Rows;
import com.evnerel.cosmetic.host.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The flash sale: today's sessions, the running one picked, and the goods of each. */
@RunWith(RobolectricTestRunner.class)
public class SecKillTest {
    // the shop data's sessions (start hour) and the goods of each
    private static final int[] HOURS = {0, 10, 14, 20};
    private static final String[] GOODS = {"青禾补水面膜", "朱砂丝绒口红", "青禾保湿面霜", "朱砂润唇膏"};
    private static final long[] IDS = {3, 4, 1, 6};

    @Test
    public void theRunningSessionIsPickedAndAnotherSessionShowsItsGoods() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int running = 0;
        for (int i = 0; i < HOURS.length; i++) if (HOURS[i] <= hour) running = i;
        int other = (running + 1) % HOURS.length;

        SecKillActivity screen = Robolectric.buildActivity(SecKillActivity.class).setup().get();
        RecyclerView times = Rows.filled(screen.findViewById(R.id.rv_seckill_time), 4);
        RecyclerView goods = screen.findViewById(R.id.rv_seckill_goods);
        Rows.show(goods, R.id.tv_seckill_goods_name, GOODS[running]);
        View slot = Rows.at(times, running);
        assertEquals(String.format("%02d:00", HOURS[running]), ((TextView) slot.findViewById(R.id.tv_seckill_time_value)).getText().toString());
        assertEquals(screen.getString(R.string.seckill_ongoing), ((TextView) slot.findViewById(R.id.tv_seckill_time_state)).getText().toString());

        Rows.tap(times, other);
        Rows.show(goods, R.id.tv_seckill_goods_name, GOODS[other]);
        Rows.tap(goods, 0);
        assertEquals(IDS[other], Ui.started(GoodsDetailActivity.class).getLongExtra("goodsId", 0));
    }

    @Test
    public void slotsBeforeTheLastStartedOneAreSoldOutAndLaterOnesAreWaiting() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        SecKillActivity screen = Robolectric.buildActivity(SecKillActivity.class).setup().get();
        RecyclerView times = Rows.filled(screen.findViewById(R.id.rv_seckill_time), 4);
        int started = 0;
        for (int i = 0; i < HOURS.length; i++) if (HOURS[i] <= hour) started = i;
        for (int i = 0; i < HOURS.length; i++) {
            int label = HOURS[i] > hour ? R.string.seckill_waiting
                    : i == started ? R.string.seckill_ongoing : R.string.seckill_already_sell;
            assertEquals("slot " + HOURS[i], screen.getString(label),
                    ((TextView) Rows.at(times, i).findViewById(R.id.tv_seckill_time_state)).getText().toString());
        }
    }
}
