package com.evnerel.cosmetic.feature.cart;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.Cart;
import com.evnerel.cosmetic.feature.MainActivity;
import com.evnerel.cosmetic.feature.order.generate.GenerateOrderActivity;
import com.evnerel.cosmetic.feature.order.Screens;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The cart screen: its rows and total, a row's count, checking rows, deleting them, checking out. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @After
    public void closeScreensAndSignOut() {
        Screens.closeAll();
        CoreData.logout();
    }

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
        CartActivity cart = Screens.open(CartActivity.class, null);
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

    @Test
    public void theMainScreensCartTabShowsTheRowsWhenFirstTapped() {
        Session.signIn();
        DataManager dm = DataManager.getInstance();
        Session.await(dm.addToCart(8, 1, 81, -1));
        Session.await(dm.addToCart(1, 1, 12, -1));
        MainActivity main = Screens.open(MainActivity.class, null);
        ((ViewGroup) main.findViewById(R.id.bottom_layout)).getChildAt(3).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        View tab = main.getSupportFragmentManager().findFragmentByTag(CartFragment.class.getName()).getView();
        TextView pay = tab.findViewById(R.id.tv_cart_pay);
        Ui.idleUntil("both rows checked", () -> "结算(2)".equals(pay.getText().toString()));
        assertEquals("¥898.00", ((TextView) tab.findViewById(R.id.tv_cart_total_price)).getText().toString());
    }

    @Test
    public void aRowKeepsItsActivityPriceOnlyWithinThePerUserLimit() {
        Session.signIn();
        // the new-user price of the 10-piece masks: 59.00 instead of 89.00, one per user
        Session.await(DataManager.getInstance().addToCart(3, 1, 31, 201));
        CartActivity cart = Screens.open(CartActivity.class, null);
        TextView total = cart.findViewById(R.id.tv_cart_total_price);
        Ui.idleUntil("the row", () -> "¥59.00".equals(total.getText().toString()));
        RecyclerView rows = rows(cart);
        Ui.idleUntil("the rows laid out", () -> rows.getChildCount() == 1);
        TextView price = row(rows, 0).findViewById(R.id.tv_cart_price);
        assertEquals("¥59.00", price.getText().toString());

        row(rows, 0).findViewById(R.id.tv_cart_amount_minus).performClick();
        assertEquals("商品数量不能再减少了", ShadowToast.getTextOfLatestToast());
        row(rows, 0).findViewById(R.id.tv_cart_amount_add).performClick();
        assertEquals("¥178.00", total.getText().toString());
        Ui.idleUntil("the plain price", () -> "¥89.00".equals(price.getText().toString()));

        // the count dialog refuses 0 and takes a typed count
        row(rows, 0).findViewById(R.id.et_cart_amount).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText count = dialog.findViewById(R.id.et_cart_count_change_dialog_count);
        count.setText("0");
        dialog.findViewById(R.id.tv_cart_count_change_dialog_confirm).performClick();
        assertEquals("商品数量不能为0", ShadowToast.getTextOfLatestToast());
        count.setText("5");
        dialog.findViewById(R.id.tv_cart_count_change_dialog_confirm).performClick();
        assertEquals("¥445.00", total.getText().toString());
        awaitServerCart("31x5");

        // select all, then none: nothing checked, pay does not go on
        cart.findViewById(R.id.cb_cart_select_all).performClick();
        Ui.pause("the select-all answer", 1500);
        cart.findViewById(R.id.cb_cart_select_all).performClick();
        assertEquals("¥0.00", total.getText().toString());
        cart.findViewById(R.id.tv_cart_pay).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        awaitServerCart("31x5(unchecked)");
    }

    @Test
    public void checkingOutOrdersTheCheckedRowsOnly() {
        Session.signIn();
        DataManager dm = DataManager.getInstance();
        Session.await(dm.addToCart(8, 1, 81, -1));
        Session.await(dm.addToCart(1, 2, 12, -1));
        CartActivity cart = Screens.open(CartActivity.class, null);
        RecyclerView rows = rows(cart);
        Ui.idleUntil("the rows laid out", () -> rows.getChildCount() == 2);
        ((CheckBox) row(rows, 0).findViewById(R.id.cb_cart_edit)).performClick();
        cart.findViewById(R.id.tv_cart_pay).performClick();

        GenerateOrderActivity confirm = Screens.next(GenerateOrderActivity.class);
        TextView count = confirm.findViewById(R.id.tv_generate_order_cart_count);
        Ui.idleUntil("the checked rows", () -> "共2件".equals(count.getText().toString()));
        // the first rule that fits the 678.00 line is applied: the brand's "199 off 20"
        TextView total = confirm.findViewById(R.id.tv_generate_order_total_price);
        Ui.idleUntil("the total", () -> "¥658.00".equals(total.getText().toString()));
        // no address on file yet
        confirm.findViewById(R.id.tv_generate_order_go_pay).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Session.await(dm.getShopOrders(0, 1)).getCount());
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
