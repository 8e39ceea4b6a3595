/*
 * Shows the category screen: a vertical list of root categories beside a three-column grid of
 * sub-categories, a banner picture, a search bar with a default keyword and an unread-message
 * badge. The fragment owns a CategoryPresenter that loads data and calls back into the show
 * methods. Showing the roots triggers loading the first root's sub-categories. A root whose id
 * equals Config.buildVariantCode fills the grid with brands instead, and taps in the grid open
 * either a brand screen or a category goods screen depending on the selected root.
 */
package com.evnerel.cosmetic.feature.category;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.BaseFragment;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.cosmetic.Config;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.adapter.RootCategoryAdapter;
import com.evnerel.cosmetic.adapter.SubCategoryAdapter;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.CoreDataHelper;
import com.evnerel.cosmetic.data.entity.GoodsCategory;
import com.evnerel.cosmetic.utils.ScreenUtils;
import com.evnerel.cosmetic.view.decoration.SubCategoryItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment implements View.OnClickListener,
        OnItemClickListener, CategoryContract.View {

    private CategoryContract.Presenter presenter;
    private RootCategoryAdapter rootAdapter;
    private SubCategoryAdapter subAdapter;
    private ImageView rootPictureView;
    private RequestOptions bannerOptions;
    private TextView searchKeywordView;
    private TextView msgAmountView;

    @Override
    public void onItemClick(Object data, String tag) {
        // Both adapters report clicks here; onCategoryClick compares the tag with "rootCategory"
        // to tell the root list from the sub grid.
        this.onCategoryClick((GoodsCategory) data, tag);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bannerOptions = new RequestOptions();
        // Banner loads get 4 dp rounded corners and a placeholder; the options are built once and
        // reused by every showRootPicture call.
        bannerOptions = bannerOptions.transform(new RoundedCorners(ScreenUtils.dp2px(4)))
                .placeholder(R.drawable.holder_category_banner);
        // The presenter is created before the views exist and is first used when onActivityCreated
        // starts the loads.
        presenter = new CategoryPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads start here, after onViewCreated has built the adapters and views that the show
        // callbacks write into.
        presenter.loadCategories();
        presenter.loadDefaultKeyword();
    }

    @Override
    public void showRootCategories(@NonNull List<GoodsCategory> categories) {
        rootAdapter.setData(categories);
        // The first root is treated as the one initially shown, so its sub-categories and banner
        // are requested right away.
        GoodsCategory root = categories.get(0);
        presenter.loadSubCategories(root.getId());
    }

    @Override
    public void showSubCategories(@NonNull List<GoodsCategory> categories) {
        subAdapter.setData(categories);
    }

    @Override
    public void showRootPicture(String url) {
        Glide.with(this)
                .load(url)
                .apply(this.bannerOptions).into(this.rootPictureView);
    }

    @Override
    public void showSearchKeyword(@NonNull String keyword) {
        searchKeywordView.setText(keyword);
    }


    public void onCategoryClick(GoodsCategory category, String tag) {
        // A root tap swaps the grid contents; any other tag is taken as a tap on a grid item and
        // opens a goods screen.
        if ("rootCategory".equals(tag)) {
            //点击root类，显示sub类
            if (category.getId() == Config.buildVariantCode) {
                // Brand results carry no banner of their own, so the root's picture URL is passed
                // along and shown once the brands load.
                presenter.loadBrands(category.getPicUrl());
            } else {
                presenter.loadSubCategories(category.getId());
            }
        } else {
            //去商品类表页面
            GoodsCategory root = rootAdapter.getSelectedCategory();
            // The currently selected root, not the tapped item, decides whether the item is opened
            // as a brand or as a sub-category; the root's name and id go along with the item id.
            if (root.getId() == Config.buildVariantCode) {
                Skip.startBrandCategory(this.mActivity, root.getName(), root.getId(), category.getId());
            } else {
                Skip.startCategoryDetail(this.mActivity, root.getName(), root.getId(), category.getId());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_category_search:
                Skip.startSearch(mActivity);
                break;
            case R.id.iv_msg:
                // Without stored user info, the message icon leads to login instead.
                if (CoreData.getUserInfo() != null) {
                    Skip.startMessage(mActivity);
                } else {
                    Skip.startLogin(mActivity);
                }
                break;
        }
    }

    private void initViews(View view) {
        msgAmountView = view.findViewById(R.id.tv_msg_amount);
        // The badge listener is registered only if a user is logged in when the views are built.
        if (CoreData.getUserInfo() != null) {
            CoreDataHelper.addListener(msgAmountListener);
        }
        searchKeywordView = view.findViewById(R.id.tv_category_search_keyword);
        RecyclerView rvRoot = view.findViewById(R.id.rv_category_root);
        RecyclerView rvSub = view.findViewById(R.id.rv_category_sub);
        rootPictureView = view.findViewById(R.id.iv_category_root_picture);
        view.findViewById(R.id.ll_category_search).setOnClickListener(this);
        view.findViewById(R.id.iv_msg).setOnClickListener(this);

        //init root list
        LinearLayoutManager rootLayout = new LinearLayoutManager(getContext());
        rootLayout.setOrientation(LinearLayoutManager.VERTICAL);
        rvRoot.setLayoutManager(rootLayout);
        rootAdapter = new RootCategoryAdapter(new ArrayList<>());
        rootAdapter.setClickListener(this);
        rvRoot.setAdapter(rootAdapter);

        //init sub list
        GridLayoutManager subLayout = new GridLayoutManager(getContext(), 3);
        rvSub.setLayoutManager(subLayout);
        rvSub.addItemDecoration(new SubCategoryItemDecoration());
        subAdapter = new SubCategoryAdapter(getContext(), new ArrayList<>());
        subAdapter.setOnItemClickListener(this);
        rvSub.setAdapter(subAdapter);
    }

    /**
     * Updates the badge from the message count: 0 or less hides it, 1 to 9 goes through the
     * msg_amount format string, and above 9 shows "9+". For example, 12 becomes "9+" and 3 is
     * formatted as 3.
     */
    private NotifyT<Integer> msgAmountListener = new NotifyT<Integer>() {
        @Override
        public void notifyT(Integer v) {
            updateMsgAmount(v);
        }

        public void updateMsgAmount(Integer msgAmount) {
            // Guards against a count arriving before the badge view has been looked up.
            if (msgAmountView != null) {
                if (msgAmount > 0) {
                    msgAmountView.setVisibility(View.VISIBLE);
                    if (msgAmount > 9) {
                        msgAmountView.setText("9+");
                    } else {
                        msgAmountView.setText(String.format(getString(R.string.msg_amount), msgAmount));
                    }
                } else {
                    msgAmountView.setVisibility(View.GONE);
                }
            }
        }
    };
}
