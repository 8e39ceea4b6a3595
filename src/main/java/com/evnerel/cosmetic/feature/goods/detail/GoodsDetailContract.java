/*
 * Pairs the goods-detail screen with its presenter. The View asks the Presenter to load a goods
 * item, change its collected state and add products to the cart, and the Presenter answers through
 * the View callbacks. Each show* method on the Presenter asks it to pass one slice of the loaded
 * data to the matching View method.
 */
package com.evnerel.cosmetic.feature.goods.detail;

import android.support.annotation.NonNull;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.Brand;
import com.evnerel.cosmetic.data.entity.Comment;
import com.evnerel.cosmetic.data.entity.GoodsAttribute;
import com.evnerel.cosmetic.data.entity.GoodsDetail;
import com.evnerel.cosmetic.data.entity.GoodsInfo;
import com.evnerel.cosmetic.data.entity.Product;

import java.math.BigDecimal;
import java.util.List;

/**
 *   商品详情契约
 */

public interface GoodsDetailContract {


    interface Presenter extends IBasePresenter<View> {
        void loadGoodsDetail(long goodsId);

        void toggleCollect(long goodsId);

        /**
         * 刷新商品价格，及其他
         * @param productId 规格商品id
         * @return 是否参与活动，true 有活动，false无活动
         */
        boolean refreshProductPrice(long productId);

        void addToCart(long goodsId, int num, long productId);

        void fastAddToCart(long goodsId, int num, long productId);

        GoodsInfo getGoodsInfo();

        void showComments();

        void loadCartCount();

        void showGallery();

        void showPrice();

        void showSales();

        void showNameAndBrief();

        void showSubTitle();

        void showBrand();

        void showDetailHtml();

        void showGoodsInfo();

        void showCollectState();
    }

    interface View extends IBaseView {

        void showProducts(List<Product> products);
        void showBrand(@NonNull Brand brand);

        void showGoodsDetail(@NonNull GoodsDetail detail);

        /**
         * Receives the price already split into an integer string and a decimal string that keeps
         * its point, for example "12" and ".50"; the counter price arrives unchanged.
         */
        void showPrice(String integer, String decimal, BigDecimal counterPrice);

        void setCollected(boolean collected);

        void showCartCount(int cartCount);

        void showSubTitle(String s);

        void showGalleryAndVideo(List<String> galleries, String videoUrl);

        void showDetailAndAttributes(String detailHtml, @NonNull List<GoodsAttribute> attributes);

        void showSalesAndUnit(int sales, String unit);

        void showNameAndBrief(String nameAndBrief, boolean isGlobalPurchasing);

        void showComments(List<Comment> commentList, int count);

        /**
         * Called after a fast add with the new cart id and the goods type taken from the loaded
         * goods info.
         */
        void showCartAdded(long cartId, int goodsType);

        /**
         * The presenter sends each part as at least two digits, zero-padded, with hours capped at
         * "99".
         */
        void showCountdown(String hour, String minute, String second);

        void hideLoading();

        //没有可用活动
        void showNoActivity();

        void showFlashSale();

        void showVipPrice();

        void showNewUserPrice();
    }
}
