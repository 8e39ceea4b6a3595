package com.evnerel.cosmetic.feature.blanknote;

import static com.evnerel.cosmetic.feature.blanknote.Screens.tap;
import static com.evnerel.cosmetic.feature.blanknote.Screens.waitFor;
import static com.evnerel.cosmetic.host.Session.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.feature.blanknote.detail.RepaymentDetailActivity;
import com.evnerel.cosmetic.feature.blanknote.historybill.HistoryBillActivity;
import com.evnerel.cosmetic.feature.blanknote.query.BillQueryActivity;
import com.evnerel.cosmetic.feature.blanknote.repay.RepayActivity;
import com.evnerel.cosmetic.host.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/** Repaying ahead of the bill, the bill history and a bill's detail. */
@RunWith(RobolectricTestRunner.class)
public class RepayTest {

    /** The signed-in user lives in a static of the app; later tests start signed out. */
    @After
    public void signOut() {
        CoreData.logout();
    }

    @Test
    public void everythingOutstandingIsRepaidAhead() {
        Credit.opened();
        Credit.buy(1, 11);
        Credit.buy(1, 12);
        BillActivity bill = Robolectric.buildActivity(BillActivity.class).setup().get();
        Ui.idleUntil("the bill", () -> bill.findViewById(R.id.tv_repayment_available) != null);
        bill.findViewById(R.id.ll_repay_query).performClick();
        BillQueryActivity query = Ui.next(BillQueryActivity.class);
        tap(query, "提前还款");
        RepayActivity repay = Ui.next(RepayActivity.class);
        waitFor(repay, "¥538.00");
        repay.findViewById(R.id.btn_pay_repay).performClick();
        Dialog sheet = Screens.dialog();
        waitFor(sheet.getWindow().getDecorView(), "¥538.00");

        // paid with the pay password, the pay screen reports it and the repay screen closes
        Credit.pay(repay, Credit.byPayPassword("02", CoreData.getId() + "N", Credit.payPassword()), "还款成功");
        assertTrue(repay.isFinishing());
        assertEquals(200, shadowOf(repay).getResultCode());
        assertEquals(0, BigDecimal.ZERO.compareTo(await(DataManager.getInstance().getRepayInfo()).getRepayAmount()));
        assertEquals("5000.00", await(DataManager.getInstance().getUserInfo()).getUserInfo().getRestLine().toString());
    }

    @Test
    public void historyListsTheBillsAndOpensOnesDetail() {
        String mobile = Credit.opened();
        Credit.buy(1, 11);
        Credit.onDay(mobile, 1, 15);
        HistoryBillActivity history = Robolectric.buildActivity(HistoryBillActivity.class).setup().get();
        waitFor(history, BillTest.due(1).substring(0, 4) + "年");
        waitFor(history, "已逾期");
        tap(history, "¥199.50");
        RepaymentDetailActivity detail = Ui.next(RepaymentDetailActivity.class);
        waitFor(detail, "已逾期5天");
        waitFor(detail, "199.50");
        waitFor(detail, "¥199.00");

        // repaid late, the bill is "overdue settled" and its detail no longer asks for a payment
        Credit.repay(Credit.billSn(1));
        history = Robolectric.buildActivity(HistoryBillActivity.class).setup().get();
        waitFor(history, "逾期已结清");
        Screens.pause();
        tap(history, "¥199.50");
        detail = Ui.next(RepaymentDetailActivity.class);
        waitFor(detail, "¥199.50");
        assertEquals(View.GONE, detail.findViewById(R.id.title_detail).getVisibility());
    }
}
