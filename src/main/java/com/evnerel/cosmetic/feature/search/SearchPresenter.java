/*
 * Fetches search-screen data through the shared DataManager and pushes each result to the view.
 * Every subscription is handed to the base presenter's addDisposable; suggestion requests also
 * keep their own handle so that a new request cancels the one still pending. Clearing history
 * finishes by reloading the default keywords.
 */
package com.evnerel.cosmetic.feature.search;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.SearchKeywordAll;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 搜索页 Presenter
 */

public class SearchPresenter extends BasePresenter<SearchContract.View>
    implements SearchContract.Presenter {

  /**
   * Handle of the latest suggestion request; it is replaced on each subscribe and disposed when
   * the next request starts.
   */
  private Disposable hintDisposable;

  SearchPresenter(LifeCycle lifeCycle) {
    super(lifeCycle);
  }

  @Override
  public void loadDefaultKeywords() {
    DataManager.getInstance()
        .getSearchKeywords()
        .subscribe(new RemoteDataObserver<SearchKeywordAll>(view) {

          @Override
          public void onSubscribe(Disposable d) {
            addDisposable(d);
          }

          @Override
          public void onNext(SearchKeywordAll data) {
            view.showKeywords(data);
          }
        });
  }

  @Override
  public void loadHints(String keyword) {
    // Disposing the pending request first means suggestions for older text, such as those for "li"
    // once "lip" was typed, never reach the view.
    if (hintDisposable != null) {
      hintDisposable.dispose();
    }
    DataManager.getInstance()
        .getSearchSuggestions(keyword)
        .subscribe(new RemoteDataObserver<List<String>>(view) {
          @Override
          public void onSubscribe(Disposable d) {
            hintDisposable = d;
            addDisposable(d);
          }

          @Override
          public void onNext(List<String> data) {
            view.showHints(data);
          }
        });
  }

  @Override
  public void clearHistory() {
    DataManager.getInstance()
        .clearSearchHistory()
        .subscribe(new RemoteDataObserver<BaseBean>(view) {
          @Override
          public void onSubscribe(Disposable d) {
            addDisposable(d);
          }

          @Override
          public void onNext(BaseBean data) {
            // A successful clear refetches the keywords so the emptied history shows at once.
            loadDefaultKeywords();
          }
        });
  }
}
