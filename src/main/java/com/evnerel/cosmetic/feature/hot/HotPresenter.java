/*
 * Loads paged goods lists for the hot screen and pushes them into HotContract.View. Each request
 * picks a DataManager observable by list kind (hot sell, recommend, or price ordered), with or
 * without a category filter, and subscribes with a RemoteDataObserver whose subscription goes to
 * addDisposable. Page 1 results go to onRefreshSuccess and later pages to onLoadMoreSuccess, and
 * every error path calls finishRefreshOrLoadMore after the base handler. A null category or one
 * whose id is -1 means unfiltered, and the unfiltered and by-category methods forward to each
 * other on the opposite condition.
 */
package com.evnerel.cosmetic.feature.hot;

import android.support.annotation.Nullable;

import com.evnerel.cosmetic.base.BasePresenter;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.GoodsCategory;
import com.evnerel.cosmetic.data.entity.GoodsList;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class HotPresenter extends BasePresenter<HotContract.View>
		implements HotContract.Presenter {

	/**
	 * DataManager singleton taken once in the constructor; every request in this presenter goes
	 * through it.
	 */
	private DataManager mDataManager;

	HotPresenter(HotContract.View view) {
		super(view);
		mDataManager = DataManager.getInstance();
	}

	@Override
	public void getHotSellGoodsList(@Nullable GoodsCategory category, final int page) {
		// A null category and an id of -1 both take the unfiltered path. Any other category goes
		// to getHotGoodsListByCategory, whose test is the exact opposite, so the hand-off happens
		// at most once and cannot bounce back.
		if (category == null || category.getId() == -1) {
			mDataManager.getHotSellGoodsList(page).subscribe(new RemoteDataObserver<GoodsList>(mView) {
				@Override
				public void onSubscribe(Disposable d) {
					// Passes the subscription to BasePresenter.addDisposable as soon as the
					// request starts, before any result arrives.
					addDisposable(d);
				}

				@Override
				public void onNext(GoodsList goodsList) {
					// Page 1 replaces the list through onRefreshSuccess; page 3, for example, goes
					// to onLoadMoreSuccess. The count is passed through unchanged either way.
					if (page == 1) {
						mView.onRefreshSuccess(goodsList.getGoodsList(), goodsList.getCount());
					} else {
						mView.onLoadMoreSuccess(goodsList.getGoodsList(), goodsList.getCount());
					}
					// Unfiltered results also carry the category list, which the view receives
					// after the goods.
					mView.onGetCategory(goodsList.getCategoryList());
				}

				@Override
				public void onError(Throwable t) {
					// The base observer handles the error first, then the view is told to end its
					// refresh or load-more state.
					super.onError(t);
					mView.finishRefreshOrLoadMore();
				}

			});
		} else {
			getHotGoodsListByCategory(category, page);
		}
	}

	@Override
	public void getRecommendGoodsList(@Nullable GoodsCategory category, final int page) {
		// Same null or -1 rule as getHotSellGoodsList, sending filtered requests to
		// getRecommendGoodsListByCategory.
		if (category == null || category.getId() == -1) {
			mDataManager.getRecommendGoodsList(page).subscribe(new RemoteDataObserver<GoodsList>(mView) {
				@Override
				public void onSubscribe(Disposable d) {
					addDisposable(d);
				}

				@Override
				public void onNext(GoodsList goodsList) {
					if (page == 1) {
						mView.onRefreshSuccess(goodsList.getGoodsList(), goodsList.getCount());
					} else {
						mView.onLoadMoreSuccess(goodsList.getGoodsList(), goodsList.getCount());
					}
					mView.onGetCategory(goodsList.getCategoryList());
				}

				@Override
				public void onError(Throwable t) {
					super.onError(t);
					mView.finishRefreshOrLoadMore();
				}
			});
		} else {
			getRecommendGoodsListByCategory(category, page);
		}
	}

	@Override
	public void getPriceOrderGoodsList(@Nullable GoodsCategory category, String orderBy, final int page) {
		// Only the data source depends on the category. The observable is chosen first, then one
		// shared observer handles both cases, including the category list.
		Observable<GoodsList> observable;
		if (category == null || category.getId() == -1) {
			observable = mDataManager.getPriceOrderHotGoodsList(orderBy, page);
		} else {
			// With a category, its id is passed ahead of orderBy, which is forwarded as given.
			observable = mDataManager.getPriceOrderHotGoodsList(category.getId(), orderBy, page);
		}
		observable.subscribe(new RemoteDataObserver<GoodsList>(mView) {
			@Override
			public void onSubscribe(Disposable d) {
				addDisposable(d);
			}

			@Override
			public void onNext(GoodsList goodsList) {
				if (page == 1) {
					mView.onRefreshSuccess(goodsList.getGoodsList(), goodsList.getCount());
				} else {
					mView.onLoadMoreSuccess(goodsList.getGoodsList(), goodsList.getCount());
				}
				mView.onGetCategory(goodsList.getCategoryList());
			}

			@Override
			public void onError(Throwable t) {
				super.onError(t);
				mView.finishRefreshOrLoadMore();
			}
		});
	}

	@Override
	public void getPriceOrderRecommendGoodsList(@Nullable GoodsCategory category, String orderBy, final int page) {
		// Mirrors getPriceOrderGoodsList, but uses the recommend price-order sources.
		Observable<GoodsList> observable;
		if (category == null || category.getId() == -1) {
			observable = mDataManager.getPriceOrderRecommendGoodsList(orderBy, page);
		} else {
			observable = mDataManager.getPriceOrderRecommendGoodsList(category.getId(), orderBy, page);
		}
		observable.subscribe(new RemoteDataObserver<GoodsList>(mView) {
			@Override
			public void onSubscribe(Disposable d) {
				addDisposable(d);
			}

			@Override
			public void onNext(GoodsList goodsList) {
				if (page == 1) {
					mView.onRefreshSuccess(goodsList.getGoodsList(), goodsList.getCount());
				} else {
					mView.onLoadMoreSuccess(goodsList.getGoodsList(), goodsList.getCount());
				}
				mView.onGetCategory(goodsList.getCategoryList());
			}

			@Override
			public void onError(Throwable t) {
				super.onError(t);
				mView.finishRefreshOrLoadMore();
			}
		});
	}

	@Override
	public void getHotGoodsListByCategory(@Nullable GoodsCategory category, final int page) {
		// Inverse of the check in getHotSellGoodsList: only a non-null category with an id other
		// than -1 is fetched here.
		if (category != null && category.getId() != -1) {
			mDataManager.getCategoryHotGoodsList(category.getId(), page)
					.subscribe(new RemoteDataObserver<GoodsList>(mView) {
				@Override
				public void onSubscribe(Disposable d) {
					addDisposable(d);
				}

				@Override
				public void onNext(GoodsList goodsList) {
					// Unlike the unfiltered paths, onGetCategory is not called here.
					if (page == 1) {
						mView.onRefreshSuccess(goodsList.getGoodsList(), goodsList.getCount());
					} else {
						mView.onLoadMoreSuccess(goodsList.getGoodsList(), goodsList.getCount());
					}
				}

				@Override
				public void onError(Throwable t) {
					super.onError(t);
					mView.finishRefreshOrLoadMore();
				}
			});
		} else {
			// A null or -1 category falls back to the unfiltered hot list.
			getHotSellGoodsList(category, page);
		}
	}

	@Override
	public void getRecommendGoodsListByCategory(@Nullable GoodsCategory category, final int page) {
		if (category != null && category.getId() != -1) {
			mDataManager.getCategoryRecommendGoodsList(category.getId(), page)
					.subscribe(new RemoteDataObserver<GoodsList>(mView) {
				@Override
				public void onSubscribe(Disposable d) {
					addDisposable(d);
				}

				@Override
				public void onNext(GoodsList goodsList) {
					if (page == 1) {
						mView.onRefreshSuccess(goodsList.getGoodsList(), goodsList.getCount());
					} else {
						mView.onLoadMoreSuccess(goodsList.getGoodsList(), goodsList.getCount());
					}
				}

				@Override
				public void onError(Throwable t) {
					super.onError(t);
					mView.finishRefreshOrLoadMore();
				}
			});
		} else {
			// A null or -1 category falls back to the unfiltered recommend list.
			getRecommendGoodsList(category, page);
		}
	}
}
