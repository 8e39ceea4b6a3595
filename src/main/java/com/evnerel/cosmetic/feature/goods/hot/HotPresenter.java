/*
 * Fetches pages of goods from DataManager and reports them to the view. Each loader picks a
 * DataManager source by whether the category is null or is the "all" entry with id -1, then
 * subscribes a RemoteDataObserver and hands the subscription to addDisposable. Responses are
 * routed by the page number captured at request time: page 1 goes to onGoodsLoaded, any other page
 * to onMoreGoodsLoaded, and errors to onLoadFailed after the base observer's own handling. The
 * page loaders and the category loaders delegate to each other in opposite cases, so each request
 * ends in one fetch. Only unfiltered and sorted fetches also push the category list.
 */
package com.evnerel.cosmetic.feature.goods.hot;

import android.support.annotation.Nullable;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.GoodsCategory;
import com.evnerel.cosmetic.data.entity.GoodsList;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class HotPresenter extends BasePresenter<HotContract.View> implements HotContract.Presenter {

    /**
     * The shared instance, taken once at construction.
     */
    private DataManager dataManager = DataManager.getInstance();

    /**
     * The activity passes itself as the LifeCycle; the view field used below is inherited from
     * BasePresenter.
     */
    HotPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void loadGoodsByPage(@Nullable GoodsCategory category, int pageNumber) {
        // A real category goes to loadCategoryGoods, which fetches it directly, so the two methods
        // never call each other back and forth.
        if (category == null || category.getId() == -1) {
            dataManager.getGoodsListByType(pageNumber).subscribe(new RemoteDataObserver(view) {
                @Override
                public void onSubscribe(Disposable d) {
                    // Registers the subscription with the base presenter's addDisposable.
                    HotPresenter.this.addDisposable(d);
                }

                @Override
                public void onNext(Object o) {
                    // The response is cast to GoodsList; any other type throws here.
                    handleGoodsList((GoodsList) o);
                }

                @Override
                public void onError(Throwable throwable) {
                    // The base observer handles the error first, then the view steps back its page
                    // counter and closes its indicators.
                    super.onError(throwable);
                    HotPresenter.this.view.onLoadFailed();
                }

                public void handleGoodsList(GoodsList goodsList) {
                    // pageNumber is the value captured when this request was made, so the routing
                    // depends only on the page that was asked for.
                    if (pageNumber == 1) HotPresenter.this.view
                            .onGoodsLoaded(goodsList.getGoodsList(), goodsList.getCount());
                    else HotPresenter.this.view
                            .onMoreGoodsLoaded(goodsList.getGoodsList(), goodsList.getCount());
                    // Runs after the goods callback on every unfiltered response, so the activity
                    // rebuilds its category list each time.
                    HotPresenter.this.view.showCategories(goodsList.getCategoryList());
                }
            });
        } else {
            loadCategoryGoods(category, pageNumber);
        }
    }

    @Override
    public void loadRecommendGoodsByPage(@Nullable GoodsCategory category, int pageNumber) {
        // Same flow as loadGoodsByPage, but against the activity source, with
        // loadCategoryRecommendGoods for a real category.
        if (category == null || category.getId() == -1) {
            dataManager.getGoodsListByActivity(pageNumber).subscribe(new RemoteDataObserver(view) {
                @Override
                public void onSubscribe(Disposable d) {
                    HotPresenter.this.addDisposable(d);
                }

                @Override
                public void onNext(Object o) {
                    handleGoodsList((GoodsList) o);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    HotPresenter.this.view.onLoadFailed();
                }

                public void handleGoodsList(GoodsList goodsList) {
                    if (pageNumber == 1) HotPresenter.this.view
                            .onGoodsLoaded(goodsList.getGoodsList(), goodsList.getCount());
                    else HotPresenter.this.view
                            .onMoreGoodsLoaded(goodsList.getGoodsList(), goodsList.getCount());
                    HotPresenter.this.view.showCategories(goodsList.getCategoryList());
                }
            });
        } else {
            loadCategoryRecommendGoods(category, pageNumber);
        }
    }

    /**
     * No delegation here: the source is chosen inline, the keyword list for null or id -1 and the
     * brand filter otherwise, and sortOrder is passed through unchanged.
     */
    @Override
    public void loadGoodsBySort(@Nullable GoodsCategory category, String sortOrder, int pageNumber) {
        (category == null || category.getId() == -1
                ? dataManager.getGoodsListByKeyword(sortOrder, pageNumber)
                : dataManager.filterGoodsByBrand(category.getId(), sortOrder, pageNumber))
                .subscribe(new RemoteDataObserver(view) {
            @Override
            public void onSubscribe(Disposable d) {
                HotPresenter.this.addDisposable(d);
            }

            @Override
            public void onNext(Object o) {
                handleGoodsList((GoodsList) o);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                HotPresenter.this.view.onLoadFailed();
            }

            public void handleGoodsList(GoodsList goodsList) {
                if (pageNumber == 1) HotPresenter.this.view
                        .onGoodsLoaded(goodsList.getGoodsList(), goodsList.getCount());
                else HotPresenter.this.view
                        .onMoreGoodsLoaded(goodsList.getGoodsList(), goodsList.getCount());
                // Sorted responses also refresh the categories, including responses filtered by a
                // category.
                HotPresenter.this.view.showCategories(goodsList.getCategoryList());
            }
        });
    }

    /**
     * Same shape as loadGoodsBySort, using the recommend family's two sources.
     */
    @Override
    public void loadRecommendGoodsBySort(@Nullable GoodsCategory category, String sortOrder, int pageNumber) {
        (category == null || category.getId() == -1
                ? dataManager.getGoodsListByName(sortOrder, pageNumber)
                : dataManager.getGoodsListByCategoryAndKeyword(category.getId(), sortOrder, pageNumber))
                .subscribe(new RemoteDataObserver(view) {
            @Override
            public void onSubscribe(Disposable d) {
                HotPresenter.this.addDisposable(d);
            }

            @Override
            public void onNext(Object o) {
                handleGoodsList((GoodsList) o);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                HotPresenter.this.view.onLoadFailed();
            }

            public void handleGoodsList(GoodsList goodsList) {
                if (pageNumber == 1) HotPresenter.this.view
                        .onGoodsLoaded(goodsList.getGoodsList(), goodsList.getCount());
                else HotPresenter.this.view
                        .onMoreGoodsLoaded(goodsList.getGoodsList(), goodsList.getCount());
                HotPresenter.this.view.showCategories(goodsList.getCategoryList());
            }
        });
    }

    @Override
    public void loadCategoryGoods(@Nullable GoodsCategory category, int pageNumber) {
        // Null or the "all" entry falls back to loadGoodsByPage, which never sends such a category
        // back here.
        if (category == null || category.getId() == -1) {
            loadGoodsByPage(category, pageNumber);
        } else {
            dataManager.getGoodsListByBrand(category.getId(), pageNumber)
                    .subscribe(new RemoteDataObserver(view) {
                        @Override
                        public void onSubscribe(Disposable d) {
                            HotPresenter.this.addDisposable(d);
                        }

                        @Override
                        public void onNext(Object o) {
                            handleGoodsList((GoodsList) o);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            HotPresenter.this.view.onLoadFailed();
                        }

                        // Unlike the unfiltered loaders, this one does not call showCategories, so
                        // the menu keeps its earlier list.
                        public void handleGoodsList(GoodsList goodsList) {
                            if (pageNumber == 1) HotPresenter.this.view
                                    .onGoodsLoaded(goodsList.getGoodsList(), goodsList.getCount());
                            else HotPresenter.this.view
                                    .onMoreGoodsLoaded(goodsList.getGoodsList(), goodsList.getCount());
                        }
                    });
        }
    }

    @Override
    public void loadCategoryRecommendGoods(@Nullable GoodsCategory category, int pageNumber) {
        // Mirrors loadCategoryGoods for the recommend family, fetching by tag and falling back to
        // loadRecommendGoodsByPage.
        if (category == null || category.getId() == -1) {
            loadRecommendGoodsByPage(category, pageNumber);
        } else {
            dataManager.getGoodsListByTag(category.getId(), pageNumber)
                    .subscribe(new RemoteDataObserver(view) {
                        @Override
                        public void onSubscribe(Disposable d) {
                            HotPresenter.this.addDisposable(d);
                        }

                        @Override
                        public void onNext(Object o) {
                            handleGoodsList((GoodsList) o);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            HotPresenter.this.view.onLoadFailed();
                        }

                        public void handleGoodsList(GoodsList goodsList) {
                            if (pageNumber == 1) HotPresenter.this.view
                                    .onGoodsLoaded(goodsList.getGoodsList(), goodsList.getCount());
                            else HotPresenter.this.view
                                    .onMoreGoodsLoaded(goodsList.getGoodsList(), goodsList.getCount());
                        }
                    });
        }
    }
}
