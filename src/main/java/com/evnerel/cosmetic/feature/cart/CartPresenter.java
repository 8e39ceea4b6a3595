/*
 * Connects the cart view to DataManager: each request is subscribed with a RemoteDataObserver
 * built on the view, and its Disposable is handed to addDisposable from the base presenter. Cart
 * loads come back as a CartAll whose list dispatchCarts splits into orderable and invalid carts
 * for the view. Single and bulk deletes both reduce carts to product ids and go through
 * confirmDelete, which asks the user before any request is sent. Check changes likewise reduce
 * carts to product ids.
 */
package com.evnerel.cosmetic.feature.cart;

import android.view.View;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.Cart;
import com.evnerel.cosmetic.data.entity.CartAll;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.utils.SingleToast;
import com.evnerel.cosmetic.widget.CommonDialog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CartPresenter extends BasePresenter<CartContract.View> implements CartContract.Presenter {

    private DataManager dataManager;

    /**
     * setView runs before any request, since every observer below is built with view.
     */
    CartPresenter(LifeCycle lifeCycle, CartContract.View view) {
        super(lifeCycle);
        setView(view);
        dataManager = DataManager.getInstance();
    }

    /**
     * Loads the tab's cart list and dispatches it; the view calls this on resume and on tab
     * switches.
     */
    @Override
    public void removeCart(int tab) {
        // 刷新购物车
        dataManager.getCart(tab)
                .subscribe(new RemoteDataObserver<CartAll>(view) {
                    @Override
                    public void onNext(CartAll cartAll) {
                        dispatchCarts(cartAll);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        CartPresenter.this.addDisposable(d);
                    }
                });
    }

    @Override
    public void addCartItem(long cartId, long goodsId, long productId, int number) {
        // The reply goes to handleResult, which takes no action.
        dataManager.updateCartItem(cartId, goodsId, productId, number).subscribe(new RemoteDataObserver<BaseBean>(view) {
            @Override
            public void onNext(BaseBean baseBean) {
                handleResult(baseBean);
            }

            @Override
            public void onSubscribe(Disposable d) {
                CartPresenter.this.addDisposable(d);
            }

            @Override
            public void onError(Throwable throwable) {
                // After the default error handling the cart is reloaded, always for tab 0 whatever
                // tab is shown.
                super.onError(throwable);
                // 失败后重新获取购物车
                removeCart(0);
            }

            public void handleResult(BaseBean result) {
                /*
                也没发现需要处理的地方
                 */
            }

        });
    }

    @Override
    public void updateCount(Cart cart, int tab) {
        // A null cart is ignored; otherwise its product id becomes a one-element list for the same
        // confirmation flow as bulk delete.
        if (cart == null) return;
        List<Long> productIds = new LinkedList<>();
        productIds.add(cart.getProduct().getId());
        confirmDelete(productIds, tab);
    }

    @Override
    public void deleteCarts(List<Cart> carts, int tab) {
        // An empty or null list shows the cart-empty toast and opens no dialog.
        if (carts == null || carts.size() <= 0) {
            SingleToast.showToast(R.string.cart_empty);
            return;
        }
        List<Long> productIds = new LinkedList<>();
        for (Cart cart : carts) {
            productIds.add(cart.getProduct().getId());
        }
        confirmDelete(productIds, tab);
    }

    @Override
    public void updateSelected(Cart cart, boolean select, int tab) {
        if (cart == null) return;
        // Wraps one cart so single and bulk check changes share selectCarts.
        List<Cart> carts = new LinkedList<>();
        carts.add(cart);
        selectCarts(carts, select, tab);
    }

    @Override
    public void selectCarts(List<Cart> carts, boolean select, int tab) {
        // Unlike deleteCarts, an empty list returns with no toast. Only onSubscribe is overridden
        // below, so this code does not pass the returned CartAll to the view.
        if (carts == null || carts.size() == 0) return;
        List<Long> productIds = new LinkedList<>();
        for (Cart cart : carts) {
            productIds.add(cart.getProduct().getId());
        }
        dataManager.updateCartChecked(productIds, select, tab)
                .subscribe(new RemoteDataObserver<CartAll>(view) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        CartPresenter.this.addDisposable(d);
                    }
                });
    }

    /**
     * Splits on isGoodsDeleted: for [A, B deleted, C] the view gets showCarts with [A, C], then
     * showInvalidCarts with [B]. That order matters, because showInvalidCarts checks the current
     * adapter's count to decide the empty page.
     */
    private void dispatchCarts(CartAll cartAll) {
        List<Cart> validCart = new ArrayList<>(); // 可下单购物车
        List<Cart> invalidCart = new ArrayList<>(); // 不可下单
        for (Cart cart : cartAll.getCartList()) {
            if (!cart.isGoodsDeleted()) {
                validCart.add(cart);
            } else {
                invalidCart.add(cart);
            }
        }
        view.showCarts(validCart);
        view.showInvalidCarts(invalidCart);
    }

    private void confirmDelete(List<Long> productIds, final int tab) {
        // Only the confirm button sends the product ids and tab to getCartByProducts, and the
        // returned CartAll is split like a normal load; the other button has no listener and the
        // dialog can be cancelled.
        new CommonDialog.Builder(view.getContext())
                .setContent(R.string.cart_delete_confirm)
                .setRightButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dataManager.getCartByProducts(productIds, tab)
                                .subscribe(new RemoteDataObserver<CartAll>(view) {
                                    @Override
                                    public void onNext(CartAll cartAll) {
                                        handleCarts(cartAll);
                                    }

                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        CartPresenter.this.addDisposable(d);
                                    }

                                    private void handleCarts(CartAll cartAll) {
                                        dispatchCarts(cartAll);
                                    }
                                });
                    }
                }).setLeftButton(R.string.cart_delete_pass, null).setCancelable(true).show();
    }
}
