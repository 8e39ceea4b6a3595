/*
 * Loads the home screen's data through the DataManager singleton and passes each result to the
 * view. Each load method subscribes an anonymous RemoteDataObserver that forwards onNext to a view
 * method, registers its Disposable with the base presenter, and calls onRequestFinished on
 * completion or error. The presenter tracks two fields across these calls: requestCount, which
 * counts finished requests, and hasFailure, which records whether any failed because of the
 * network. loadHomeData resets both, and the single load result is reported when the count reaches
 * eight. receiveRedBag and the two nested observers do not take part in this counting.
 */
package com.evnerel.cosmetic.feature.home;

import android.text.TextUtils;

import com.evnerel.base.BaseFragmentPresenter;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BannerList;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.BrandList;
import com.evnerel.cosmetic.data.entity.CouponBean;
import com.evnerel.cosmetic.data.entity.GetUserInfoResp;
import com.evnerel.cosmetic.data.entity.HomeGoodsCategoryList;
import com.evnerel.cosmetic.data.entity.HomeSeckillGoodsList;
import com.evnerel.cosmetic.data.entity.HotGoodsList;
import com.evnerel.cosmetic.data.entity.NewUserMoneyBean;
import com.evnerel.cosmetic.data.entity.RecommendGoodsList;
import com.evnerel.cosmetic.data.entity.SearchKeyword;
import com.evnerel.cosmetic.data.entity.SearchKeywordAll;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.data.remote.converter.ApiException;
import com.evnerel.cosmetic.utils.SingleToast;

import io.reactivex.disposables.Disposable;

import java.io.IOException;

public class HomePresenter extends BaseFragmentPresenter<HomeContract.View> implements HomeContract.Presenter {

    /**
     * Becomes true when any counted request fails with a network error. Once true, only
     * loadHomeData clears it, so one failure marks the whole round.
     */
    private boolean hasFailure = false;
    /**
     * Counts the requests that have ended, whether by onComplete or onError. Only the exact value
     * 8 triggers the report to the view.
     */
    private int requestCount;
    private DataManager dataManager;

    /**
     * Reads the DataManager singleton once here, although loadSearchKeyword and receiveRedBag call
     * getInstance again instead of using this field.
     */
    HomePresenter(HomeContract.View view) {
        super(view);
        dataManager = DataManager.getInstance();
    }

