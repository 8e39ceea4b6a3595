/*
 * Loads an order's evaluation detail into a loading page and submits comments, with their
 * pictures, for that order. The loading page's retry callback calls loadDetail again, so a failed
 * load can be retried from the error state. submitComments takes the local picture paths off each
 * comment and tags each one with its comment's index. It uploads them one after another on the io
 * scheduler, then on the main thread attaches each returned URL to its comment and posts the whole
 * CommentBean. Each subscription is passed to addDisposable, and destroy also tears down the
 * loading page.
 */
package com.evnerel.cosmetic.feature.order.estimate;

import android.support.annotation.NonNull;

import com.evnerel.base.ActivityT;
import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.CommentBean;
import com.evnerel.cosmetic.data.entity.OrderEstimateDetailBean;
import com.evnerel.cosmetic.data.entity.OssUploadBean;
import com.evnerel.cosmetic.data.entity.PicBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.utils.LoadingPageUtils;
import com.evnerel.cosmetic.utils.OssUpload;
import com.evnerel.cosmetic.utils.SingleToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class OrderEstimatePresenter
extends BasePresenter<OrderEstimateContract.View>
implements OrderEstimateContract.Presenter {
    /**
     * Identifies the order both for loading the detail and for the CommentBean that gets posted.
     */
    private int orderId;
    private final LoadingPageUtils.LoadingPage loadingPage;

    public OrderEstimatePresenter(LifeCycle lifeCycle, int orderId) {
        super(lifeCycle);
        this.orderId = orderId;
        // The lifeCycle is cast to ActivityT here, so callers must pass an activity of that type
        // or construction throws ClassCastException.
        this.loadingPage = LoadingPageUtils.createLoadingPage((ActivityT) lifeCycle, new Notify(){

            @Override
            public void run() {
                OrderEstimatePresenter.this.loadDetail();
            }
        });
    }

    @Override
    public void setView(OrderEstimateContract.View view) {
        super.setView(view);
    }

    /**
     * On success the loading page switches to content before the bean reaches the view. On error
     * the base observer handles it first, then the error page is shown, whose retry leads back
     * here.
     */
    public void loadDetail() {
        DataManager.getInstance().getOrderEstimate(this.orderId).subscribe(new RemoteDataObserver<OrderEstimateDetailBean>(this.view){

            @Override
            public void onNext(OrderEstimateDetailBean orderEstimateDetailBean) {
                this.onDetailLoaded(orderEstimateDetailBean);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Registering the disposable lets the presenter's teardown cancel a request still
                // in flight.
                OrderEstimatePresenter.this.addDisposable(disposable);
            }

            public void onDetailLoaded(OrderEstimateDetailBean orderEstimateDetailBean) {
                OrderEstimatePresenter.this.loadingPage.showContent();
                OrderEstimatePresenter.this.view.showDetail(orderEstimateDetailBean);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                OrderEstimatePresenter.this.loadingPage.showError();
            }
        });
    }

    @Override
    public void destroy() {
        // The base teardown runs first and the loading page is released after it.
        super.destroy();
        this.loadingPage.destroy();
    }

    /**
     * The comments in list are changed in place: their picture lists are cleared here and refilled
     * later, either with uploaded URLs or, on failure, with the original paths.
     */
    public void submitComments(@NonNull final List<CommentBean.CommentsBean> list) {
        final ArrayList<PicBean> arrayList = new ArrayList<PicBean>();
        int size = list.size();
        // The loop index becomes each PicBean's position, which ties an uploaded picture back to
        // its comment. For example, comments A (2 pictures), B (none) and C (1 picture) give
        // positions 0, 0 and 2.
        for (int i = 0; i < size; ++i) {
            CommentBean.CommentsBean commentsBean = list.get(i);
            if (commentsBean.getPicUrls() != null) {
                for (String picUrl : commentsBean.getPicUrls()) {
                    arrayList.add(new PicBean(picUrl, i));
                }
                // Cleared right away, so the comment carries only the uploaded URLs added back
                // later. If an upload fails, the local paths are put back.
                commentsBean.setPicUrls(null);
            }
        }
        // upload all pictures one by one, then attach the uploaded urls to their comments
        this.addDisposable(Observable.fromIterable(arrayList).map(new Function<PicBean, OssUploadBean>(){

            @Override
            public OssUploadBean apply(PicBean picBean) {
                // Because of subscribeOn(io) this runs off the main thread. blockingFirst makes
                // each upload synchronous, so the pictures go up in list order. One failed upload
                // errors the whole chain and sends it to the error consumer. With no pictures,
                // toList emits an empty list and the comments are posted as they are.
                return this.uploadPic(picBean);
            }

            public OssUploadBean uploadPic(PicBean picBean) {
                // The position goes along with the upload; handleUploads reads it back from
                // getData().getId() to find the comment.
                return (OssUploadBean)OssUpload.upload(picBean.getPath(), picBean.getPosition()).blockingFirst();
            }
        }).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<OssUploadBean>>(){

            @Override
            public void accept(List<OssUploadBean> list2) {
                this.handleUploads(list2);
            }

            // If the view has been detached, nothing is attached and nothing is posted.
            public void handleUploads(List<OssUploadBean> uploads) {
                if (OrderEstimatePresenter.this.view != null) {
                    for (OssUploadBean ossUploadBean : uploads) {
                        if (ossUploadBean == null) {
                            continue;
                        }
                        String url = ossUploadBean.getData().getUrl();
                        int id = ossUploadBean.getData().getId();
                        // An id outside the list's range is dropped, so a bad id cannot throw
                        // IndexOutOfBounds.
                        if (list.size() > id && id >= 0) {
                            list.get(id).addUrl(url);
                        }
                    }
                    // The posted bean wraps the same list object, which now holds the uploaded
                    // URLs.
                    CommentBean commentBean = new CommentBean();
                    commentBean.setComments(list);
                    commentBean.setOrderId(OrderEstimatePresenter.this.orderId);
                    DataManager.getInstance().postComment(commentBean).subscribe(new RemoteDataObserver<CommentBean>(OrderEstimatePresenter.this.view){

                        public void onCommentPosted(CommentBean commentBean) {
                            // super.onNext runs first so the base observer's own success handling
                            // happens before the toast and the view callback.
                            super.onNext(commentBean);
                            SingleToast.showToast("\u6210\u529f\u63d0\u4ea4\u4e86\u8bc4\u4ef7\uff01");
                            OrderEstimatePresenter.this.view.onCommentSubmitted(commentBean);
                        }

                        @Override
                        public void onNext(CommentBean commentBean) {
                            this.onCommentPosted(commentBean);
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            OrderEstimatePresenter.this.addDisposable(disposable);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // After the base observer's error handling, the view's loading
                            // indicator is hidden, so a failed post does not leave it spinning.
                            super.onError(throwable);
                            OrderEstimatePresenter.this.view.hideLoading();
                        }
                    });
                }
            }

        }, new Consumer<Throwable>(){

            @Override
            public void accept(Throwable throwable) {
                // handleUploads never ran on this path, so no uploaded URLs were added. Re-adding
                // every path returns each comment to its original pictures, in their original
                // order. This runs even when the view is gone; only hideLoading depends on the
                // view.
                for (PicBean picBean : arrayList) {
                    list.get(picBean.getPosition()).addUrl(picBean.getPath());
                }
                if (OrderEstimatePresenter.this.view != null) {
                    OrderEstimatePresenter.this.view.hideLoading();
                }
            }
        }));
    }

}
