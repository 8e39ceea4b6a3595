package com.evnerel.cosmetic.feature.blanknote;

import static com.evnerel.cosmetic.feature.blanknote.Screens.tap;
import static com.evnerel.cosmetic.feature.blanknote.Screens.waitFor;
import static com.evnerel.cosmetic.host.Session.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BillQueryDetailBean;
import com.evnerel.cosmetic.data.remote.RetrofitHelper;
import com.evnerel.cosmetic.feature.MainActivity;
import com.evnerel.cosmetic.feature.auth.AuthActivity;
import com.evnerel.cosmetic.feature.blanknote.installment.InstallmentActivity;
import com.evnerel.cosmetic.feature.blanknote.query.BillQueryActivity;
import com.evnerel.cosmetic.feature.blanknote.unopen.BillUnopenActivity;
import com.evnerel.cosmetic.feature.pay.PayActivity;
import com.evnerel.cosmetic.feature.webview.WebViewActivity;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Locale;

import io.reactivex.schedulers.Schedulers;

/** The bill entry, the overview, this and next month's bills, unbilled orders, paying a bill. */
@RunWith(RobolectricTestRunner.class)
public class BillTest {

    /** The signed-in user lives in a static of the app; later tests start signed out. */
    @After
    public void signOut() {
        CoreData.logout();
    }

