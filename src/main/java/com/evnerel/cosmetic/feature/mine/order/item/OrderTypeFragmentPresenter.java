/*
 * Loads paged order lists for one order type and carries out the actions offered on each order.
 * List requests go through DataManager, and results reach the view with the same isLoadMore flag;
 * currentPage is the only paging state. Delete, confirm and cancel call the server and, on
 * success, send an OrderStateData with the order id and new state through notifyRootRefresh
 * instead of changing the list here. Pay opens a MixPaySheetDialog and forwards the chosen method
 * to Skip.toPay. The other actions forward to view navigation or show a toast. Each network
 * subscription is registered through addDisposable.
 */
package com.evnerel.cosmetic.feature.mine.order.item;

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
import com.evnerel.cosmetic.feature.mine.order.ShopOrderBean;
import com.evnerel.cosmetic.widget.MixPaySheetDialog;
import com.evnerel.cosmetic.widget.OnPayClickListener;

import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;

public class OrderTypeFragmentPresenter extends BasePresenter<OrderTypeFragmentContract
        .View> implements OrderTypeFragmentContract.Presenter {

    /**
     * Page number of the last list request, starting at 1.
     */
    private int currentPage = 1;

    /**
     * The order type given by the fragment, sent unchanged with every list request.
     */
    private int type;

    public OrderTypeFragmentPresenter(OrderTypeFragmentContract.View view, int type) {
        super(view);
        this.type = type;
    }

    @Override
    public void loadData(final boolean isLoadMore) {
        if (isLoadMore) {
            // The page is advanced before the request and is rolled back on error, so a failed
            // load-more requests the same page again next time.
            currentPage++;
        } else {
            // A refresh always restarts the paging, so after pages 1 to 3 a pull-down asks for
            // page 1 and the next load-more asks for page 2.
            currentPage = 1;
        }
        DataManager.getInstance().getOrderList(type, currentPage).subscribe
                (new RemoteDataObserver<ShopOrderBean>(mView) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ShopOrderBean shopOrderBeans) {
                        // The response is passed on as received, including null; the view decides
                        // what to do with it.
                        mView.loadData(shopOrderBeans, isLoadMore);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isLoadMore) {
                            currentPage--;
                        }
                        mView.loadDataError(isLoadMore);
                    }
                });
    }

    @Override
    public void delete(final int orderId) {
        // Deletion is sent only when the positive button is pressed. The negative button has no
        // listener and just closes the dialog.
        new AlertDialog.Builder(mView.getContext()).setTitle("确认删除订单？")
                .setPositiveButton(R.string.set_pwd_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DataManager.getInstance().deleteOrder(orderId).subscribe(new
                                RemoteDataObserver<BaseBean>(mView, true) {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        addDisposable(d);
                                    }

                                    @Override
                                    public void onNext(BaseBean baseBean) {
                                        super.onNext(baseBean);
                                        // The list itself is not changed here; the state change is
                                        // reported upward with the DELETE state.
                                        mView.notifyRootRefresh(new OrderStateData(orderId, OrderStateData
                                                .OrderState.DELETE));
                                    }
                                });
                    }
                }).setNegativeButton(R.string.cancel, null).setCancelable(true).create().show();
    }

    @Override
    public void confirm(final int orderId, String transactionPwd) {
        // Sends the transaction password along with the order id.
        DataManager.getInstance().confirmOrder(orderId, transactionPwd).subscribe(new
                RemoteDataObserver<BaseBean>(mView, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        super.onNext(baseBean);
                        mView.notifyRootRefresh(new OrderStateData(orderId, OrderStateData.OrderState
                                .CONFIRM));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Error code 4041 opens the change-pay-password screen. Any other error
                        // gets only the base observer's handling. This step requires the view's
                        // context to be an Activity.
                        if (e instanceof ApiException) {
                            switch (((ApiException) e).getErrorCode()) {
                                case 4041:
                                    Skip.toChangePayPassword((Activity) mView.getContext());
                                    break;
                                default:
                            }
                        }
                    }
                });
    }

    @Override
    public void logistics(String logisticsCompany, String logisId) {
        mView.toLogistics(logisticsCompany, logisId);
    }

    @Override
    public void pay(String orderNo, int orderId, BigDecimal payAmount) {
        // Nothing is shown when no view is attached.
        if (mView != null) {
            MixPaySheetDialog mDialog = new MixPaySheetDialog(mView.getContext());
            mDialog.setOrderInfo("01", orderNo, orderId, payAmount, orderNo);
            mDialog.setOnPayClickListener(new OnPayClickListener() {
                @Override
                public void onPayClick(String payMethod, String orderNo, String payInfo, int orderType,
                                       String channel_id) {
                    // The payment data picked in the dialog is forwarded unchanged. The view's
                    // context must be an Activity.
                    Skip.toPay((Activity) mView.getContext(), payMethod, orderNo, payInfo, orderType,
                            channel_id);
                }

            });
            mDialog.show();
        }
    }

    @Override
    public void cancel(final int orderId) {
        DataManager.getInstance().cancelOrder(orderId).subscribe(new RemoteDataObserver<BaseBean>
                (mView, true) {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                super.onNext(baseBean);
                // As with delete, success is reported upward with the CANCEL state rather than
                // applied to the list here.
                mView.notifyRootRefresh(new OrderStateData(orderId, OrderStateData.OrderState
                        .CANCEL));
            }
        });
    }


    @Override
    public void commit(int orderId) {
        // Forwards to the view, which opens the estimate screen for this order.
        mView.toEstimate(orderId);
    }

    @Override
    public void rebuy() {

    }

    @Override
    public void requestDelivery(int orderId) {
        mView.showToast(R.string.order_notify_delivery_ok);
    }

    @Override
    public void checkDetail(int orderId) {
        // Forwards to the view, which opens the order detail screen for this order.
        mView.toOrderDetail(orderId);
    }
}
