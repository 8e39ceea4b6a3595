/*
 * Loads comment totals and paged comment lists for a product from DataManager and sends them to
 * the CommentListContract view. Each request subscribes with a RemoteDataObserver and registers
 * its Disposable through addDisposable. For the two list loads, the page number captured at call
 * time decides whether the view replaces its list or appends to it. A failed list load also calls
 * showLoadError.
 */
package com.evnerel.cosmetic.feature.comment;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.CommentCount;
import com.evnerel.cosmetic.data.entity.CommentList;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class CommentListPresenter extends BasePresenter<CommentListContract.View>
        implements CommentListContract.Presenter {

    /**
     * Singleton fetched once in the constructor and shared by all three requests.
     */
    private DataManager dataManager;

    CommentListPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
        dataManager = DataManager.getInstance();
    }

    /**
     * No onError override here, so a failed count request is left to RemoteDataObserver's default
     * handling and the tab labels keep their previous text.
     */
    @Override
    public void loadCommentCount(long goodsId) {
        dataManager.getCommentCount(goodsId)
                .subscribe(new RemoteDataObserver(view) {
                    @Override
                    public void onNext(Object o) {
                        showCommentCount((CommentCount) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        CommentListPresenter.this.addDisposable(d);
                    }

                    public void showCommentCount(CommentCount commentCount) {
                        // Feeds the all-comment total and the with-picture total into the two tab
                        // labels.
                        CommentListPresenter.this.view.showCommentCounts(commentCount.getAllCount(), commentCount.getHasPicCount());
                    }
                });
    }

    @Override
    public void loadAllComments(long goodsId, int page) {
        // The page argument is captured by the anonymous observer, so a response always reflects
        // the page it was requested for, even if the activity's counter has moved on.
        dataManager.getComments(goodsId, page)
                .subscribe(new RemoteDataObserver(view) {
                    @Override
                    public void onNext(Object o) {
                        showCommentList((CommentList) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        CommentListPresenter.this.addDisposable(d);
                    }

                    public void showCommentList(CommentList commentList) {
                        // Page 1 replaces the list, for example after a refresh or tab switch; any
                        // later page is appended to what is already shown.
                        if (page == 1) {
                            CommentListPresenter.this.view.showFirstPage(commentList.getCommentList(), commentList.getCount());
                        } else {
                            CommentListPresenter.this.view.appendPage(commentList.getCommentList(), commentList.getCount());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs the observer's shared error handling first, then notifies the view
                        // so it stops refreshing and steps its page counter back.
                        super.onError(e);
                        CommentListPresenter.this.view.showLoadError();
                    }
                });
    }

    @Override
    public void loadPicComments(long goodsId, int page) {
        // Same flow as loadAllComments, but the list comes from getCommentsPage.
        dataManager.getCommentsPage(goodsId, page)
                .subscribe(new RemoteDataObserver(view) {
                    @Override
                    public void onNext(Object o) {
                        showCommentList((CommentList) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        CommentListPresenter.this.addDisposable(d);
                    }

                    public void showCommentList(CommentList commentList) {
                        if (page == 1) {
                            CommentListPresenter.this.view.showFirstPage(commentList.getCommentList(), commentList.getCount());
                        } else {
                            CommentListPresenter.this.view.appendPage(commentList.getCommentList(), commentList.getCount());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Mirrors loadAllComments so a failed page of picture comments is rolled
                        // back the same way.
                        CommentListPresenter.this.view.showLoadError();
                    }
                });
    }
}
