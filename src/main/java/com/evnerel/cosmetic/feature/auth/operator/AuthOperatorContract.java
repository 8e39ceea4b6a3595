/*
 * Declares the calls between the emergency contact form and its presenter: submit sends two
 * contacts with relation ids, getTypes loads the relation types, and the view hears back through
 * submitResult and getTypes.
 */
package com.evnerel.cosmetic.feature.auth.operator;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.AuthTypeBean;

public class AuthOperatorContract {
    interface View extends IBaseView {
        void submitResult(boolean success);

        void getTypes(AuthTypeBean typesBean);
    }

    interface Presenter extends IBasePresenter<View> {

        void submit(String trim1, String trim2,int rel1 , String trim3, String trim4,int rel2);

        void getTypes();
    }
}
