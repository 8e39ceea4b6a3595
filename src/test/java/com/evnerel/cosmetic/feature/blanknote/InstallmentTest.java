package com.evnerel.cosmetic.feature.blanknote;

import static com.evnerel.cosmetic.feature.blanknote.Screens.tap;
import static com.evnerel.cosmetic.feature.blanknote.Screens.waitFor;
import static com.evnerel.cosmetic.host.Session.await;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.InstallmentDetailsBean;
import com.evnerel.cosmetic.feature.blanknote.installment.InstallmentActivity;
import com.evnerel.cosmetic.feature.blanknote.installmentrecord.InstallmentRecordActivity;
import com.evnerel.cosmetic.feature.blanknote.installmentrecord.installmentdetails.InstallmentDetailsActivity;
import com.evnerel.cosmetic.feature.blanknote.installmentrecord.installmentdetails.jr.JRActivity;
import com.evnerel.cosmetic.feature.webview.WebViewActivity;
import com.evnerel.cosmetic.host.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Splitting a bill into periods, the split records, their details and the per-period plan. */
@RunWith(RobolectricTestRunner.class)
public class InstallmentTest {

    /** The signed-in user lives in a static of the app; later tests start signed out. */
    @After
    public void signOut() {
        CoreData.logout();
    }

    private static InstallmentActivity split(String billSn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstallmentActivity.class)
                .putExtra("installment", billSn).putExtra("content", 1);
        return Robolectric.buildActivity(InstallmentActivity.class, intent).setup().get();
    }

    @Test
    public void aBillIsSplitIntoThePlanChosen() {
        String mobile = Credit.opened();
        Credit.buy(1, 11);
        Credit.onDay(mobile, 1, 5);
        InstallmentActivity split = split(Credit.billSn(1));
        // 199.00 in 3, 6 or 12 periods: equal capital plus a fee of 0.60%, 0.55% or 0.50% of the bill
        RecyclerView plans = split.findViewById(R.id.recyclerView_divide);
        waitFor(split, "3期，每期 ¥67.52");
        waitFor(split, "手续费 ¥1.19");
        plans.scrollToPosition(2);
        waitFor(split, "12期，每期 ¥17.58");
        plans.scrollToPosition(1);
        waitFor(split, "6期，每期 ¥34.25");
        waitFor(split, "手续费 ¥1.09");
        View check = plans.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkView_itemDivide);
        // a round check beside the plan, not a line across the row
        assertEquals(check.getWidth(), check.getHeight());
        check.performClick();
        split.findViewById(R.id.tv_divide_rate_divide_protocol).performClick();
        assertEquals("http://cloud.example/protocol/html/installment-protocol.html",
                Ui.next(WebViewActivity.class).getIntent().getStringExtra("url"));
        split.findViewById(R.id.btn_pay_installment).performClick();
        Dialog sheet = Screens.dialog();
        // the split opens for one period's fee
        waitFor(sheet.getWindow().getDecorView(), "¥1.09");

        String trade = Credit.billSn(1) + "P6";
        Credit.pay(split, Credit.byPayPassword("03", trade, Credit.payPassword()), "支付成功");
        InstallmentDetailsBean plan = await(DataManager.getInstance().getInstallmentDetails(Credit.billSn(1)));
        assertEquals(6, plan.getInstalmentPer());
        assertEquals(4, plan.getState());
        assertEquals(1, await(DataManager.getInstance().getInstallmentRecords()).getCount());
    }

    @Test
    public void payTappedBeforeThePlansArriveIsIgnored() {
        String mobile = Credit.opened();
        Credit.buy(1, 11);
        Credit.onDay(mobile, 1, 5);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstallmentActivity.class)
                .putExtra("installment", Credit.billSn(1)).putExtra("content", 1);
        ActivityController<InstallmentActivity> screen = Robolectric.buildActivity(InstallmentActivity.class, intent).create();
        // tapped while the plans are still loading: nothing opens, and the plans then show
        screen.get().findViewById(R.id.btn_pay_installment).performClick();
        waitFor(screen.start().resume().visible().get(), "3期，每期 ¥67.52");
    }

    @Test
    public void aRedPackageConfirmedBeforeTheBalanceArrivesTakesNothingOff() {
        String mobile = Credit.opened();
        Credit.buy(1, 11);
        Credit.onDay(mobile, 1, 5);
        InstallmentActivity split = split(Credit.billSn(1));
        waitFor(split, "3期，每期 ¥67.52");
        split.findViewById(R.id.btn_pay_installment).performClick();
        // no answer is taken in between, so the balance is still on its way
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.ll_cash_pay_red_package_line).performClick();
        sheet.findViewById(R.id.btn_pay_red_package_confirm).performClick();
        assertEquals("¥1.19", ((TextView) sheet.findViewById(R.id.tv_cash_pay_price)).getText().toString());
    }

    @Test
    public void splitRecordsOpenTheirDetailsAndPeriods() {
        String mobile = Credit.opened();
        Credit.buy(1, 11);
        Credit.onDay(mobile, 1, 5);
        Credit.repay(Credit.billSn(1) + "P3");
        InstallmentRecordActivity records = Robolectric.buildActivity(InstallmentRecordActivity.class).setup().get();
        waitFor(records, "已分期");
        tap(records, "已分期");
        InstallmentDetailsActivity details = Ui.next(InstallmentDetailsActivity.class);
        waitFor(details, "已分期");
        waitFor(details, "¥199.00");
        waitFor(details, "¥3.57");
        assertEquals("3期", Screens.find(details.findViewById(R.id.tv_rest_periods), "期").getText().toString());

        details.findViewById(R.id.relayout_details_divideDetails).performClick();
        JRActivity periods = Ui.next(JRActivity.class);
        RecyclerView list = periods.findViewById(R.id.recyclerView_jr);
        Ui.idleUntil("the three periods", () -> list.getAdapter().getItemCount() == 3);
        // two periods of 66.33 and the last with the rest, 66.34, each with the 1.19 fee
        waitFor(periods, "本金 ¥66.33 + 利息 ¥1.19");
        list.scrollToPosition(2);
        waitFor(periods, "本金 ¥66.34 + 利息 ¥1.19");

        // the first period repaid with the pay password leaves two
        details.findViewById(R.id.btn_pay_installmentDetails).performClick();
        assertEquals("¥67.52", Screens.find(Screens.dialog().getWindow().getDecorView(), "¥67").getText().toString());
        Credit.pay(details, Credit.byPayPassword("04", Credit.billSn(1), Credit.payPassword()), "还款成功");
        assertEquals(2, await(DataManager.getInstance().getInstallmentDetails(Credit.billSn(1))).getLeftPer());
        assertEquals("4867.33", await(DataManager.getInstance().getUserInfo()).getUserInfo().getRestLine().toString());
    }

    @Test
    public void anOverdueBillCannotBeSplit() {
        String mobile = Credit.opened();
        Credit.buy(1, 11);
        Credit.onDay(mobile, 1, 15);
        InstallmentActivity split = split(Credit.billSn(1));
        // the server answers 4070 and the screen closes
        Ui.idleUntil("the screen closed", split::isFinishing);
        assertEquals("该账单已过分期时间或无需分期", ShadowToast.getTextOfLatestToast());
    }
}
