package com.evnerel.cosmetic.feature.order.generate;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.OrderDetailBean;
import com.evnerel.cosmetic.data.entity.ShopOrderBean;
import com.evnerel.cosmetic.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.cosmetic.feature.order.Shopper;
import com.evnerel.cosmetic.feature.pay.PayActivity;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** C4, D1, D2: buy now, confirm the order and pay it on credit with the pay password. */
@RunWith(RobolectricTestRunner.class)
public class GenerateOrderTest {

    static GoodsDetailActivity goods(long goodsId) {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra("goodsId", goodsId);
        GoodsDetailActivity page = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        Ui.idleUntil("the spec sheet", () -> {
            page.findViewById(R.id.tv_goods_detail_buy_now).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        return page;
    }

    @Test
    public void buyNowConfirmAndPayOnCredit() {
        Shopper shopper = Shopper.signIn().withAddress().withCredit().withPayPassword();
        goods(8);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_goods_spec_buy_now).performClick();

        GenerateOrderActivity confirm = Ui.next(GenerateOrderActivity.class);
        TextView total = confirm.findViewById(R.id.tv_generate_order_total_price);
        // the shop-wide rule "500 off 50" is applied by default
        Ui.idleUntil("the total after the rule", () -> "¥509.00".equals(total.getText().toString()));
        assertEquals("共1件", ((TextView) confirm.findViewById(R.id.tv_generate_order_cart_count)).getText().toString());
        assertEquals("林小满", ((TextView) confirm.findViewById(R.id.tv_generate_order_address_name)).getText().toString());
        ((EditText) confirm.findViewById(R.id.et_generate_order_remark)).setText("工作日送达");
        confirm.findViewById(R.id.tv_generate_order_go_pay).performClick();

        Ui.idleUntil("the pay sheet", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_mix_pay_right_now) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView way = sheet.findViewById(R.id.tv_mix_pay_pay_way);
        Ui.idleUntil("credit chosen", () -> "额度支付".equals(way.getText().toString()));
        sheet.findViewById(R.id.btn_mix_pay_right_now).performClick();
        ((EditText) sheet.findViewById(R.id.et_pay_password_input)).setText(Shopper.PAY_PASSWORD);

        PayActivity pay = Ui.next(PayActivity.class);
        TextView state = pay.findViewById(R.id.tv_pay_state);
        Ui.idleUntil("the pay result", () -> "支付成功".equals(state.getText().toString()));
        ShopOrderBean.DataBean row = Session.await(DataManager.getInstance().getShopOrders(0, 1)).getData().get(0);
        OrderDetailBean.OrderInfoBean order = Session.await(DataManager.getInstance().getOrderDetail(row.getOrderId())).getOrderInfo();
        assertEquals(201, order.getOrderStatus());
        assertEquals("工作日送达", order.getRemarks());
        assertEquals("509.00", order.getActualPrice().toPlainString());
    }
}
