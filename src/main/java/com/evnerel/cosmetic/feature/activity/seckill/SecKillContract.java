/*
 * Defines the two sides of the flash-sale screen: the presenter loads time slots and per-slot
 * pages of goods, and the view receives the results or a single failure signal for either request.
 */
package com.evnerel.cosmetic.feature.activity.seckill;

import android.support.annotation.Nullable;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.ActivityGoods;
import com.evnerel.cosmetic.data.entity.SecKillTime;

import java.util.List;

public interface SecKillContract {
    interface View extends IBaseView {
        void showSecKillTimes(List<SecKillTime> secKillTimes);

        /**
         * The list may be null; the implementation must handle that case.
         */
        void showGoods(@Nullable List<ActivityGoods> goods);

        void onLoadFailed();
    }

    interface Presenter extends IBasePresenter<View> {
        void loadSecKillTimes();

        void loadGoods(String startTime, int page);
    }
}
