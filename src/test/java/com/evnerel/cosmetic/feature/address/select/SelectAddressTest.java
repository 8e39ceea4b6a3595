package com.evnerel.cosmetic.feature.address.select;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.feature.mine.Screens;
import com.evnerel.cosmetic.feature.order.generate.GenerateOrderActivity;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** F6: picking another address for an order at checkout. */
@RunWith(RobolectricTestRunner.class)
public class SelectAddressTest {

    @Test
    public void pickingAnotherAddressPutsItOnTheOrder() {
        Session.signIn();
        DataManager dm = DataManager.getInstance();
        Session.await(dm.saveAddress(0, "李四", "13800002222", "学院路 1 号", 1, 101, 10101, 1010101, true));
        Session.await(dm.saveAddress(0, "王五", "13800003333", "科技园 2 号", 2, 202, 20201, 2020101, false));
        long cartId = Session.await(dm.fastAddToCart(1, 1, 11, -1)).getCartId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenerateOrderActivity.class).putExtra("cartId", cartId);
        GenerateOrderActivity order = Robolectric.buildActivity(GenerateOrderActivity.class, intent).setup().get();
        TextView name = order.findViewById(R.id.tv_generate_order_address_name);
        Ui.idleUntil("the default address", () -> "李四".equals(name.getText().toString()));

        order.findViewById(R.id.ll_generate_order_select_address).performClick();
        SelectAddressActivity select = Ui.next(SelectAddressActivity.class);
        RecyclerView rows = select.findViewById(R.id.rv_select_address);
        Ui.idleUntil("two addresses", () -> rows.getAdapter().getItemCount() == 2);
        Screens.row(rows, 1).performClick();
        assertEquals(17, shadowOf(select).getResultCode());
        shadowOf(order).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        assertEquals("王五", name.getText().toString());
        assertEquals("138****3333", ((TextView) order.findViewById(R.id.tv_generate_order_address_phone)).getText().toString());
        assertEquals("广东省深圳市南山区粤海街道 科技园 2 号",
                ((TextView) order.findViewById(R.id.tv_generate_order_address)).getText().toString());
    }
}
