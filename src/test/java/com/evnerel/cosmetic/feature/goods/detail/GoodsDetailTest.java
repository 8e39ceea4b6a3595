package com.evnerel.cosmetic.feature.goods.detail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.Cart;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** C1-C3: a goods' detail page, its spec picker and adding to the cart. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    static GoodsDetailActivity open(long goodsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("goodsId", goodsId);
        GoodsDetailActivity page = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        TextView desc = page.findViewById(R.id.tv_goods_detail_desc);
        Ui.idleUntil("the goods' name", () -> desc.getText().length() > 0);
        Ui.idleUntil("the page taking taps", () -> {
            page.findViewById(R.id.tv_goods_detail_add_cart).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        return page;
    }

    @Test
    public void pickingTwoOfASpecAndAddingThemFillsTheCart() {
        Session.signIn();
        GoodsDetailActivity page = open(5);
        assertEquals("朱砂持妆粉底液12小时持妆", ((TextView) page.findViewById(R.id.tv_goods_detail_desc)).getText().toString());
        assertEquals("229", ((TextView) page.findViewById(R.id.tv_goods_detail_integer_price)).getText().toString());

        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        TextView second = null;
        android.view.ViewGroup specs = sheet.findViewById(R.id.flex_goods_spec_container);
        for (int i = 0; i < specs.getChildCount(); i++) {
            if (specs.getChildAt(i) instanceof TextView && "自然色".equals(((TextView) specs.getChildAt(i)).getText().toString())) {
                second = (TextView) specs.getChildAt(i);
            }
        }
        second.performClick();
        assertEquals("自然色   30ml   ", ((TextView) page.findViewById(R.id.tv_goods_detail_picked_spec)).getText().toString());
        sheet.findViewById(R.id.tv_goods_spec_amount_add).performClick();
        assertEquals("2", ((EditText) sheet.findViewById(R.id.et_goods_spec_amount)).getText().toString());
        sheet.findViewById(R.id.tv_goods_spec_add_cart).performClick();

        TextView badge = page.findViewById(R.id.tv_goods_detail_cart_count);
        Ui.idleUntil("the cart badge", () -> "2".equals(badge.getText().toString()));
        List<Cart> cart = Session.await(DataManager.getInstance().getCart(0)).getCartList();
        assertEquals(1, cart.size());
        assertEquals(52, cart.get(0).getProduct().getId());
        assertEquals(2, cart.get(0).getNumber());
    }
}
