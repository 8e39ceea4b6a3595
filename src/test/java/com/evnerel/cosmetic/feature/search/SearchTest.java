package com.evnerel.cosmetic.feature.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.SearchKeyword;
import com.evnerel.cosmetic.data.entity.SearchKeywordAll;
import com.evnerel.cosmetic.feature.home.Rows;
import com.evnerel.cosmetic.feature.search.result.SearchResultActivity;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The search screen: hot and history keywords, suggestions as typed, clearing the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @After
    public void loggedOut() {
        CoreData.logout();
    }

    static String text(RecyclerView list, int position) {
        return ((TextView) Rows.at(list, position)).getText().toString();
    }

    static List<String> history() {
        List<String> out = new ArrayList<>();
        SearchKeywordAll all = Session.await(DataManager.getInstance().getSearchKeywords());
        for (SearchKeyword k : all.getHistoryKeywordList()) out.add(k.getKeyword());
        return out;
    }

    @Test
    public void aSuggestionSearchesAndGoesIntoTheHistoryUntilItIsCleared() {
        Session.signIn();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = search.findViewById(R.id.et_search_input);
        RecyclerView chips = Rows.filled(search.findViewById(R.id.rv_search_keyword_list), 5);
        assertEquals("口红", text(chips, 1));
        assertEquals("面霜", input.getHint().toString());

        input.setText("口红");
        RecyclerView hints = Rows.filled(search.findViewById(R.id.rv_search_hint_list), 1);
        assertEquals("朱砂丝绒口红", text(hints, 0));
        Rows.tap(hints, 0);
        assertTrue(search.isFinishing());
        SearchResultActivity result = Ui.next(SearchResultActivity.class);
        Rows.filled(result.findViewById(R.id.rv_search_result), 1);
        assertEquals(List.of("朱砂丝绒口红"), history());

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView keywords = again.findViewById(R.id.rv_search_keyword_list);
        Ui.idleUntil("the history chips", () -> keywords.getAdapter().getItemCount() > 0
                && "朱砂丝绒口红".equals(text(keywords, 1)));
        ((ViewGroup) Rows.at(keywords, 0)).getChildAt(1).performClick();
        Ui.idleUntil("the history gone", () -> "口红".equals(text(keywords, 1)));
        assertEquals(List.of(), history());
    }

    @Test
    public void anEmptyInputSearchesTheHintKeyword() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = search.findViewById(R.id.et_search_input);
        Ui.idleUntil("the hint", () -> "面霜".equals(input.getHint().toString()));
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("面霜", Ui.started(SearchResultActivity.class).getStringExtra("searchKeyword"));
    }

    @Test
    public void emptyingTheInputDropsTheSuggestions() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = search.findViewById(R.id.et_search_input);
        View delete = search.findViewById(R.id.iv_search_input_delete);
        input.setText("面膜");
        RecyclerView hints = Rows.filled(search.findViewById(R.id.rv_search_hint_list), 1);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals("", input.getText().toString());
        assertEquals(0, hints.getAdapter().getItemCount());
        assertEquals(View.GONE, delete.getVisibility());
    }
}
