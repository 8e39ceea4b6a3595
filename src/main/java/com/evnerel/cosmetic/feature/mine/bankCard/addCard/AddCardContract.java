/*
 * Pairs the add-card view and presenter: the presenter exposes an identity lookup and saveCard,
 * and the view receives each result through a matching success callback.
 */
package com.evnerel.cosmetic.feature.mine.bankCard.addCard;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.BoundCardBean;

public interface AddCardContract {
    interface View extends IBaseView {
        void getUserIdentityInfoSuccess(UserIdentityInfoBean responseBody);

        void boundCardSuccess(BoundCardBean responseBody);
    }

    interface Presenter extends IBasePresenter<View> {
        void getUserIdentityInfo(int readLocalCache);

        /**
         * Arguments are positional and AddCardActivity passes them in exactly this order, so
         * reordering same-typed strings such as phone and cardholder would go unnoticed by the
         * compiler.
         */
        void saveCard(
                String number,
                int type,
                String phone,
                String cardholder,
                String idCard,
                String bankCode,
                String bankName,
                boolean isDefault,
                float max,
                float min);
    }
}
