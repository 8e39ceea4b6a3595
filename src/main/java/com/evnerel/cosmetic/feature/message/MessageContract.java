package com.evnerel.cosmetic.feature.message;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.MessageBean;

import java.util.List;

public interface MessageContract {
    interface View extends IBaseView {
        void showMessages(List<MessageBean.ListBean> listBeans, int count);

        void appendMessages(List<MessageBean.ListBean> listBeans, int count);

        void showLoadError();
    }

    interface Presenter extends IBasePresenter<MessageContract.View> {
        void loadMessages(String type, int page);
    }

    interface APresenter extends IBasePresenter<MessageContract.AView> {
        void fetchMessageAmount();

        void markTypeRead(String type);
    }

    interface AView extends IBaseView {
        void showUnreadHints(int benefit, int order, int system);

        void onReadMarked();
    }
}
