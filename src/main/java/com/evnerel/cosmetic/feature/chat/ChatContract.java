/*
 * Pairs the chat presenter's single user-info request with the two view callbacks that receive
 * user data and a chat page URL.
 */
package com.evnerel.cosmetic.feature.chat;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;

public interface ChatContract {
    interface Presenter extends IBasePresenter<View> {
        void requestQiyuInfo();
    }

    interface View extends IBaseView {
        void showUserInfo(String userIdMask, String userInfo);

        void showChatPage(String url);
    }
}
