/*
 * Defines the calls between the order detail screen and its presenter: the view receives loaded
 * data and navigation requests, and the presenter handles order actions.
 */
package com.evnerel.cosmetic.feature.mine.order.detail;

import com.evnerel.cosmetic.base.IBasePresenter;
import com.evnerel.cosmetic.base.IBaseView;

public interface OrderDetailContract {
	interface View extends IBaseView {
		void refreshData(OrderDetailBean bean);

		void deleteSuccess();

		void toLogistics(String shipChannel, String shipSn);
	}

	interface Presenter extends IBasePresenter<OrderDetailContract.View> {
		void getData();

		void delete();

		void rebuy();

		void pay();

		void logistics();

		void receipt(String pwd);

		void cancel();

		void requestDelivery();
	}
}
