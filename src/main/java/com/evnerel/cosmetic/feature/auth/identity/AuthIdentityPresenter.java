/*
 * Uploads the three identity photos, then submits their URLs with the name and ID number in one
 * request. Uploads run one after another on an io thread, each blocking until it finishes, and the
 * results are collected into a list before switching to the main thread. Uploaded URLs are cached
 * by local path for the presenter's lifetime, so a retry after a failed submission re-uploads only
 * photos whose paths changed. The loading dialog opens at the start and closes on upload failure
 * or before the submission request.
 */
package com.evnerel.cosmetic.feature.auth.identity;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.OssUploadBean;
import com.evnerel.cosmetic.data.entity.PicBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.utils.LoadingDialogUtils;
import com.evnerel.cosmetic.utils.OssUpload;
import com.evnerel.cosmetic.utils.SingleToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AuthIdentityPresenter extends BasePresenter<AuthIdentityContract.View> implements AuthIdentityContract.Presenter {
    /**
     * Maps a local photo path to the URL it was uploaded to; written only inside the io-thread map
     * step.
     */
    private HashMap<String, String> picUrlCache = new HashMap<>();

    public AuthIdentityPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void submitIdentity(final String name, final String idNo, final String foregroundPath, final String backgroundPath, final String handPath) {
        LoadingDialogUtils.showLoadingDialog(view.getContext());
        ArrayList<PicBean> list = new ArrayList<>();
        // Positions 1, 2 and 3 travel with the photos so that, after upload, each result can be
        // matched to its front, back or face-with-card field.
        list.add(new PicBean(foregroundPath, 1));
        list.add(new PicBean(backgroundPath, 2));
        list.add(new PicBean(handPath, 3));

        Disposable subscribe = Observable.fromIterable(list).map(new Function<PicBean, OssUploadBean>() {
            @Override
            public OssUploadBean apply(PicBean picBean) {
                // Reuse the URL of a picture that was already uploaded
                if (picUrlCache.containsKey(picBean.getPath())) {
                    // Builds a bean shaped like a real upload result, so the consumer below reads
                    // id and url the same way for cached and fresh photos.
                    OssUploadBean from = new OssUploadBean();
                    OssUploadBean.DataBean dataBean = new OssUploadBean.DataBean();
                    dataBean.setId(picBean.getPosition());
                    dataBean.setUrl(picUrlCache.get(picBean.getPath()));
                    from.setData(dataBean);
                    return from;
                } else {
                    // blockingFirst waits for each upload on the io thread, so uploads run in list
                    // order rather than in parallel.
                    OssUploadBean uploadBean = OssUpload.upload(picBean.getPath(), picBean.getPosition()).blockingFirst();
                    if (uploadBean != null && uploadBean.getData() != null) {
                        String url = uploadBean.getData().getUrl();
                        picUrlCache.put(picBean.getPath(), url);
                    } else {
                        // Throwing ends the stream, so the error consumer shows the failure toast
                        // and nothing is submitted. Photos uploaded earlier in this call stay
                        // cached.
                        throw new IllegalStateException("Image upload returned no data");
                    }
                    return uploadBean;
                }
            }
        }).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<OssUploadBean>>() {
            @Override
            public void accept(List<OssUploadBean> ossUploadBeans) {
                // If the view is gone by the time uploads finish, the submission is skipped.
                if (view == null) return;
                LoadingDialogUtils.dismissLoadingDialog();
                HashMap<String, Object> params = new HashMap<>();
                params.put("uid", CoreData.getId());
                params.put("name", name);
                params.put("idNum", idNo);
                for (OssUploadBean oss : ossUploadBeans) {
                    if (oss == null) continue;
                    String url = oss.getData().getUrl();
                    int position = oss.getData().getId();
                    // For example, a bean with id 2 fills idCardBackPicName; ids outside 1 to 3
                    // are ignored.
                    if (position == 1) {
                        params.put("idCardFrontPicName", url);
                    } else if (position == 2) {
                        params.put("idCardBackPicName", url);
                    } else if (position == 3) {
                        params.put("faceWithCardPicName", url);
                    }
                }
                DataManager.getInstance().submitRiskData(params).subscribe(new RemoteDataObserver<BaseBean>(view) {
                    @Override
                    public void onNext(BaseBean entity) {
                        onIdentitySubmitted(entity);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        AuthIdentityPresenter.this.addDisposable(d);
                    }

                    void onIdentitySubmitted(BaseBean entity) {
                        // Base handling runs first; the view is then told the submission succeeded
                        // and finishes with result 200.
                        super.onNext(entity);
                        AuthIdentityPresenter.this.view.onAuthSuccess();
                    }

                    @Override
                    public void onError(Throwable cause) {
                        super.onError(cause);
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Any upload error, including the IllegalStateException above, closes the dialog
                // and shows a failure toast.
                LoadingDialogUtils.dismissLoadingDialog();
                SingleToast.showToast("上传图片失败");
            }
        });
        // Registering the disposable lets the base presenter dispose of the upload chain along
        // with the request subscriptions.
        addDisposable(subscribe);
    }
}
