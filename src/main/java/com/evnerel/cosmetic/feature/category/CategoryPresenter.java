/*
 * Loads category-screen data through DataManager and delivers it to the view. Each load subscribes
 * a RemoteDataObserver built with the view and passes its Disposable to addDisposable. It then
 * casts the emitted object to the expected entity and calls one or two show methods. Brands are
 * converted into GoodsCategory items so the view can show them in the same grid as sub-categories.
 */
package com.evnerel.cosmetic.feature.category;

import android.text.TextUtils;

import com.evnerel.base.BaseFragmentPresenter;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.Brand;
import com.evnerel.cosmetic.data.entity.BrandList;
import com.evnerel.cosmetic.data.entity.GoodsCategory;
import com.evnerel.cosmetic.data.entity.GoodsCategoryAll;
import com.evnerel.cosmetic.data.entity.SearchKeyword;
import com.evnerel.cosmetic.data.entity.SearchKeywordAll;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class CategoryPresenter extends BaseFragmentPresenter<CategoryContract.View> implements CategoryContract.Presenter {
    private DataManager dataManager = DataManager.getInstance();

    public CategoryPresenter(CategoryContract.View view) {
        super(view);
    }

    @Override
    public void loadCategories() {
        // Root categories go to the view, which then asks for the first root's sub-categories
        // itself.
        dataManager.getGoodsCategories()
                .subscribe(new RemoteDataObserver(view) {
                    @Override
                    public void onNext(Object o) {
                        onCategoriesLoaded((GoodsCategoryAll) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Every load here hands its subscription to the base presenter's
                        // addDisposable.
                        CategoryPresenter.this.addDisposable(d);
                    }

                    void onCategoriesLoaded(GoodsCategoryAll data) {
                        view.showRootCategories(data.getCategoryList());
                    }
                });
    }

    @Override
    public void loadBrands(String picUrl) {
        // Only one page is requested, page 1 with size 200; no further brand pages are fetched.
        dataManager.getBrandPage(1, 200)
                .subscribe(new RemoteDataObserver(view) {
                    @Override
                    public void onNext(Object o) {
                        onBrandsLoaded((BrandList) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        CategoryPresenter.this.addDisposable(d);
                    }

                    void onBrandsLoaded(BrandList brands) {
                        ArrayList<GoodsCategory> goodsCategories = new ArrayList<>();
                        for (Brand brand : brands.getBrandList()) {
                            GoodsCategory goodsCategory = new GoodsCategory();
                            // Each brand becomes a GoodsCategory holding the brand id, its detail
                            // picture as icon and its name. A later click therefore passes a brand
                            // id where a category id would go.
                            goodsCategory.setId(brand.getId());
                            goodsCategory.setIconUrl(brand.getDetailPicurl());
                            goodsCategory.setName(brand.getName());
                            goodsCategories.add(goodsCategory);
                        }
                        view.showSubCategories(goodsCategories);
                        // The banner uses the root picture URL captured from the loadBrands
                        // argument.
                        view.showRootPicture(picUrl);
                    }
                });
    }

    @Override
    public void loadSubCategories(long id) {
        dataManager.getGoodsCategoryById(id)
                .subscribe(new RemoteDataObserver(view) {
                    @Override
                    public void onNext(Object o) {
                        onSubCategoriesLoaded((GoodsCategoryAll) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        CategoryPresenter.this.addDisposable(d);
                    }

                    void onSubCategoriesLoaded(GoodsCategoryAll categories) {
                        // The response carries both the children and the current category, whose
                        // picture becomes the banner.
                        view.showSubCategories(categories.getSubCategoryList());
                        view.showRootPicture(categories.getCurrentCategory().getPicUrl());
                    }
                });
    }

    @Override
    public void loadDefaultKeyword() {
        // Calls DataManager.getInstance() directly; the dataManager field comes from the same
        // call.
        DataManager.getInstance()
                .getSearchKeywords()
                .subscribe(new RemoteDataObserver(view) {
                    @Override
                    public void onNext(Object o) {
                        onKeywordLoaded((SearchKeywordAll) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        CategoryPresenter.this.addDisposable(d);
                    }

                    void onKeywordLoaded(SearchKeywordAll data) {
                        SearchKeyword keyword = data.getDefaultKeyword();
                        // A missing or empty default keyword leaves the search bar text unchanged.
                        if (keyword != null && !TextUtils.isEmpty(keyword.getKeyword())) {
                            view.showSearchKeyword(keyword.getKeyword());
                        }
                    }
                });
    }
}
