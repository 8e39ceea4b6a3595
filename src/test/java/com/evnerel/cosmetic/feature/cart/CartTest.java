package com.evnerel.cosmetic.feature.cart;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** C10-C13: the cart screen: its rows and total, a row's count, checking rows and deleting them. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /** Cart lines on the server, as "productId x number (checked)". */
    static String serverCart() {
        StringBuilder out = new StringBuilder();
        for (Cart c : Session.await(DataManager.getInstance().getCart(0)).getCartList()) {
            out.append(c.getProduct().getId()).append('x').append(c.getNumber()).append(c.isChecked() ? " " : "(unchecked) ");
        }
        return out.toString().trim();
    }

    static void awaitServerCart(String expected) {
        Ui.idleUntil("the cart on the server: " + expected, () -> expected.equals(serverCart()));
    }

    @Test
    public void countCheckAndDeleteReachTheServer() {
        Session.signIn();
        DataManager dm = DataManager.getInstance();
        Session.await(dm.addToCart(8, 1, 81, -1));
        Session.await(dm.addToCart(1, 1, 12, -1));
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        TextView total = cart.findViewById(R.id.tv_cart_total_price);
        TextView pay = cart.findViewById(R.id.tv_cart_pay);
        Ui.idleUntil("both rows checked", () -> "结算(2)".equals(pay.getText().toString()));
        assertEquals("¥898.00", total.getText().toString());
        RecyclerView rows = rows(cart);
        Ui.idleUntil("the rows laid out", () -> rows.getChildCount() == 2);

        row(rows, 1).findViewById(R.id.tv_cart_amount_add).performClick();
        assertEquals("¥1237.00", total.getText().toString());
        ((CheckBox) row(rows, 0).findViewById(R.id.cb_cart_edit)).performClick();
        assertEquals("¥678.00", total.getText().toString());
        assertEquals("结算(1)", pay.getText().toString());
        awaitServerCart("81x1(unchecked) 12x2");

        cart.findViewById(R.id.tv_save).performClick();
        pay.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_right).performClick();
        Ui.idleUntil("one row left", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals("81x1(unchecked)", serverCart());
    }

    static RecyclerView rows(CartActivity cart) {
        RecyclerView outer = cart.findViewById(R.id.rv_cart_container);
        Ui.idleUntil("the cart list", () -> outer.getChildCount() > 0);
        return (RecyclerView) outer.getChildAt(0);
    }

    static View row(RecyclerView rows, int position) {
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }
}
