/*
 * Add-card presenter, bound to its view through the BasePresenter constructor. It implements the
 * contract's identity lookup and saveCard with the parameter order that AddCardActivity relies on.
 */
package com.evnerel.cosmetic.feature.mine.bankCard.addCard;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;

public class AddCardPresenter extends BasePresenter<AddCardContract.View> implements AddCardContract.Presenter {

    AddCardPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void getUserIdentityInfo(int readLocalCache) {
    }

    @Override
    public void saveCard(
            String number,
            int type,
            String phone,
            String cardholder,
            String idCard,
            String bankCode,
            String bankName,
            boolean isDefault,
            float max,
            float min) {
    }

}
