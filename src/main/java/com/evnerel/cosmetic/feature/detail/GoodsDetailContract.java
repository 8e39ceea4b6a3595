/*
 * Pairs the goods-detail screen's presenter requests with the view callbacks that receive each
 * result. The view starts with getGoodsDetail; once onGetGoodsDetail is called, it asks for each
 * section, and each is answered by the matching show method. getSpecData leads to
 * showSpecPickPanel, and fastAddGoodsToCart leads to onFastAddSuccess.
 */
package com.evnerel.cosmetic.feature.detail;

import android.support.annotation.NonNull;

import com.evnerel.cosmetic.base.IBasePresenter;
import com.evnerel.cosmetic.base.IBaseView;
import com.evnerel.cosmetic.data.entity.Brand;
import com.evnerel.cosmetic.data.entity.Comment;
import com.evnerel.cosmetic.data.entity.GoodsAttribute;
import com.evnerel.cosmetic.data.entity.GoodsDetail;

import java.util.List;

public interface GoodsDetailContract {
    /**
     * The section getters take no id, so they work on the detail that getGoodsDetail loaded and
     * are meant to be called after it.
     */
    interface Presenter extends IBasePresenter<View> {
        //获取商品详情
        void getGoodsDetail(long goodsId);

        //获取顶部轮播图
        void getGallery();

        //获取价格
        void getGoodsPrice();

        //获取销售量
        void getSales();

        //获取商品描述
        void getDesc();

        //获取活动信息
        void getActivityInfo();

        //获取商品评论
        void getComment();

        //获取商品品牌信息
        void getBrand();

        //获取商品详情和属性
        void getDetail();

        //获取购物车中商品数量
        void getCartCount();

        //获取规格选择
        void getSpecData();

        //添加收藏 OR 取消收藏
        void addOrRemoveCollect(long goodsId);

        //获取是否已经收藏了商品
        void getHasCollect();

        //加入购物车
        void addGoodsToCart(long goodsId, int count, long productId);

        //立即购买
        void fastAddGoodsToCart(long goodsId, int count, long productId);
    }

    /**
     * Implemented by the detail activity; the presenter is tied to it through IBasePresenter's
     * type parameter.
     */
    interface View extends IBaseView {
        //获取到商品详情，再执行一些操作，比如获取价格、轮播图等等
        void onGetGoodsDetail();

        //显示购物车中商品数量
        void showCartCount(int cartCount);

        //展示顶部轮播图
        void showGallery(List<String> gallery);

        //展示价格
        void showPrice(String integerPart, String decimalPart, String counterPrice);

        //展示销量
        void showSales(int sales, String unit);

        //展示商品描述
        void showDesc(String desc);

        //展示商品活动信息
        void showActivityInfo(String activityInfo);

        //展示商品的评论
        void showComment(List<Comment> commentList, int commentCount);

        //展示商品品牌信息
        void showBrand(@NonNull Brand brand);

        //展示商品详情
        void showDetail(String detailHtml, @NonNull List<GoodsAttribute> attrList);

        //展示规格选择面板
        void showSpecPickPanel(@NonNull GoodsDetail goodsDetail);

        //展示商品是否已经收藏
        void showHasCollect(boolean hasCollect);

        //立即购买添加购物车成功
        void onFastAddSuccess(long cartId, int type);
    }
}