    @Override
    public void loadBanners() {
        // Every counted loader uses this pattern. The Disposable goes to addDisposable so the base
        // presenter holds it, and the view is passed to RemoteDataObserver for that class's own
        // handling.
        dataManager.getBannerList().subscribe(new RemoteDataObserver<BannerList>(view) {
            @Override
            public void onNext(BannerList bannerList) {
                showBanners(bannerList);
            }

            public void showBanners(BannerList bannerList) {
                HomePresenter.this.view.showBanners(bannerList);
            }

            @Override
            public void onSubscribe(Disposable d) {
                HomePresenter.this.addDisposable(d);
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs before the request is counted. A non-network error still
                // counts as a success: a server-side ApiException, for example, leaves hasFailure
                // unchanged.
                super.onError(e);
                if (isNetworkError(e)) {
                    onRequestFinished(false);
                } else {
                    onRequestFinished(true);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                onRequestFinished(true);
            }
        });
    }

    @Override
    public void loadCategories() {
        // Follows the same counting path as loadBanners. A category error that is not a network
        // error is therefore not reported as a load failure.
        dataManager.getHomeGoodsCategories().subscribe(new RemoteDataObserver<HomeGoodsCategoryList>(view) {
            @Override
            public void onNext(HomeGoodsCategoryList goodsCategoryList) {
                showGoodsCategories(goodsCategoryList);
            }

            public void showGoodsCategories(HomeGoodsCategoryList goodsCategoryList) {
                HomePresenter.this.view.showCategories(goodsCategoryList);
            }

            @Override
            public void onSubscribe(Disposable d) {
                HomePresenter.this.addDisposable(d);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isNetworkError(e)) {
                    onRequestFinished(false);
                } else {
                    onRequestFinished(true);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                onRequestFinished(true);
            }
        });
    }

    @Override
    public void loadBrands() {
        // Brand results go straight to the view. This request is one of the eight that are
        // counted.
        dataManager.getBrandList().subscribe(new RemoteDataObserver<BrandList>(view) {
            @Override
            public void onNext(BrandList brandList) {
                showBrands(brandList);
            }

            public void showBrands(BrandList brandList) {
                HomePresenter.this.view.showBrands(brandList);
            }

            @Override
            public void onSubscribe(Disposable d) {
                HomePresenter.this.addDisposable(d);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isNetworkError(e)) {
                    onRequestFinished(false);
                } else {
                    onRequestFinished(true);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                onRequestFinished(true);
            }
        });
    }

    @Override
    public void loadHotGoods() {
        // Hot goods count toward the eight like the others, so a slow response here delays
        // showLoadResult.
        dataManager.getHotGoods().subscribe(new RemoteDataObserver<HotGoodsList>(view) {
            @Override
            public void onNext(HotGoodsList hotGoodsList) {
                showHotGoods(hotGoodsList);
            }

            public void showHotGoods(HotGoodsList hotGoodsList) {
                HomePresenter.this.view.showHotGoods(hotGoodsList);
            }

            @Override
            public void onSubscribe(Disposable d) {
                HomePresenter.this.addDisposable(d);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isNetworkError(e)) {
                    onRequestFinished(false);
                } else {
                    onRequestFinished(true);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                onRequestFinished(true);
            }
        });
    }

    @Override
    public void loadPage(final int position) {
        // position is sent with the request and passed back to showGoodsList so the view can place
        // the page. Every call counts toward the eight: two loadPage calls in one round reach
        // eight while another loader is still pending.
        dataManager.getRecommendGoods(position).subscribe(new RemoteDataObserver<RecommendGoodsList>(view) {
            @Override
            public void onNext(RecommendGoodsList recommendGoods) {
                showRecommendGoods(recommendGoods);
            }

            public void showRecommendGoods(RecommendGoodsList recommendGoods) {
                // The list is read from the response object, so a null RecommendGoodsList would
                // throw here.
                HomePresenter.this.view.showGoodsList(recommendGoods.getRecommendGoodsList(), position);
            }

            @Override
            public void onSubscribe(Disposable d) {
                HomePresenter.this.addDisposable(d);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isNetworkError(e)) {
                    onRequestFinished(false);
                } else {
                    onRequestFinished(true);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                onRequestFinished(true);
            }
        });
    }

    @Override
    public void loadCoupons() {
        // Coupon data is forwarded as it arrives, and the request counts toward the round like the
        // others.
        dataManager.getCoupons().subscribe(new RemoteDataObserver<CouponBean>(view) {
            @Override
            public void onNext(CouponBean couponBean) {
                showCoupons(couponBean);
            }

            public void showCoupons(CouponBean couponBean) {
                HomePresenter.this.view.showCoupon(couponBean);
            }

            @Override
            public void onSubscribe(Disposable d) {
                HomePresenter.this.addDisposable(d);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isNetworkError(e)) {
                    onRequestFinished(false);
                } else {
                    onRequestFinished(true);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                onRequestFinished(true);
            }
        });
    }

    @Override
    public void loadSearchKeyword() {
        // This call fetches the singleton directly instead of using the dataManager field.
        DataManager.getInstance().getSearchKeywords().subscribe(new RemoteDataObserver<SearchKeywordAll>(view) {
            @Override
            public void onNext(SearchKeywordAll searchKeywordAll) {
                showSearchKeyword(searchKeywordAll);
            }

            public void showSearchKeyword(SearchKeywordAll searchKeywordAll) {
                SearchKeyword defaultKeyword = searchKeywordAll.getDefaultKeyword();
                // The keyword is shown only when a default exists and its text is non-empty.
                // Otherwise the view keeps what it has, but onComplete still counts the request as
                // a success.
                if (defaultKeyword != null && !TextUtils.isEmpty(defaultKeyword.getKeyword())) {
                    HomePresenter.this.view.showSearchKeyword(defaultKeyword.getKeyword());
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                HomePresenter.this.addDisposable(d);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isNetworkError(e)) {
                    onRequestFinished(false);
                } else {
                    onRequestFinished(true);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                onRequestFinished(true);
            }
        });
    }

    @Override
    public void loadSeckillGoods() {
        // Seckill goods are the eighth counted request in this class.
        dataManager.getSeckillGoods().subscribe(new RemoteDataObserver<HomeSeckillGoodsList>(view) {
            @Override
            public void onNext(HomeSeckillGoodsList homeSeckillGoodsList) {
                showSeckillGoods(homeSeckillGoodsList);
            }

            public void showSeckillGoods(HomeSeckillGoodsList homeSeckillGoodsList) {
                HomePresenter.this.view.showSeckillGoods(homeSeckillGoodsList);
            }

            @Override
            public void onSubscribe(Disposable d) {
                HomePresenter.this.addDisposable(d);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isNetworkError(e)) {
                    onRequestFinished(false);
                } else {
                    onRequestFinished(true);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                onRequestFinished(true);
            }
        });
    }

    /**
     * Only resets the counters and starts no requests. Call it before starting the eight loaders;
     * otherwise counts from the previous round carry over, the count can pass 8 without ever
     * equalling it, and no result is reported.
     */
    @Override
    public void loadHomeData() {
        requestCount = 0;
        hasFailure = false;
    }

    @Override
    public void receiveRedBag() {
        // This request is not counted. Its onError does not call super, so errors reach neither
        // RemoteDataObserver's handling nor the view.
        DataManager.getInstance().getNewUserMoney().subscribe(new RemoteDataObserver<NewUserMoneyBean>(view) {
            @Override
            public void onNext(NewUserMoneyBean newUserMoneyBean) {
                showNewUserMoney(newUserMoneyBean);
            }

            public void showNewUserMoney(NewUserMoneyBean newUserMoneyBean) {
                // The balance is passed to the view exactly as received.
                HomePresenter.this.view.showRedBagAmount(newUserMoneyBean.getBalance());
            }

            @Override
            public void onSubscribe(Disposable d) {
                HomePresenter.this.addDisposable(d);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    // Reports to the view once all eight home requests have finished.
    private void onRequestFinished(boolean success) {
        // Example: seven successes followed by one network error make the count 8 with hasFailure
        // true, so the view gets showLoadResult(true). A ninth call makes the count 9 and reports
        // nothing.
        requestCount++;
        if (!success) {
            hasFailure = true;
        }
        if (requestCount == 8) {
            view.showLoadResult(hasFailure);
        }
    }

    /**
     * A SocketTimeoutException, for instance, is an IOException and counts as a network error.
     * ApiException is excluded even if it subclasses IOException, and a non-IO exception such as a
     * parsing RuntimeException returns false.
     */
    private boolean isNetworkError(Throwable e) {
        return e instanceof IOException && !(e instanceof ApiException);
    }

    /**
     * Stores the user info response in CoreData. Its constructor passes a null view to
     * RemoteDataObserver, and presenter must be assigned before subscribing because onSubscribe
     * dereferences it.
     */
    static class UserInfoObserver extends RemoteDataObserver<GetUserInfoResp> {

        @Override
        public void onNext(GetUserInfoResp getUserInfoResp) {
            saveUserInfo(getUserInfoResp);
        }

        public void saveUserInfo(GetUserInfoResp getUserInfoResp) {
            CoreData.getInstance().updateUserData(getUserInfoResp);
        }

        @Override
        public void onSubscribe(Disposable d) {
            presenter.addDisposable(d);
        }

        /**
         * Set by the code that creates the observer. If it is left null, onSubscribe throws.
         */
        HomePresenter presenter;

        protected UserInfoObserver() {
            super(null);
        }

    }

    /**
     * Shows the coupon-collected toast on every onNext whatever the BaseBean contains, and
     * registers its Disposable through presenter, which must be set first.
     */
    static class CouponCollectObserver extends RemoteDataObserver<BaseBean> {

        HomePresenter presenter;

        @Override
        public void onNext(BaseBean baseBean) {
            showCouponCollectSuccess(baseBean);
        }

        public void showCouponCollectSuccess(BaseBean baseBean) {
            SingleToast.showToast(R.string.home_coupon_collect_success);
        }

        @Override
        public void onSubscribe(Disposable d) {
            presenter.addDisposable(d);
        }

        /**
         * Passes a null view to RemoteDataObserver, the same as UserInfoObserver.
         */
        protected CouponCollectObserver() {
            super(null);
        }

    }
}
