/*
 * Saves the user's profile and uploads a new avatar for the user-info screen. uploadAvatar shows a
 * loading dialog and sends the bytes through OssUpload; on success it keeps the returned URL in
 * uploadedAvatarUrl and shows the image on the view. saveUserInfo uses that URL in place of the
 * avatar passed in, checks the email, and sends the profile through DataManager. On success it
 * writes the new avatar to the cached user and reports to the view. An upload must finish before a
 * save for the new avatar to be included.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.userInfo;

import android.text.TextUtils;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.OssUploadBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.utils.CheckUtils;
import com.evnerel.cosmetic.utils.LoadingDialogUtils;
import com.evnerel.cosmetic.utils.OssCallback;
import com.evnerel.cosmetic.utils.OssUpload;
import com.evnerel.cosmetic.utils.SingleToast;

import io.reactivex.disposables.Disposable;

public class UserInfoPresenter extends BasePresenter<UserInfoContract.View> implements UserInfoContract.Presenter {

    /**
     * Null until an upload succeeds. Later saves keep using it for as long as this presenter
     * exists.
     */
    private String uploadedAvatarUrl;

    UserInfoPresenter(LifeCycle context) { super(context); }

    @Override
    public void saveUserInfo(String nickName, String avatarUrl, String header, String email, String profession, String company, String income) {
        //若头像上传成功（即url不为空），则将其上传至服务器
        if (!TextUtils.isEmpty(uploadedAvatarUrl)) {
            // For example, the stored URL passed in by the activity is replaced by the one just
            // uploaded.
            avatarUrl = uploadedAvatarUrl;
        }

        //判断邮箱是否填写正确
        if (!CheckUtils.isEmail(email)) {
            // A failing email check stops the save with a toast and sends no request. An email
            // that fails the check therefore also blocks saving every other field.
            SingleToast.showToast(R.string.userInfo_email_error);
            return;
        }


        DataManager.getInstance().updateProfile(nickName, avatarUrl, header, email, profession, company, income)
                .subscribe(new RemoteDataObserver<BaseBean>(view) {
                    @Override
                    public void onNext(BaseBean t) {

                        onSaveResult(t);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        UserInfoPresenter.this.addDisposable(d);
                    }

                    public void onSaveResult(BaseBean data) {
                        //若头像上传成功（即url不为空），则更新本地用户头像
                        if (!TextUtils.isEmpty(uploadedAvatarUrl)) {
                            // The cached avatar changes only after the server accepts the save,
                            // and only when a cached user exists.
                            if (CoreData.getUserInfo() != null)
                                CoreData.getUserInfo().setAvatarUrl(uploadedAvatarUrl);
                        }
                        UserInfoPresenter.this.view.onSaveSuccess(data.getMessage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Defers to RemoteDataObserver's handling. onSaveSuccess is not called, so
                        // the activity does not update its cache.
                        super.onError(e);
                    }


                });
    }

    @Override
    public void uploadAvatar(byte[] data) {
        // Dismissed again in both the success and the error handler below, so the dialog closes
        // whichever way the upload ends.
        LoadingDialogUtils.showLoadingDialog(view.getContext());
        OssUpload.upload(data, new OssCallback() {
            @Override
            public void onUploadError(Object o) {
                // The casts require OssUpload to pass an Exception on error and an OssUploadBean
                // on success.
                handleUploadError((Exception) o);
            }

            @Override
            public void onUploadSuccess(Object o) {
                handleUploadSuccess((OssUploadBean) o);
            }

            public void handleUploadSuccess(OssUploadBean uploadBean) {
                LoadingDialogUtils.dismissLoadingDialog();
                // Kept for the next saveUserInfo call. The upload alone does not change the
                // profile on the server.
                uploadedAvatarUrl = uploadBean.getData().getUrl();
                //在界面上展示
                UserInfoPresenter.this.view.onAvatarUploaded(uploadBean);
            }

            public void handleUploadError(Exception e) {
                LoadingDialogUtils.dismissLoadingDialog();
                // Shows the exception's message as the toast text.
                SingleToast.showToast(e.getMessage());
            }
        });
    }
}
