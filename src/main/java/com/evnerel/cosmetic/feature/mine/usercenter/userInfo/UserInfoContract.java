/*
 * Declares the user-info contract. The presenter saves the seven profile fields and uploads avatar
 * bytes. The view is told when a save succeeds and when an avatar upload has finished.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.userInfo;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.OssUploadBean;

public interface UserInfoContract {
    interface View extends IBaseView {
        void onSaveSuccess(String message);

        void onAvatarUploaded(OssUploadBean uploadBean);
    }

    interface Presenter extends IBasePresenter<View> {
        /**
         * The values are forwarded to the profile update in this order. The user-info screen
         * passes an empty header.
         */
        void saveUserInfo(
                String nickName,
                String avatarUrl,
                String header,
                String email,
                String profession,
                String company,
                String income);

        void uploadAvatar(byte[] data);
    }


}
