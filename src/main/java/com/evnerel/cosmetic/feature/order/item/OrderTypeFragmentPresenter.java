/*
 * Loads pages of shop orders for the order type given at construction and turns row actions into
 * dialogs, remote calls or navigation. Each remote call subscribes a RemoteDataObserver whose
 * subscription goes to addDisposable. Success is reported back through view methods such as
 * showOrders or onOrderStateChanged. Paging state lives in currentPage: loadOrders moves it before
 * each request and restores it when a load-more fails. Several paths cast the view's context to
 * Activity, so the view must be hosted in one.
 */
package com.evnerel.cosmetic.feature.order.item;

import android.app.Activity;
import android.view.View;

import com.evnerel.base.BaseFragmentPresenter;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.OrderStateData;
import com.evnerel.cosmetic.data.entity.PayParameter;
import com.evnerel.cosmetic.data.entity.ShopOrderBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.data.remote.converter.ApiException;
import com.evnerel.cosmetic.utils.SingleToast;
import com.evnerel.cosmetic.widget.CommonDialog;
import com.evnerel.cosmetic.widget.MixPaySheetDialog;
import com.evnerel.cosmetic.widget.OnPayClickListener;

import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.List;

public class OrderTypeFragmentPresenter extends BaseFragmentPresenter<OrderTypeFragmentContract.View> implements OrderTypeFragmentContract.Presenter {

    /**
     * Fixed for this presenter's life and sent unchanged with every getShopOrders request.
     */
    private int type;

    /**
     * One-based index of the last requested page.
     */
    private int currentPage = 1;

    OrderTypeFragmentPresenter(OrderTypeFragmentContract.View view, int type) {
        super(view);
        this.type = type;
    }

    @Override
    public void toComment(int orderId) {
        view.openComment(orderId);
    }

    @Override
    public void confirmReceipt(int orderId) {
        // Only shows a toast: no request is sent and the view gets no state change, unlike
        // updateOrder.
        SingleToast.showToast(R.string.order_notify_delivery_ok);
    }

    @Override
    public void toDetail(int orderId) {
        view.openOrderDetail(orderId);
    }

    @Override
    public void toLogistics(int orderId) {
        view.openLogistics(orderId);
    }

    /**
     * A refresh (loadMore false) always requests page 1, and a load-more requests the next page.
     * loadMore is passed back through both showOrders and finishLoading.
     */
    public void loadOrders(final boolean loadMore) {
        if(loadMore) {
            currentPage++;
        }else{
            currentPage = 1;
        }

        DataManager.getInstance().getShopOrders(type, currentPage).subscribe(new RemoteDataObserver<ShopOrderBean>(view) {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onNext(ShopOrderBean result) {
                view.showOrders(result, loadMore);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // Undo the advance so the failed page is requested again: from page 2 a failed
                // load-more goes to 3 and back to 2, and the next load-more asks for 3 again. A
                // failed refresh stays on page 1.
                if(loadMore) {
                    currentPage--;
                }
                view.finishLoading(loadMore);
            }
        });
    }

    @Override
    public void applyOrderAction(String goodsName, int orderId, BigDecimal price) {
        // With no view, no sheet opens. goodsName fills both the name and the last argument of
        // setPayInfo, and the chosen PayParameter goes to Skip.startPay with the hosting Activity.
        if(view != null) {
            MixPaySheetDialog dialog = new MixPaySheetDialog(view.getContext());
            dialog.setPayInfo("01", goodsName, orderId, price, goodsName);
            dialog.setOnPayClickListener(new OnPayClickListener() {
                @Override
                public void onPayClick(PayParameter payParameter) {
                    Skip.startPay((Activity) view.getContext(), payParameter);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void setGoods(List<ShopOrderBean.DataBean.GoodsListBean> goodsList) {

    }

    @Override
    public void cancel(final int orderId) {
        // No confirmation is asked here, because the adapter shows that dialog first. On success
        // the view hears of the cancel only after the base observer's onNext has run.
        DataManager.getInstance().cancelOrder(orderId).subscribe(new RemoteDataObserver<BaseBean>(view, true) {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onNext(BaseBean result) {
                super.onNext(result);
                view.onOrderStateChanged(new OrderStateData(orderId, OrderStateData.OrderState.CANCEL));
            }
        });
    }

    @Override
    public void delete(final int orderId) {
        // Unlike cancel, the confirmation lives here: the delete request is sent only from the
        // right button, and the left button has no listener.
        new CommonDialog.Builder(view.getContext())
                .setContent("确认删除订单？")
                .setRightButton(R.string.set_pwd_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataManager.getInstance().deleteOrder(orderId).subscribe(new RemoteDataObserver<BaseBean>(view, true) {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                addDisposable(disposable);
                            }

                            @Override
                            public void onNext(BaseBean result) {
                                super.onNext(result);
                                view.onOrderStateChanged(new OrderStateData(orderId, OrderStateData.OrderState.DELETE));
                            }
                        });
                    }
                })
                .setLeftButton(R.string.common_cancel, null)
                .setCancelable(true)
                .show();
    }

    @Override
    public void updateOrder(final int orderId, String payPassword) {
        // Sends the order id with the entered pay password through payOrder. Success shows a
        // receipt toast and reports the order as CONFIRM.
        DataManager.getInstance().payOrder(orderId, payPassword).subscribe(new RemoteDataObserver<BaseBean>(view, true) {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onNext(BaseBean result) {
                super.onNext(result);
                SingleToast.showToast("确认收货成功");
                view.onOrderStateChanged(new OrderStateData(orderId, OrderStateData.OrderState.CONFIRM));
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // After the base observer's error handling, an ApiException with code 4041 also
                // opens the pay-password modification screen. Any other failure gets nothing more.
                if(throwable instanceof ApiException) {
                    if(((ApiException)throwable).getErrorCode() == 4041) {
                        Skip.startModifyPayPassword((Activity) view.getContext());
                    }
                }
            }
        });
    }
}
