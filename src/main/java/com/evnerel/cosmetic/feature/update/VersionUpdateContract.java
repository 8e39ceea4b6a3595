/*
 * Declares the update dialog request, with download URL and force flag, and a callback once
 * checking ends.
 */
package com.evnerel.cosmetic.feature.update;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;

public interface VersionUpdateContract {
    interface View extends IBaseView {
        void showUpdateDialog(String downloadUrl, boolean foreUpdate);

        void onVersionChecked();
    }

    interface Presenter extends IBasePresenter<VersionUpdateContract.View> {
    }
}