    /** The Mine tab of the main screen, as the user opens it. */
    private static MainActivity mine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.bottom_layout);
        tabs.getChildAt(4).performClick();
        Ui.idleUntil("the Mine tab", () -> main.findViewById(R.id.rl_mine_white_info) != null
                && main.findViewById(R.id.rl_mine_white_info).isShown());
        return main;
    }

    private static BillActivity overview() {
        BillActivity bill = Robolectric.buildActivity(BillActivity.class).setup().get();
        Ui.idleUntil("the bill", () -> ((ViewGroup) bill.findViewById(R.id.container)).getChildCount() > 0);
        return bill;
    }

    @Test
    public void billEntryLeadsToTheUnopenedPageOrTheOverview() {
        Session.signIn();
        MainActivity main = mine();
        main.findViewById(R.id.rl_mine_white_info).performClick();
        BillUnopenActivity unopened = Ui.next(BillUnopenActivity.class);
        unopened.findViewById(R.id.tv_protocol_white).performClick();
        WebViewActivity agreement = Ui.next(WebViewActivity.class);
        assertEquals("http://docs.example/protocol/html/credit-service-agreement.html", agreement.getIntent().getStringExtra("url"));
        unopened.findViewById(R.id.tv_bill_open).performClick();
        Ui.next(AuthActivity.class);
        assertTrue(unopened.isFinishing());

        Credit.opened();
        main = mine();
        main.findViewById(R.id.rl_mine_white_info).performClick();
        BillActivity bill = Ui.next(BillActivity.class);
        waitFor(bill, "5000.00");
    }

    @Test
    public void overviewShowsTheCreditLineOrTheOverdueAmount() {
        String mobile = Credit.opened();
        Credit.buy(1, 11);
        Credit.onDay(mobile, 1, 5);
        BillActivity bill = overview();
        assertEquals("4801.00", ((TextView) bill.findViewById(R.id.tv_repayment_available)).getText().toString());
        assertEquals("5000.00", ((TextView) bill.findViewById(R.id.tv_repayment_total)).getText().toString());
        TextView next = bill.findViewById(R.id.tv_repay_delay_money);
        Ui.idleUntil("the next repayment", () -> "0.00".equals(next.getText().toString()));

        // five days after the due day the bill is overdue: 199.00 and 0.05% a day
        Credit.onDay(mobile, 1, 15);
        bill = overview();
        assertEquals("199.50", ((TextView) bill.findViewById(R.id.tv_return_count)).getText().toString());
        bill.findViewById(R.id.tv_submit).performClick();
        waitFor(Screens.dialog().getWindow().getDecorView(), "¥199.50");
        // repaid with the pay password (trade number: the user id); back through Mine, which reloads
        // the user, the overview shows the whole line available again
        Credit.pay(bill, Credit.byPayPassword("05", String.valueOf(CoreData.getId()), Credit.payPassword()), "还款成功");
        MainActivity main = mine();
        Ui.idleUntil("Mine's user reloaded", () -> new BigDecimal("5000.00").equals(CoreData.getCurrentUserInfo().getRestLine()));
        main.findViewById(R.id.rl_mine_white_info).performClick();
        bill = Ui.next(BillActivity.class);
        waitFor(bill, "5000.00");
        assertEquals("5000.00", ((TextView) bill.findViewById(R.id.tv_repayment_available)).getText().toString());
    }

    /** yyyy-MM-10: the repay day of the bill issued monthsAhead from now. */
    static String due(int monthsAhead) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, monthsAhead);
        return String.format(Locale.ROOT, "%tY-%<tm-10", c);
    }

    /** This month's bill as the server holds it (the current tab's request). */
    private static BillQueryDetailBean thisMonth() {
        return await(RetrofitHelper.getShopService().getBillQueryDetail("0").subscribeOn(Schedulers.io()));
    }

    private static BillQueryActivity query() {
        BillActivity bill = overview();
        bill.findViewById(R.id.ll_repay_query).performClick();
        return Ui.next(BillQueryActivity.class);
    }

    @Test
    public void thisMonthsBillOffersPaymentOrASplit() {
        String mobile = Credit.opened();
        Credit.buy(1, 11);
        Credit.onDay(mobile, 1, 5);
        BillQueryActivity query = query();
        waitFor(query, "账单分期");
        waitFor(query, "共1笔");
        waitFor(query, "199.00");
        waitFor(query, due(1));
        assertEquals(View.VISIBLE, query.findViewById(R.id.tv_bill_btn).getVisibility());
        tap(query, "账单分期");
        InstallmentActivity split = Ui.next(InstallmentActivity.class);
        waitFor(split, "¥199.00");
    }

    @Test
    public void nextMonthAndUnbilledOrdersShowWhatWasBoughtThisMonth() {
        Credit.opened();
        Credit.buy(1, 11);
        Credit.buy(1, 12);
        BillQueryActivity query = query();
        ViewPager pager = query.findViewById(R.id.vp_bill_query);
        pager.setCurrentItem(2);
        waitFor(query, "共2笔，合计 ¥538.00");
        waitFor(query, "339.00元");
        pager.setCurrentItem(1);
        waitFor(query, "538.00");
        waitFor(query, due(1));
    }

    @Test
    public void billIsRepaidWithThePayPassword() {
        String mobile = Credit.opened();
        Credit.buy(1, 11);
        Credit.onDay(mobile, 1, 5);
        overview().findViewById(R.id.ll_repay_query).performClick();
        ActivityController<BillQueryActivity> screen = Robolectric.buildActivity(BillQueryActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        BillQueryActivity query = screen.get();
        waitFor(query, "账单分期");
        View current = ((FragmentStatePagerAdapter) ((ViewPager) query.findViewById(R.id.vp_bill_query)).getAdapter()).getItem(0).getView();
        current.findViewById(R.id.tv_bill_btn).performClick();
        Dialog sheet = Screens.dialog();
        waitFor(sheet.getWindow().getDecorView(), "¥199.00");
        Screens.find(sheet.getWindow().getDecorView(), "立即支付").performClick();
        // Alipay's SDK takes over and never reports the payment here: the screen stays "processing"
        ActivityController<PayActivity> alipay = Robolectric.buildActivity(PayActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        waitFor(alipay.get(), "支付处理中");
        assertEquals(0, new BigDecimal("199.00").compareTo(thisMonth().getPayAmount()));
        alipay.pause().stop().destroy();

        // the pay screen with the pay password (the credit channel's parameters)
        String tradeNo = CoreData.getId() + "T";
        Credit.pay(query, Credit.byPayPassword("02", tradeNo, Credit.payPassword() + "0"), "支付失败");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        screen.pause();
        Credit.pay(query, Credit.byPayPassword("02", tradeNo, Credit.payPassword()), "还款成功");
        // back on the bill, it reloads: nothing is due, only repaying ahead is offered
        screen.resume();
        Ui.idleUntil("the reloaded bill", () -> current.findViewById(R.id.tv_bill_btn).getVisibility() == View.GONE);
        assertEquals("提前还款", ((TextView) current.findViewById(R.id.tv_bill_btn_second)).getText().toString());
        assertEquals(0, BigDecimal.ZERO.compareTo(thisMonth().getPayAmount()));
        assertEquals("5000.00", await(DataManager.getInstance().getUserInfo()).getUserInfo().getRestLine().toString());
    }
}
