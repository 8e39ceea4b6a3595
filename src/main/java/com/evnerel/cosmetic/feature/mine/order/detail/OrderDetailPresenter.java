/*
 * Loads one order and carries out its actions through DataManager, reporting results to the view.
 * getData caches the loaded order, and pay and logistics read that cache, so they depend on a load
 * having finished. Delete, receipt and cancel each post an OrderStateData event for this order
 * when the server call succeeds; receipt and cancel then reload the order so the view shows the
 * new status. Each subscription is registered with addDisposable.
 */
package com.evnerel.cosmetic.feature.mine.order.detail;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.base.BasePresenter;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.OrderStateData;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.data.remote.converter.ApiException;
import com.evnerel.cosmetic.widget.MixPaySheetDialog;
import com.evnerel.cosmetic.widget.OnPayClickListener;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailPresenter extends BasePresenter<OrderDetailContract.View> implements OrderDetailContract.Presenter {
	private int orderId;
	/**
	 * Last order delivered by getData; it stays null until the first load succeeds.
	 */
	private OrderDetailBean data;

	public OrderDetailPresenter(OrderDetailContract.View view, int orderId) {
		super(view);
		this.orderId = orderId;
	}


	@Override
	public void getData() {
		DataManager.getInstance().getOrderDetail(orderId)
				.subscribe(new RemoteDataObserver<OrderDetailBean>(mView, true) {
					@Override
					public void onSubscribe(Disposable d) {
						addDisposable(d);
					}

					@Override
					public void onNext(OrderDetailBean bean) {
						// Cached before the view is refreshed so buttons built in refreshData can
						// use it.
						data = bean;
						mView.refreshData(bean);
					}
				});
	}

	@Override
	public void delete() {
		// Deletion needs confirmation in a dialog; only the positive button sends the request.
		new AlertDialog.Builder(mView.getContext())
				.setTitle("确认删除订单？")
				.setPositiveButton(R.string.set_pwd_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DataManager.getInstance().deleteOrder(orderId)
								.subscribe(new RemoteDataObserver<BaseBean>(mView, true) {
									@Override
									public void onSubscribe(Disposable d) {
										addDisposable(d);
									}

									@Override
									public void onNext(BaseBean orderBaseBean) {
										super.onNext(orderBaseBean);
										// The DELETE event is posted before the view closes
										// screens, so subscribers hear of it first.
										OrderStateData data = new OrderStateData(orderId, OrderStateData.OrderState.DELETE);
										EventBus.getDefault().post(data);
										mView.deleteSuccess();
										mView.showToast("删除成功!");
									}
								});
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.setCancelable(true)
				.create()
				.show();

	}


	@Override
	public void rebuy() {

	}

	@Override
	public void pay() {
		// The dialog needs the view's context, so nothing happens once the view is gone.
		if (mView != null) {
			MixPaySheetDialog dialog = new MixPaySheetDialog(mView.getContext());
			// The order's serial number is passed twice, together with its id and actual price.
			dialog.setOrderInfo("01", data.getOrderInfo().getOrderSn(), data.getOrderInfo().getId(), data.getOrderInfo().getActualPrice(), data.getOrderInfo().getOrderSn());
			dialog.setOnPayClickListener(new OnPayClickListener() {
				@Override
				public void onPayClick(String type, String orderId, String orderName, int amount, String extra) {
					// The payment choice made in the sheet is forwarded unchanged to the pay
					// screen.
					Skip.toPay((Activity) mView.getContext(), type, orderId, orderName, amount, extra);
				}
			});
			dialog.show();
		}
	}

	@Override
	public void logistics() {
		OrderDetailBean.OrderInfoBean info = data.getOrderInfo();
		// Only the shipping channel and shipment number are passed to the view for the logistics
		// screen.
		mView.toLogistics(info.getShipChannel(), info.getShipSn());
	}

	@Override
	public void receipt(String pwd) {
		// The pay password from the input sheet is sent with the order id to confirm receipt.
		DataManager.getInstance().confirmOrder(orderId, pwd)
				.subscribe(new RemoteDataObserver<BaseBean>(mView, true) {
					@Override
					public void onSubscribe(Disposable d) {
						addDisposable(d);
					}

					@Override
					public void onNext(BaseBean orderBaseBean) {
						super.onNext(orderBaseBean);
						OrderStateData data = new OrderStateData(orderId, OrderStateData.OrderState.CONFIRM);
						EventBus.getDefault().post(data);
						getData();
					}

					@Override
					public void onError(Throwable t) {
						super.onError(t);
						if (t instanceof ApiException) {
							ApiException cause = (ApiException) t;
							// On API error code 4041 the user is sent to the change-pay-password
							// screen, after the base error handling has run.
							if (cause.getErrorCode() == 4041) {
								Skip.toChangePayPassword((Activity) mView.getContext());
							}
						}
					}
				});
	}

	@Override
	public void cancel() {
		DataManager.getInstance().cancelOrder(orderId)
				.subscribe(new RemoteDataObserver<BaseBean>(mView, true) {
					@Override
					public void onSubscribe(Disposable d) {
						addDisposable(d);
					}

					@Override
					public void onNext(BaseBean t) {
						super.onNext(t);
						OrderStateData data = new OrderStateData(orderId, OrderStateData.OrderState.CANCEL);
						EventBus.getDefault().post(data);
						// Reloading brings a new status, and refreshData then stops any running
						// countdown.
						getData();
						mView.showToast("取消成功!");
					}
				});
	}

	@Override
	public void requestDelivery() {
		// Only shows a toast; no request is sent.
		mView.showToast(R.string.order_notify_delivery_ok);
	}
}
