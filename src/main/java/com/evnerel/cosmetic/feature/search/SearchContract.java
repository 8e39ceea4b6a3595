/*
 * Defines both sides of the search screen: the view receives keyword groups and suggestion lists,
 * and the presenter fetches default keywords and suggestions for typed text and clears history.
 */
package com.evnerel.cosmetic.feature.search;

import android.support.annotation.NonNull;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.SearchKeywordAll;

import java.util.List;

/**
 * 搜索页 Contract
 */

public interface SearchContract {

  interface View extends IBaseView {

    /**
     * 显示搜索所用关键词
     */
    void showKeywords(SearchKeywordAll keywordAll);

    /**
     * 显示联想词
     */
    void showHints(@NonNull List<String> hintList);
  }

  interface Presenter extends IBasePresenter<View> {

    /**
     * 加载默认搜索关键词
     */
    void loadDefaultKeywords();

    /**
     * 加载搜索联想
     */
    void loadHints(String keyword);

    /**
     * 清除历史记录
     */
    void clearHistory();
  }
}
