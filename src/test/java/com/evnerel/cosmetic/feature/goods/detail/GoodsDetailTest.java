package com.evnerel.cosmetic.feature.goods.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.Cart;
import com.evnerel.cosmetic.feature.comment.CommentListActivity;
import com.evnerel.cosmetic.feature.webview.WebViewActivity;
import com.evnerel.cosmetic.feature.order.Screens;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.Ui;
import com.evnerel.cosmetic.widget.GoodsServiceSheetDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** A goods' detail page, its spec picker, adding to the cart, collect, share, service, comments. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    @After
    public void closeScreensAndSignOut() {
        Screens.closeAll();
        CoreData.logout();
    }

    /** The goods' page, once loaded and taking taps (half a second after it is filled). */
    static GoodsDetailActivity open(long goodsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("goodsId", goodsId);
        GoodsDetailActivity page = Screens.open(GoodsDetailActivity.class, intent);
        TextView desc = page.findViewById(R.id.tv_goods_detail_desc);
        Ui.idleUntil("the goods' name", () -> desc.getText().length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return page;
    }

    /** Opens the spec sheet with the add-to-cart button. */
    static Dialog addCartSheet(GoodsDetailActivity page) {
        page.findViewById(R.id.tv_goods_detail_add_cart).performClick();
        return ShadowDialog.getLatestDialog();
    }

    static TextView specValue(Dialog sheet, String text) {
        ViewGroup specs = sheet.findViewById(R.id.flex_goods_spec_container);
        for (int i = 0; i < specs.getChildCount(); i++) {
            if (specs.getChildAt(i) instanceof TextView && text.equals(((TextView) specs.getChildAt(i)).getText().toString())) {
                return (TextView) specs.getChildAt(i);
            }
        }
        throw new AssertionError("no spec value " + text);
    }

    @Test
    public void pickingTwoOfASpecAndAddingThemFillsTheCart() {
        Session.signIn();
        GoodsDetailActivity page = open(5);
        assertEquals("朱砂持妆粉底液12小时持妆", ((TextView) page.findViewById(R.id.tv_goods_detail_desc)).getText().toString());
        assertEquals("229", ((TextView) page.findViewById(R.id.tv_goods_detail_integer_price)).getText().toString());

        assertEquals(View.GONE, page.findViewById(R.id.tv_goods_detail_picked_spec).getVisibility());
        Dialog sheet = addCartSheet(page);
        specValue(sheet, "自然色").performClick();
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

    @Test
    public void theSpecSheetKeepsTheCountWithinTheStock() {
        Session.signIn();
        GoodsDetailActivity page = open(4);
        Dialog sheet = addCartSheet(page);
        EditText count = sheet.findViewById(R.id.et_goods_spec_amount);
        TextView price = sheet.findViewById(R.id.tv_goods_spec_price);
        assertEquals("1", count.getText().toString());
        // minus stops at 1; a typed count over the stock (80) is cut to it
        sheet.findViewById(R.id.tv_goods_spec_amount_minus).performClick();
        assertEquals("1", count.getText().toString());
        count.setText("120");
        assertEquals("80", count.getText().toString());
        assertEquals("超出库存数量", ShadowToast.getTextOfLatestToast());
        specValue(sheet, "豆沙").performClick();
        assertEquals("¥159.00", price.getText().toString());
        assertEquals("库存60件", ((TextView) sheet.findViewById(R.id.tv_goods_spec_stock)).getText().toString());
        // the sold-out colour: plus does nothing and buying now is refused
        specValue(sheet, "枫叶").performClick();
        count.setText("0");
        assertEquals("请选择购买数量", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.tv_goods_spec_amount_add).performClick();
        assertEquals("0", count.getText().toString());
        page.findViewById(R.id.tv_goods_detail_buy_now).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_goods_spec_buy_now).performClick();
        assertEquals("库存不足！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Session.await(DataManager.getInstance().getCart(0)).getCartList().size());
    }

    @Test
    public void aCountTooLargeToReadIsSetBackToOneAndAdded() {
        Session.signIn();
        GoodsDetailActivity page = open(4);
        Dialog sheet = addCartSheet(page);
        EditText count = sheet.findViewById(R.id.et_goods_spec_amount);
        count.setText("99999999999");
        assertEquals("1", count.getText().toString());
        sheet.findViewById(R.id.tv_goods_spec_add_cart).performClick();
        TextView badge = page.findViewById(R.id.tv_goods_detail_cart_count);
        Ui.idleUntil("the cart badge", () -> "1".equals(badge.getText().toString()));
    }

    @Test
    public void collectingAndUncollectingReachesTheServer() {
        Session.signIn();
        GoodsDetailActivity page = open(7);
        page.findViewById(R.id.ll_goods_detail_collect).performClick();
        Ui.idleUntil("the goods collected", () -> collected(7) == 1);
        page.findViewById(R.id.ll_goods_detail_collect).performClick();
        Ui.idleUntil("the goods uncollected", () -> collected(7) == 0);
    }

    static int collected(long goodsId) {
        return Session.await(DataManager.getInstance().getGoodsDetail(goodsId)).getUserHasCollect();
    }

    @Test
    public void sharingCopiesThePageLink() {
        Session.signIn();
        GoodsDetailActivity page = open(1);
        page.findViewById(R.id.iv_goods_detail_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_copy_link).performClick();
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://shop.example/share?id=1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void serviceOpensTheChatPageAndTheGuaranteesSheet() {
        String mobile = Session.signIn();
        GoodsDetailActivity page = open(1);
        page.findViewById(R.id.ll_goods_detail_show_service).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GoodsServiceSheetDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("白条支付", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_goods_service_credit_pay)).getText().toString());
        page.findViewById(R.id.ll_goods_detail_user_service).performClick();
        Ui.idleUntil("the chat page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), chat.getComponent().getClassName());
        Uri url = Uri.parse(chat.getStringExtra("url"));
        assertEquals("https://service.example/chat", url.buildUpon().clearQuery().build().toString());
        assertTrue(url.getQueryParameter("userInfo").contains(mobile.substring(7)));
    }

    @Test
    public void allCommentsOpenWithTheirCounts() {
        Session.signIn();
        GoodsDetailActivity page = open(1);
        assertEquals("用户评价(2)", ((TextView) page.findViewById(R.id.tv_goods_detail_comment_count)).getText().toString());
        page.findViewById(R.id.ll_goods_detail_see_all_comment).performClick();
        CommentListActivity comments = Screens.next(CommentListActivity.class);
        TextView all = comments.findViewById(R.id.tv_comment_list_all);
        Ui.idleUntil("the counts", () -> "全部(2)".equals(all.getText().toString()));
        assertEquals("有图(1)", ((TextView) comments.findViewById(R.id.tv_comment_list_pic)).getText().toString());
        RecyclerView list = comments.findViewById(R.id.rv_comment_list);
        Ui.idleUntil("both comments", () -> list.getAdapter().getItemCount() == 2);
    }
}
