/*
 * Loads the rating detail for one order and submits the finished comments. getData fetches the
 * detail through DataManager and shows either content or an error page whose retry runs getData
 * again. submit takes the local photo paths off the comments and uploads them one at a time on an
 * io thread. Each returned url is attached to the comment at the returned id, and then all
 * comments are posted with the order id. Subscriptions go through addDisposable so destroy can end
 * them.
 */
package com.evnerel.cosmetic.feature.mine.order.estimate;

import android.support.annotation.NonNull;

import com.evnerel.cosmetic.base.BaseActivityT;
import com.evnerel.cosmetic.base.BasePresenterT;
import com.evnerel.cosmetic.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.base.interfaces.Notify;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.CommentBean;
import com.evnerel.cosmetic.data.entity.PicBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.utils.LoadingPageUtils;
import com.evnerel.cosmetic.utils.OssUpload;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class OrderEstimatePresenter extends BasePresenterT<OrderEstimateContract.View> implements OrderEstimateContract.Presenter {

    private final LoadingPageUtils.LoadingPage loadingPage;
    private int orderId;

    public OrderEstimatePresenter(LifeCycle lifeCycle, int orderId) {
        super(lifeCycle);
        this.orderId = orderId;
        // The lifecycle passed in must be a BaseActivityT, since it is cast to build the loading
        // page; the page's retry callback runs getData again.
        loadingPage = LoadingPageUtils.createLoadingPage((BaseActivityT) lifeCycle, new Notify() {
            @Override
            public void run() {
                getData();
            }
        });
    }

    @Override
    public void attachView(OrderEstimateContract.View view) {
        super.attachView(view);
    }

    @Override
    public void getData() {
        DataManager.getInstance().getCommentDetail(orderId)
                .subscribe(new RemoteDataObserver<OrderEstimateDetailBean>(mView) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription lets destroy cancel a load still in flight.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(OrderEstimateDetailBean data) {
                        loadingPage.showContent();
                        mView.refreshData(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // super.onError runs first, then the error page is shown so the user can
                        // retry.
                        loadingPage.showError();
                    }
                });
    }

    @Override
    public void destroy() {
        // The base cleanup runs before the loading page is torn down.
        super.destroy();
        loadingPage.destroy();
    }

    @Override
    public void submit(@NonNull List<CommentBean.CommentsBean> commentsBeans) {
        // Photos are flattened into PicBean entries tagged with their comment index. For example,
        // comments with photos [a, b], none and [c] give (a,0), (b,0) and (c,2). Comments whose
        // picUrls is null are skipped; packageItem leaves it null for rows without photos.
        final List<PicBean> pics = new ArrayList<>();
        for (int i = 0; i < commentsBeans.size(); i++) {
            final CommentBean.CommentsBean commentsBean = commentsBeans.get(i);
            if (commentsBean.getPicUrls() == null) {
                continue;
            }
            for (String url : commentsBean.getPicUrls()) {
                pics.add(new PicBean(url, i));
            }
            // picUrls is cleared so that only uploaded urls added later are sent, not local paths.
            commentsBean.setPicUrls(null);
        }
        // upload the pictures first, then attach their urls to the matching comments
        addDisposable(Observable.fromIterable(pics)
                .map(picBean -> OssUpload.upload(picBean.getPath(), picBean.getPosition()).blockingFirst())
                .toList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<OssUpload.OssUploadBean>>() {
                    // Runs once, after every upload has finished. Each map step blocks on its
                    // upload, so uploads run one at a time on the io thread, and toList emits only
                    // when all are done. With no photos the list is empty and the comments are
                    // posted at once. A failed upload ends the chain in the error consumer
                    // instead.
                    @Override
                    public void accept(List<OssUpload.OssUploadBean> ossUploadBeans) throws Exception {
                        // If the view is gone, nothing is posted.
                        if (mView != null) {
                            for (OssUpload.OssUploadBean bean : ossUploadBeans) {
                                if (bean == null) {
                                    continue;
                                }
                                final String url = bean.getData().getUrl();
                                final int id = bean.getData().getId();
                                // The id from the upload result is used as the comment index, and
                                // a url whose id falls outside the list is dropped.
                                if (commentsBeans.size() > id && id >= 0) {
                                    commentsBeans.get(id).addUrl(url);
                                }
                            }
                            final CommentBean params = new CommentBean();
                            params.setComments(commentsBeans);
                            params.setOrderId(orderId);
                            // This post is not covered by the upload chain's disposable; its own
                            // subscription is registered in onSubscribe.
                            DataManager.getInstance().postCommit(params)
                                    .subscribe(new RemoteDataObserver<CommentBean>(mView) {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            addDisposable(d);
                                        }

                                        @Override
                                        public void onNext(CommentBean data) {
                                            // On success a toast is shown, then the view closes
                                            // its dialog and finishes.
                                            super.onNext(data);
                                            mView.showToast("提交成功了评价！");
                                            mView.submitSuccess(data);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            // submitFail closes the loading dialog so the user can
                                            // submit again.
                                            mView.submitFail();
                                        }
                                    });
                        }
                    }
                }, new Consumer<Throwable>() {
                    // An upload error lands here and is reported to the view through submitFail.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mView != null) {
                            mView.submitFail();
                        }
                    }
                }));
    }
}
