/*
 * Shows a category screen with a vertical list of root categories, a three-column grid of sub
 * categories, a search bar and a root category picture. initView wires the views and adapters,
 * then a CategoryPresenter loads the categories and a default keyword and calls back through the
 * show methods. When root categories arrive, the first root's children are loaded. Clicking a root
 * reloads the sub categories, and clicking a sub category opens its detail screen along with the
 * selected root.
 */
package com.evnerel.cosmetic.feature.category;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.adapter.RootCategoryAdapter;
import com.evnerel.cosmetic.adapter.SubCategoryAdapter;
import com.evnerel.cosmetic.data.entity.GoodsCategory;
import com.evnerel.cosmetic.utils.ScreenUtils;
import com.evnerel.cosmetic.view.decoration.SubCategoryItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: Category Activity
 */
public class CategoryActivity extends AppBaseActivity implements CategoryContract.View,
    OnItemClickListener<GoodsCategory>, View.OnClickListener {

  private RequestOptions mGlideOptions;
  private TextView tvSearchKeyword;
  private RootCategoryAdapter mRootCategoryAdapter;
  private SubCategoryAdapter mSubCategoryAdapter;
  private CategoryContract.Presenter mCategoryPresenter;
  private ImageView ivRootCategoryPicture;

  @Override protected int getLayoutId() {
    return R.layout.activity_category;
  }

  @Override protected void initView(View rootView) {
    // Views and adapters must exist before the presenter starts, because its callbacks write
    // straight into them.
    initView();

    mGlideOptions = new RequestOptions();
    // Corners are rounded by 4 dp converted to pixels, and the banner placeholder shows until the
    // image loads.
    mGlideOptions = mGlideOptions.transform(new RoundedCorners(ScreenUtils.dp2px(4)))
        .placeholder(R.drawable.holder_category_banner);

    mCategoryPresenter = new CategoryPresenter(this);
    mCategoryPresenter.loadCategories();
    mCategoryPresenter.loadDefaultKeyword();
  }

  @Override public void showRootCategories(@NonNull List<GoodsCategory> rootCategoryList) {
    mRootCategoryAdapter.setData(rootCategoryList);
    // The list must hold at least one entry; the first root's children are requested as the
    // initial sub category content.
    GoodsCategory firstRootCategory = rootCategoryList.get(0);
    mCategoryPresenter.loadSubCategories(firstRootCategory.getId());
  }

  @Override public void showSubCategories(@NonNull List<GoodsCategory> subCategoryList) {
    mSubCategoryAdapter.setData(subCategoryList);
  }

  @Override public void showRootPicture(String pictureUrl) {
    Glide.with(this).load(pictureUrl).apply(mGlideOptions).into(ivRootCategoryPicture);
  }

  @Override public void showSearchKeyword(@NonNull String keyword) {
    tvSearchKeyword.setText(keyword);
  }

  @Override public void onItemClick(GoodsCategory goodsCategory, String flag) {
    // Both adapters report to this listener and are told apart by the flag; any flag other than
    // rootCategory is treated as a sub category click.
    if ("rootCategory".equals(flag)) {
      mCategoryPresenter.loadSubCategories(goodsCategory.getId());
    } else {
      // The root name and id come from the root adapter's current selection and are paired with
      // the clicked sub category's id.
      GoodsCategory rootCategory = mRootCategoryAdapter.getSelectedCategory();
      Skip.startCategoryDetail(this, rootCategory.getName(), rootCategory.getId(),
          goodsCategory.getId());
    }
  }

  @Override public void onClick(View v) {
    // Only the search bar is registered with this listener.
    if (v.getId() == R.id.ll_category_search) {
      Skip.startSearch(this);
    }
  }

  private void initView() {
    tvSearchKeyword = findViewById(R.id.tv_category_search_keyword);
    RecyclerView rvRootCategory = findViewById(R.id.rv_category_root);
    RecyclerView rvSubCategory = findViewById(R.id.rv_category_sub);
    ivRootCategoryPicture = findViewById(R.id.iv_category_root_picture);
    findViewById(R.id.ll_category_search).setOnClickListener(this);

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    rvRootCategory.setLayoutManager(layoutManager);
    mRootCategoryAdapter = new RootCategoryAdapter(new ArrayList<>());
    mRootCategoryAdapter.setClickListener(this);
    rvRootCategory.setAdapter(mRootCategoryAdapter);

    // Sub categories are laid out in three columns, spaced by SubCategoryItemDecoration.
    rvSubCategory.setLayoutManager(new GridLayoutManager(this, 3));
    rvSubCategory.addItemDecoration(new SubCategoryItemDecoration());
    mSubCategoryAdapter = new SubCategoryAdapter(this, new ArrayList<>());
    mSubCategoryAdapter.setOnItemClickListener(this);
    rvSubCategory.setAdapter(mSubCategoryAdapter);

    ToolbarBuilder.create(this).setTitleRes(R.string.category_title).build();
  }
}
