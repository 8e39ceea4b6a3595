/*
 * Loads one goods item's detail through DataManager and feeds its parts to the detail view.
 * getGoodsDetail has to finish first: it caches the response in mCurGoodsDetail and mCurGoodsInfo,
 * then calls onGetGoodsDetail, and the view pulls each section (gallery, price, sales,
 * description, comments, brand, HTML detail, collect state) through getters that read only that
 * cache. Cart, fast-add and collection methods send requests, and every subscription is handed to
 * addDisposable from the base presenter.
 */
package com.evnerel.cosmetic.feature.detail;

import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.base.BasePresenter;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.AddCartResp;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.CartCount;
import com.evnerel.cosmetic.data.entity.Comment;
import com.evnerel.cosmetic.data.entity.FastAddCartResp;
import com.evnerel.cosmetic.data.entity.GoodsDetail;
import com.evnerel.cosmetic.data.entity.GoodsInfo;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

import java.io.InputStream;
import java.util.List;

public class GoodsDetailPresenter extends BasePresenter<GoodsDetailContract.View>
        implements GoodsDetailContract.Presenter {

    /**
     * Shared instance from DataManager.getInstance(); every remote call in this presenter goes
     * through it.
     */
    private DataManager mDataManager;

    /**
     * Both caches stay null until the first detail response and are replaced on each later load;
     * most getters below dereference them without a null check.
     */
    private GoodsDetail mCurGoodsDetail;
    private GoodsInfo mCurGoodsInfo;

    GoodsDetailPresenter(GoodsDetailContract.View view) {
        super(view);
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void getGoodsDetail(long goodsId) {
        // Sets the badge to 0 before the request, so a count left over from a previous screen
        // state is not shown while getCartCount or a cart add has not yet reported.
        mView.showCartCount(0);

        mDataManager.getGoodsDetail(goodsId).subscribe(new RemoteDataObserver<GoodsDetail>(mView) {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(GoodsDetail goodsDetail) {
                // Both fields are stored before the view is notified, because onGetGoodsDetail
                // leads the view into the getters that read them.
                mCurGoodsDetail = goodsDetail;
                mCurGoodsInfo = goodsDetail.getGoodsInfo();
                mView.onGetGoodsDetail();
            }
        });
    }

    @Override
    public void getCartCount() {
        mDataManager.getCartCount().subscribe(new RemoteDataObserver<CartCount>(mView) {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(CartCount cartCount) {
                mView.showCartCount(cartCount.getCartCount());
            }
        });
    }

    @Override
    public void addGoodsToCart(long goodsId, int goodsCount, long specId) {
        mDataManager.addGoodsToCart(goodsId, goodsCount, specId)
                .subscribe(new RemoteDataObserver<AddCartResp>(mView) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(AddCartResp cart) {
                        // The add-to-cart response carries the new cart total, so the badge
                        // updates without a separate getCartCount request.
                        mView.showCartCount(cart.getCartCount());
                        mView.showToast(R.string.goods_detail_add_cart_success);
                    }
                });
    }

    @Override
    public void fastAddGoodsToCart(long goodsId, int goodsCount, long specId) {
        mDataManager.fastAddGoodsToCart(goodsId, goodsCount, specId).subscribe(new RemoteDataObserver<FastAddCartResp>(mView) {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(FastAddCartResp fastAddCartResp) {
                // Reads mCurGoodsInfo, so this needs a loaded detail; the view gets the new cart
                // id together with the goods type code.
                mView.onFastAddSuccess(fastAddCartResp.getCartId(), mCurGoodsInfo.getGoodsType());
            }
        });
    }

    @Override
    public void addOrRemoveCollect(long goodsId) {
        // Taps that arrive before the detail has loaded are ignored, since there is no flag to
        // flip yet.
        if (mCurGoodsDetail == null) {
            return;
        }

        // Any positive value counts as collected. The local flag and the icon are switched before
        // the request is sent, so the UI changes at once; the observers only register the
        // subscription and never read the response.
        if (mCurGoodsDetail.getUserHasCollect() > 0) {
            mCurGoodsDetail.setUserHasCollect(0);
            mView.showHasCollect(false);
            mDataManager.deleteCollection(0, goodsId).subscribe(new RemoteDataObserver<BaseBean>(mView) {
                @Override
                public void onSubscribe(Disposable d) {
                    addDisposable(d);
                }
            });
        } else {
            mCurGoodsDetail.setUserHasCollect(1);
            mView.showHasCollect(true);
            mDataManager.addCollection(0, goodsId).subscribe(new RemoteDataObserver<BaseBean>(mView) {
                @Override
                public void onSubscribe(Disposable d) {
                    addDisposable(d);
                }
            });
        }
    }

    @Override
    public void getGallery() {
        mView.showGallery(mCurGoodsInfo.getGallery());
    }

    @Override
    public void getGoodsPrice() {
        // The price text is split at the dot into an integer part and a fraction. For "12.5",
        // price is "12" and suffixPrice is ".5", padded to ".50"; for "12.345", suffixPrice is cut
        // to ".34", with no rounding.
        String goodsPrice = String.valueOf(mCurGoodsInfo.getRetailPrice());
        String price = goodsPrice.substring(0, goodsPrice.indexOf("."));
        String suffixPrice = goodsPrice.substring(goodsPrice.indexOf("."));

        if (suffixPrice.length() < 3) {
            suffixPrice += "0";
        } else {
            suffixPrice = suffixPrice.substring(0, 3);
        }

        // The counter price goes to the view as plain text, without the split applied to the
        // retail price.
        String counterPrice = String.valueOf(mCurGoodsInfo.getCounterPrice());

        mView.showPrice(price, suffixPrice, counterPrice);
    }

    @Override
    public void getSales() {
        mView.showSales(mCurGoodsInfo.getSales(), mCurGoodsInfo.getUnit());
    }

    @Override
    public void getDesc() {
        // Name and brief are joined with no separator between them.
        mView.showDesc(mCurGoodsInfo.getName() + mCurGoodsInfo.getBrief());
    }

    @Override
    public void getActivityInfo() {
        mView.showActivityInfo(mCurGoodsInfo.getActivityBrief());
    }

    @Override
    public void getComment() {
        List<Comment> commentList = mCurGoodsDetail.getGoodsComment().getCommentList();
        // The total comes from getCount, separately from the size of the list that is shown.
        mView.showComment(commentList, mCurGoodsDetail.getGoodsComment().getCount());
    }

    @Override
    public void getBrand() {
        // The brand is optional; when it is null the view is not called, so the brand area keeps
        // whatever it showed before.
        if (mCurGoodsDetail.getBrand() != null) {
            mView.showBrand(mCurGoodsDetail.getBrand());
        }
    }

    @Override
    public void getDetail() {
        // The asset text is the format pattern and the goods detail is the argument. If the asset
        // could not be read, the pattern is empty and so is the resulting HTML.
        String detailHtml = String.format(getDetailHtmlWrap(), mCurGoodsInfo.getDetail());
        mView.showDetail(detailHtml, mCurGoodsDetail.getAttributeList());
    }

    @Override
    public void getSpecData() {
        // Unlike the other getters this one is null-guarded, so the spec panel can be requested
        // before the detail arrives without crashing.
        if (mCurGoodsDetail != null) {
            mView.showSpecPickPanel(mCurGoodsDetail);
        }
    }

    /**
     * Reads the wrapper asset again on every call, with no caching; any exception is printed and
     * leaves the result as the empty string.
     */
    private String getDetailHtmlWrap() {
        String wrapHtml = "";

        try {
            InputStream is = App.getInstance().getResources().getAssets().open("goods_detail_wrap.html");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();

            wrapHtml = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return wrapHtml;
    }

    @Override
    public void getHasCollect() {
        // Any nonzero flag is reported as collected.
        mView.showHasCollect(mCurGoodsDetail.getUserHasCollect() == 0 ? false : true);
    }
}
