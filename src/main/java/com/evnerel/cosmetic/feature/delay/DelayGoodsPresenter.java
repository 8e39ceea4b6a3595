/*
 * Loads delayed-goods data through the shared DataManager and hands it to the view. The root
 * categories go to showTab unchanged. The per-category response is flattened into one FakeGoods
 * list, with a header item per category followed by that category's goods, for a single grid
 * adapter. Each subscription's Disposable is passed to addDisposable as soon as it subscribes.
 */
package com.evnerel.cosmetic.feature.delay;

import com.evnerel.base.BaseFragmentPresenter;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.DelayCategory;
import com.evnerel.cosmetic.data.entity.DelayGoodsList;
import com.evnerel.cosmetic.data.entity.Goods;
import com.evnerel.cosmetic.data.entity.GoodsCategoryAll;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class DelayGoodsPresenter extends BaseFragmentPresenter<DelayGoodsContract.View>
        implements DelayGoodsContract.Presenter {
    private DataManager mDataManager;

    DelayGoodsPresenter(DelayGoodsContract.View view) {
        super(view);
        // One DataManager instance is shared by all presenters that call getInstance.
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void getRootCategory() {
        mDataManager.getGoodsCategories().subscribe(new RemoteDataObserver<GoodsCategoryAll>(view) {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(GoodsCategoryAll goodsCategoryAll) {
                view.showTab(goodsCategoryAll.getCategoryList());
            }
        });
    }

    @Override
    public void getDelayGoodsListByCategoryId(long id) {
        mDataManager.getDelayGoodsListByCategoryId(id).subscribe(new RemoteDataObserver<DelayGoodsList>(view) {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(DelayGoodsList delayGoodsList) {
                // For example, categories A with 2 goods, B with none and C with 1 give [A header,
                // a1, a2, C header, c1], 5 items in all.
                List<FakeGoods> fakeGoodsList = new ArrayList<>();
                for (DelayCategory delayCategory : delayGoodsList.getDelayCategoryList()) {
                    // A category whose goods list is null or empty adds nothing, not even its
                    // header, so no empty header rows appear.
                    if (delayCategory.getGoodsList() != null && delayCategory.getGoodsList().size() > 0) {
                        FakeGoods fakeGoods = new FakeGoods();
                        // The header carries only the picture URL, and its goods stays null.
                        fakeGoods.setCategoryImage(true);
                        fakeGoods.setCategoryPicUrl(delayCategory.getPicUrl());
                        fakeGoodsList.add(fakeGoods);

                        for (Goods goods : delayCategory.getGoodsList()) {
                            fakeGoods = new FakeGoods();
                            fakeGoods.setCategoryImage(false);
                            fakeGoods.setGoods(goods);
                            fakeGoodsList.add(fakeGoods);
                        }
                    }
                }

                view.showDelayGoodsList(fakeGoodsList);
            }
        });
    }
}
