/*
 * Pairs a presenter call that takes the editable profile fields with a view callback that receives
 * a message string once the nickname is saved.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.userInfo.nickname;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;

public interface NickNameContract {
    interface View extends IBaseView {
        void onNicknameSaved(String message);
    }

    interface Presenter extends IBasePresenter<View> {
        void updateNickname(String nickname, String avatarUrl, String gender, String year, String month, String date, String sign);
    }
}
