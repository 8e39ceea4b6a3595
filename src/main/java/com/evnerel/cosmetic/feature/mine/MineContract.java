package com.evnerel.cosmetic.feature.mine;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.GetUserInfoResp;
import com.evnerel.cosmetic.data.entity.MineCountBean;

public interface MineContract {

    interface View extends IBaseView {
        void showUserInfo(GetUserInfoResp UserInfoBean);

        void showCount(MineCountBean countBean);
    }

    interface Presenter extends IBasePresenter<View> {
        void fetchUserInfo();

        void fetchCount();
    }
}
