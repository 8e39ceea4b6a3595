package com.evnerel.cosmetic.feature.address.select;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.feature.address.AddressTest;
import com.evnerel.cosmetic.feature.address.edit.EditAddressActivity;
import com.evnerel.cosmetic.feature.mine.Screens;
import com.evnerel.cosmetic.feature.order.generate.GenerateOrderActivity;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Picking another address for an order at checkout. */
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

    @Test
    public void withoutAnAddressTheOrderAsksForOneAndOneAddedFromThePickerCanBePicked() {
        Session.signIn();
        long cartId = Session.await(DataManager.getInstance().fastAddToCart(1, 1, 11, -1)).getCartId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenerateOrderActivity.class).putExtra("cartId", cartId);
        GenerateOrderActivity order = Robolectric.buildActivity(GenerateOrderActivity.class, intent).setup().get();
        View add = order.findViewById(R.id.ll_generate_order_add_address);
        Ui.idleUntil("the add prompt", () -> add.getVisibility() == View.VISIBLE);
        order.findViewById(R.id.tv_generate_order_go_pay).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        add.performClick();
        ActivityController<SelectAddressActivity> picker = Robolectric.buildActivity(SelectAddressActivity.class,
                shadowOf(order).getNextStartedActivity()).setup();
        SelectAddressActivity select = picker.get();
        Ui.idleUntil("the empty list's answer", () -> shadowOf(select).getResultCode() == 18);

        select.findViewById(R.id.btn_select_address_add_new).performClick();
        EditAddressActivity edit = Ui.next(EditAddressActivity.class);
        ((EditText) edit.findViewById(R.id.name)).setText("赵六");
        ((EditText) edit.findViewById(R.id.phone)).setText("13800004444");
        ((EditText) edit.findViewById(R.id.et_detail)).setText("长河路 5 号");
        edit.findViewById(R.id.lLayout_address_choose).performClick();
        AddressTest.chooseRegion("浙江省", "杭州市", "滨江区", "长河街道");
        edit.findViewById(R.id.btn_save).performClick();
        Ui.idleUntil("the saved address", edit::isFinishing);

        // back on the picker, which loads the list again
        picker.pause().resume();
        RecyclerView rows = select.findViewById(R.id.rv_select_address);
        Ui.idleUntil("the new address", () -> rows.getAdapter().getItemCount() == 1);
        Screens.row(rows, 0).performClick();
        shadowOf(order).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(View.GONE, add.getVisibility());
        assertEquals("赵六", ((TextView) order.findViewById(R.id.tv_generate_order_address_name)).getText().toString());
    }
}
