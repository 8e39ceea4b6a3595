/*
 * Uploads the three identity photos one at a time on an IO thread, then posts the returned URLs
 * with the user id, name and ID number to the manual-auth request. Successful upload URLs are
 * cached by local path in succeedTemp for the presenter's lifetime. A retry after a failure
 * therefore re-uploads only the photos that did not succeed. The loading dialog shown at the start
 * is dismissed when the uploads finish or when one fails. The view hears of success only after the
 * server request emits.
 */
package com.evnerel.cosmetic.feature.mine.auth.identity;

import com.evnerel.cosmetic.base.BasePresenterT;
import com.evnerel.cosmetic.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.CurUserInfo;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.PicBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.utils.LoadingDialogUtils;
import com.evnerel.cosmetic.utils.OssUpload;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AuthIdentityPresenter extends BasePresenterT<AuthIdentityContract.View> implements AuthIdentityContract.Presenter {
    /**
     * Maps each local path to its uploaded URL and is kept across submit calls. If the same path
     * fills two slots, the second lookup reuses the first URL because the uploads run in order.
     */
    private HashMap<String, String> succeedTemp = new HashMap<>();

    public AuthIdentityPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void submit(String name, String idNum, String path1, String path2, String path3) {
        // Shown before any work starts; both result handlers below dismiss it.
        LoadingDialogUtils.showLoadingDialog(mView.getContext());
        List<PicBean> list = new ArrayList<>();
        // Positions 1 to 3 travel with each path and come back as the DataBean id, which picks the
        // request field name later.
        list.add(new PicBean(path1, 1));
        list.add(new PicBean(path2, 2));
        list.add(new PicBean(path3, 3));

        Disposable disposable = Observable.fromIterable(list)
                .map(new Function<PicBean, OssUpload.OssUploadBean>() {
                    @Override
                    public OssUpload.OssUploadBean apply(PicBean bean) throws Exception {

                        // reuse urls of images already uploaded in an earlier attempt
                        if (succeedTemp.containsKey(bean.getPath())) {
                            OssUpload.OssUploadBean ossUploadBean = new OssUpload.OssUploadBean();
                            OssUpload.OssUploadBean.DataBean dataBean = new OssUpload.OssUploadBean.DataBean();
                            dataBean.setId(bean.getPosition());
                            dataBean.setUrl(succeedTemp.get(bean.getPath()));
                            ossUploadBean.setData(dataBean);
                            return ossUploadBean;
                        }

                        // blockingFirst waits on the IO thread, so each upload finishes before the
                        // next one starts, in list order.
                        OssUpload.OssUploadBean ossUploadBean =
                                OssUpload.upload(bean.getPath(), bean.getPosition()).blockingFirst();
                        // Only responses that carry data are cached; a bean without data fails the
                        // upload and goes to the error handler.
                        if (ossUploadBean != null && ossUploadBean.getData() != null) {
                            String url = ossUploadBean.getData().getUrl();
                            succeedTemp.put(bean.getPath(), url);
                        } else {
                            // Throwing ends the whole chain. toList then emits nothing and the
                            // error consumer runs, so no request goes out with fewer than three
                            // photos, while earlier successes stay cached.
                            throw new IllegalStateException("upload returned no data");
                        }
                        return ossUploadBean;
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<OssUpload.OssUploadBean>>() {
                    @Override
                    public void accept(List<OssUpload.OssUploadBean> ossUploadBeans) throws Exception {
                        // With no view attached, neither the dialog dismissal nor the submission
                        // happens.
                        if (mView != null) {
                            LoadingDialogUtils.dismissLoadingDialog();

                            HashMap<String, Object> map = new HashMap<>();
                            map.put("uid", CurUserInfo.getInstance().getId());
                            map.put("name", name);
                            map.put("idNum", idNum);

                            for (OssUpload.OssUploadBean bean : ossUploadBeans) {
                                // Entries here always carry data, because the map step throws
                                // otherwise.
                                if (bean == null) continue;
                                String url = bean.getData().getUrl();
                                int position = bean.getData().getId();
                                if (position == 1) {
                                    map.put("idCardFrontPicName", url);
                                } else if (position == 2) {
                                    map.put("idCardBackPicName", url);
                                } else if (position == 3) {
                                    map.put("faceWithCardPicName", url);
                                }
                            }

                            // The second request's subscription is registered through
                            // addDisposable in onSubscribe. onNext lets the base observer handle
                            // the bean first, then reports success.
                            DataManager.getInstance().manualAuthLiving(map)
                                    .subscribe(new RemoteDataObserver<BaseBean>(mView) {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            addDisposable(d);
                                        }

                                        @Override
                                        public void onNext(BaseBean bean) {
                                            super.onNext(bean);
                                            mView.submitSuccess();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                        }
                                    });

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failed upload ends here: the dialog is dismissed and a toast is
                        // shown, and nothing is submitted.
                        LoadingDialogUtils.dismissLoadingDialog();
                        mView.showToast("上传图片失败");
                    }
                });

        // Registers the upload chain with the base presenter alongside the later request's
        // subscription.
        addDisposable(disposable);
    }
}
