package com.evnerel.cosmetic.feature.blanknote;

import static com.evnerel.cosmetic.feature.blanknote.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.feature.blanknote.query.BillQueryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** This month's bill screen by the bill's state: the pending header and the pay, split and repay buttons. */
@RunWith(RobolectricTestRunner.class)
public class BillStateTest {

    /** The signed-in user lives in a static of the app; later tests start signed out. */
    @After
    public void signOut() {
        CoreData.logout();
    }

    private static BillQueryActivity query() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillQueryActivity.class).putExtra("content", 1);
        BillQueryActivity query = Robolectric.buildActivity(BillQueryActivity.class, intent).setup().get();
        waitFor(query, "¥5000.00");
        return query;
    }

    private static int shown(BillQueryActivity query, int id) {
        return query.findViewById(id).getVisibility();
    }

    @Test
    public void theBillStateDecidesTheHeaderAndTheButtons() {
        String mobile = Credit.opened();
        Credit.buy(1, 11);
        // before the due day: to repay (state 0), pay or split
        Credit.onDay(mobile, 1, 5);
        BillQueryActivity query = query();
        waitFor(query, "账单分期");
        assertEquals(View.VISIBLE, shown(query, R.id.tv_bill_btn));
        assertEquals(View.VISIBLE, shown(query, R.id.title_detail));
        assertEquals(View.GONE, shown(query, R.id.tv_bill_query_agingAmount));

        // after the due day: overdue (state 2), the overdue amount and days show, only "overdue repay"
        Credit.onDay(mobile, 1, 15);
        query = query();
        waitFor(query, "逾期还款");
        waitFor(query, "已逾期5天");
        assertEquals(View.VISIBLE, shown(query, R.id.tv_bill_query_agingAmount));
        assertEquals(View.GONE, shown(query, R.id.tv_bill_btn));

        // repaid late (state 3): no pending header, the next step is repaying ahead
        Credit.repay(Credit.billSn(1));
        query = query();
        waitFor(query, "提前还款");
        assertEquals(View.GONE, shown(query, R.id.title_detail));

        // split (state 4): no pending header, a red pay button for the period
        mobile = Credit.opened();
        Credit.buy(1, 11);
        Credit.onDay(mobile, 1, 5);
        Credit.repay(Credit.billSn(1) + "P3");
        query = query();
        waitFor(query, "第1/3期");
        assertEquals(View.GONE, shown(query, R.id.title_detail));
        assertEquals(View.VISIBLE, shown(query, R.id.tv_bill_btn));
        assertEquals(View.GONE, shown(query, R.id.tv_bill_btn_second));
    }
}
