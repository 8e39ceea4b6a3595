/*
 * Loads one order's detail and carries out the actions on it for the detail view: delete, pay with
 * a password, open the pay sheet, cancel, view logistics and remind delivery. Each network call is
 * subscribed with a RemoteDataObserver tied to the view, and its Disposable is registered through
 * addDisposable so the base presenter holds all of them. A successful state change posts an
 * OrderStateData event on the default EventBus so other screens can update, then either reloads
 * through refreshOrder or leaves the page. orderDetail is filled only by refreshOrder and is read
 * by pay and checkLogistics, so those need a completed load first.
 */
package com.evnerel.cosmetic.feature.order.detail;

import android.app.Activity;
import android.view.View;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.OrderDetailBean;
import com.evnerel.cosmetic.data.entity.OrderStateData;
import com.evnerel.cosmetic.data.entity.PayParameter;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.data.remote.converter.ApiException;
import com.evnerel.cosmetic.utils.SingleToast;
import com.evnerel.cosmetic.widget.CommonDialog;
import com.evnerel.cosmetic.widget.MixPaySheetDialog;
import com.evnerel.cosmetic.widget.OnPayClickListener;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单详情的Presenter
 */

public class OrderDetailPresenter extends BasePresenter<OrderDetailContract.View> implements OrderDetailContract.Presenter {

    /**
     * Last detail received by refreshOrder; null until the first load succeeds, and a failed
     * reload leaves the previous value in place.
     */
    private OrderDetailBean orderDetail;
    /**
     * Id sent with every remote call and put into each posted OrderStateData.
     */
    private int orderId;

    public OrderDetailPresenter(LifeCycle view, int orderId) {
        super(view);
        this.orderId = orderId;
    }

    @Override
    public void refreshOrder() {
        // The observer is raw here, so onNext receives an Object and has to cast it to
        // OrderDetailBean.
        DataManager.getInstance().getOrderDetail(orderId).subscribe(new RemoteDataObserver(view) {
            @Override
            public void onNext(Object value) {
                OrderDetailBean bean = (OrderDetailBean) value;
                handleOrderDetail(bean);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            public void handleOrderDetail(OrderDetailBean bean) {
                // Stored before the view is updated, so pay and checkLogistics can read the same
                // bean the user is looking at.
                orderDetail = bean;
                view.showOrderDetail(bean);
            }

            @Override
            public void onError(Throwable e) {
                // The observer's default error handling runs first; then the view gets null to
                // show that no detail is available.
                super.onError(e);
                view.showOrderDetail(null);
            }
        });
    }

    @Override
    public void delete() {
        // Nothing is sent until the user presses the confirm button; the cancel button is given no
        // listener.
        new CommonDialog.Builder(view.getContext())
                .setContent("确认删除订单？")
                .setRightButton(R.string.set_pwd_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The presenter's view is named through OrderDetailPresenter.this because
                        // the onClick parameter called view hides the field here.
                        DataManager.getInstance().deleteOrder(orderId).subscribe(new RemoteDataObserver<BaseBean>(OrderDetailPresenter.this.view, true) {
                            @Override
                            public void onNext(BaseBean result) {
                                handleResult(result);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                addDisposable(d);
                            }

                            public void handleResult(BaseBean bean) {
                                // Hands the result to the base observer's onNext before the
                                // delete-specific steps run.
                                super.onNext(bean);
                                // The DELETE event goes out before the page closes, so screens
                                // listing this order can drop it.
                                OrderStateData orderStateData = new OrderStateData(orderId, OrderStateData.OrderState.DELETE);
                                EventBus.getDefault().post(orderStateData);
                                // The page is closed instead of reloaded, since the order has just
                                // been deleted.
                                OrderDetailPresenter.this.view.exitToPrevious();
                                SingleToast.showToast("删除成功!");
                            }
                        });
                    }
                })
                .setLeftButton(R.string.common_cancel, null)
                .setCancelable(true)
                .show();
    }

    @Override
    public void payWithPassword(String password) {
        DataManager.getInstance().payOrder(orderId, password).subscribe(new RemoteDataObserver<BaseBean>(view, true) {
            @Override
            public void onNext(BaseBean result) {
                handleResult(result);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            public void handleResult(BaseBean bean) {
                super.onNext(bean);
                // Posts a CONFIRM event, then reloads so the page shows the order's new state.
                OrderStateData orderStateData = new OrderStateData(orderId, OrderStateData.OrderState.CONFIRM);
                EventBus.getDefault().post(orderStateData);
                refreshOrder();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Error code 4041 sends the user to the pay-password modification screen; any
                // other error gets only the default handling.
                if (e instanceof ApiException && ((ApiException) e).getErrorCode() == 4041) {
                    // The view's context is cast to Activity, so this view must be hosted by an
                    // Activity.
                    Skip.startModifyPayPassword((Activity) view.getContext());
                }
            }
        });
    }

    @Override
    public void checkLogistics() {
        // Needs a prior successful refreshOrder; the page is opened with the order info's id.
        OrderDetailBean.OrderInfoBean orderInfo = orderDetail.getOrderInfo();
        view.navigateToPage(orderInfo.getId());
    }

    @Override
    public void pay() {
        if (view != null) {
            MixPaySheetDialog sheetDialog = new MixPaySheetDialog(view.getContext());
            // Fills the sheet from the loaded order: the fixed "01", the order sn, the id, the
            // actual price and the order sn a second time.
            sheetDialog.setPayInfo("01",orderDetail.getOrderInfo().getOrderSn(),orderDetail.getOrderInfo().getId(),orderDetail.getOrderInfo().getActualPrice(),orderDetail.getOrderInfo().getOrderSn());
            sheetDialog.setOnPayClickListener(new OnPayClickListener() {
                @Override
                public void onPayClick(PayParameter payParameter) {
                    // The PayParameter chosen in the sheet is handed to the pay screen; this
                    // method neither refreshes the order nor posts an event.
                    Skip.startPay((Activity) view.getContext(),payParameter);
                }

            });
            sheetDialog.show();
        }
    }

    @Override
    public void cancel() {
        // Unlike delete, the cancel request is sent at once, without a confirmation dialog.
        DataManager.getInstance().cancelOrder(orderId).subscribe(new RemoteDataObserver<BaseBean>(view, true) {
            @Override
            public void onNext(BaseBean result) {
                handleResult(result);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            public void handleResult(BaseBean bean) {
                super.onNext(bean);
                // Posts a CANCEL event, reloads the page to show the new state, then shows the
                // toast.
                OrderStateData orderStateData = new OrderStateData(orderId, OrderStateData.OrderState.CANCEL);
                EventBus.getDefault().post(orderStateData);
                refreshOrder();
                SingleToast.showToast("取消成功!");
            }
        });
    }

    @Override
    public void notifyDelivery() {
        // Only shows a toast; no request is made.
        SingleToast.showToast(R.string.order_notify_delivery_ok);
    }
}
