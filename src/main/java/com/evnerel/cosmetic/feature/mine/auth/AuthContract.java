/*
 * Defines the two sides of the verification screen. The view asks the presenter to load status,
 * start steps and fetch keys. The presenter answers through the view callbacks and passes integer
 * codes such as 151, 152, 154 and 158 back unchanged.
 */
package com.evnerel.cosmetic.feature.mine.auth;

import com.evnerel.cosmetic.base.IBasePresenter;
import com.evnerel.cosmetic.base.IBaseView;
import com.evnerel.cosmetic.data.entity.AuthBasicInfo;
import com.evnerel.cosmetic.data.entity.AuthStatusBean;

public interface AuthContract {
    interface Presenter extends IBasePresenter<View> {
        void getData();

        void bankCard();

        void authZhima();

        void authHuabei();

        void active();

        void authLivingFail(String retCode);

        /**
         * The what value is not interpreted by the presenter. It is returned as-is to
         * getThirdKeyCallBack.
         */
        void getThirdPartKey(int what);
    }

    interface View extends IBaseView {
        void loadStatusSuccess(AuthStatusBean data);

        void authGxb(String token, int type);

        void authBankCard(AuthBasicInfo info);

        void authLivingFail();
        void getThirdKeyCallBack(int what);
    }
}
