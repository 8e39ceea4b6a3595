/*
 * Runs the search entry screen: it shows default and history keywords from the presenter, turns
 * typed text into suggestion requests, and opens the result screen for a chosen or submitted
 * keyword. The presenter is built after the views are bound, reloads keywords on each resume, and
 * calls back into showKeywords and showHints. A text watcher drives the delete button and the
 * suggestion requests. A touch outside the focused input hides the soft keyboard unless
 * suggestions are on screen.
 */
package com.evnerel.cosmetic.feature.search;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.adapter.SearchHintAdapter;
import com.evnerel.cosmetic.adapter.SearchKeywordAdapter;
import com.evnerel.cosmetic.data.entity.SearchKeywordAll;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页
 */

public class SearchActivity extends AppBaseActivity
    implements View.OnClickListener,
        OnItemClickListener,
        SearchContract.View {

  /**
   * Created in initView(View) after initView(); the text watcher and click handlers only reach it once
   * the user interacts.
   */
  private SearchContract.Presenter presenter;

  private EditText searchInput;
  private ImageView deleteButton;
  private TextView cancelButton;
  private RecyclerView keywordList;
  private RecyclerView hintList;

  private SearchKeywordAdapter keywordAdapter;
  private SearchHintAdapter hintAdapter;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_search;
  }

  @Override
  protected void initView(View view) {
    initView();
    presenter = new SearchPresenter(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, so the keyword lists are fetched again each time the screen returns to
    // the foreground, not only on first start.
    presenter.loadDefaultKeywords();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // 点击输入框以外区域时收起软键盘
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      // getCurrentFocus may return null; shouldHideKeyboard then returns false because null fails
      // its instanceof check, so v is never dereferenced when null.
      if (shouldHideKeyboard(v, event)) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
          imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
      }
      // The down event is still dispatched normally after the keyboard check, so the tap also
      // reaches its target view.
      return super.dispatchTouchEvent(event);
    }

    // Non-down actions skip the keyboard check and go to the window first, falling back to the
    // activity's own onTouchEvent when nothing consumed them.
    return getWindow().superDispatchTouchEvent(event) || onTouchEvent(event);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_search_cancel:
        onBackPressed();
        break;

      case R.id.iv_search_input_delete:
        // Clearing the text fires the text watcher, which hides this button and empties the
        // suggestion list.
        searchInput.setText("");
        break;

      default:
        break;
    }
  }

  @Override
  public void onItemClick(Object data, @Nullable String signal) {
    // Both the keyword adapter and the hint adapter report clicks here, and the cast assumes each
    // passes a String as data.
    onKeywordSelected((String) data, signal);
  }

  public void onKeywordSelected(String keyword, @Nullable String signal) {
    // The clearHistory signal asks the presenter to delete history, which reloads the keywords on
    // success; any other signal, including null, opens results for the keyword.
    if ("clearHistory".equals(signal)) {
      presenter.clearHistory();
    } else {
      Skip.startSearchResult(this, keyword);
    }
  }

  @Override
  public void showKeywords(SearchKeywordAll keywords) {
    keywordAdapter.setKeywords(keywords);

    // A missing default keyword object or an empty keyword leaves the input's current hint
    // unchanged.
    String defaultKeyword = keywords.getDefaultKeyword() != null
        ? keywords.getDefaultKeyword().getKeyword()
        : "";
    if (!TextUtils.isEmpty(defaultKeyword)) {
      searchInput.setHint(keywords.getDefaultKeyword().getKeyword());
    }
  }

  @Override
  public void showHints(@NonNull List<String> hintList) {
    // Suggestions that arrive after the input was emptied are not shown.
    hintAdapter.setData(searchInput.length() > 0 ? hintList : new ArrayList<>());
  }

  private void initView() {
    searchInput = findViewById(R.id.et_search_input);
    deleteButton = findViewById(R.id.iv_search_input_delete);
    cancelButton = findViewById(R.id.tv_search_cancel);
    keywordList = findViewById(R.id.rv_search_keyword_list);
    hintList = findViewById(R.id.rv_search_hint_list);

    // 关键词列表
    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
    keywordList.setLayoutManager(layoutManager);
    // Both adapters start with empty data and are filled later through showKeywords and showHints.
    keywordAdapter = new SearchKeywordAdapter(new SearchKeywordAll());
    keywordAdapter.setClickListener(this);
    keywordList.setAdapter(keywordAdapter);

    // 联想列表
    LinearLayoutManager hintLayoutManager = new LinearLayoutManager(this);
    hintLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    hintList.setLayoutManager(hintLayoutManager);
    hintAdapter = new SearchHintAdapter(new ArrayList<>());
    hintAdapter.setClickListener(this);
    hintList.setAdapter(hintAdapter);

    bindListeners();
  }

  private void bindListeners() {
    deleteButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);

    searchInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Every non-empty edit starts a suggestion request; the presenter cancels the previous one
        // so only suggestions for the latest text arrive.
        if (editable.length() > 0) {
          deleteButton.setVisibility(View.VISIBLE);
          presenter.loadHints(editable.toString());
        } else {
          deleteButton.setVisibility(View.GONE);
          // Emptying the input clears suggestions locally instead of asking the presenter.
          showHints(new ArrayList<>());
        }
      }
    });

    searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
      }
    });

    searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        String key = textView.getText().toString();
        // Submitting empty text falls back to the hint: the stock search_input_hint string becomes
        // an empty query, while a default keyword placed there by showKeywords is searched as if
        // typed.
        if (TextUtils.isEmpty(key)) {
          if (textView.getHint().toString().equals(getString(R.string.search_input_hint))) {
            key = "";
          } else {
            key = textView.getHint().toString();
          }
        }
        Skip.startSearchResult(SearchActivity.this, key);
        // Returning true marks the editor action as handled.
        return true;
      }
    });
  }

  public boolean shouldHideKeyboard(View v, MotionEvent event) {
    // While the suggestion list holds any item, no touch hides the keyboard.
    if (hintAdapter.getItemCount() > 0) {
      return false;
    }
    // Only a focused EditText is considered; any other focused view, or none, leaves the keyboard
    // as it is.
    if (v instanceof EditText) {
      int[] l = {0, 0};
      // The input's position in the window is compared with the event's x and y; the strict
      // comparisons count a touch exactly on an edge as outside.
      v.getLocationInWindow(l);
      int left = l[0];
      int top = l[1];
      int bottom = top + v.getHeight();
      int right = left + v.getWidth();
      if (event.getX() > left && event.getX() < right
          && event.getY() > top && event.getY() < bottom) {
        return false;
      }
      // 点击在输入框外，让输入框失去焦点
      v.setFocusable(false);
      v.setFocusableInTouchMode(true);
      return true;
    }
    return false;
  }
}
