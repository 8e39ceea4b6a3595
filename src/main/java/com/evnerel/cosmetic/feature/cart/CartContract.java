/*
 * Declares the cart screen's view callbacks and the presenter operations that change quantities,
 * change selection, add items and delete items.
 */
package com.evnerel.cosmetic.feature.cart;

import android.support.annotation.NonNull;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.Cart;

import java.util.List;

public interface CartContract {
    interface View extends IBaseView{
        void showCarts(@NonNull List<Cart> carts);
        /**
         * Invalid entries arrive through their own callback, separate from showCarts.
         */
        void showInvalidCarts(@NonNull List<Cart>invalidCarts);
    }

    /**
     * Most of these operations take a count or cartCount argument along with the items they
     * change.
     */
    interface Presenter extends IBasePresenter<View> {
        //更新购物车中的商品数量
        void updateCount(Cart cart,int count);
        //更新购物车中某一项item的选中情况
        void updateSelected(Cart cart, boolean isSelected,int count);
        //向购物车中添加一项商品
        void addCartItem(long uid,long skuId,long goodsId,int count);
        //全选或反选
        void selectCarts(List<Cart> carts,boolean isSelected,int cartCount);
        //删除所有失效的商品
        void removeCart(int cartCount);
        //删除购物车中的商品
        void deleteCarts(List<Cart> carts,int cartCount);
    }
}
