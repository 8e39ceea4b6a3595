package com.evnerel.cosmetic.feature.mine.helpcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.feature.MainActivity;
import com.evnerel.cosmetic.feature.mine.Screens;
import com.evnerel.cosmetic.feature.mine.helpcenter.answer.AnswerActivity;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The help center's questions and an answer. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterTest {

    @Test
    public void aQuestionOpensItsAnswer() {
        Session.signIn();
        MainActivity main = Screens.mineTab();
        main.findViewById(R.id.relayout_helpCenter).performClick();
        HelpCenterActivity help = Ui.next(HelpCenterActivity.class);
        RecyclerView rows = help.findViewById(R.id.recyclerView_helpCenter);
        Ui.idleUntil("the questions", () -> rows.getAdapter().getItemCount() == 4);
        assertEquals("白条账单什么时候还款？", Screens.texts(Screens.row(rows, 1)).get(0));

        Screens.row(rows, 1).performClick();
        AnswerActivity answer = Ui.next(AnswerActivity.class);
        WebView page = answer.findViewById(R.id.webView_answer);
        assertEquals("<p>每月1日出上月消费的账单，当月10日为最后还款日，逾期将按日收取违约金。</p>",
                shadowOf(page).getLastLoadDataWithBaseURL().data);
    }
}
