/*
 * Shows one product's detail screen. It reads the goods id from the launching intent and asks the
 * presenter for the detail; when onGetGoodsDetail fires, it requests each section (gallery, price,
 * sales, description, activity, comments, brand, detail pages, collect state), and the matching
 * show methods fill the views and adapters. A scroll listener fades in the title bar and enlarges
 * whichever of the goods, comment and detail titles matches the section under the bar; tapping
 * those titles scrolls the page. Spec picking, add-to-cart and buy-now all open one shared spec
 * panel, and the picked product and cart actions come back as EventBus events, which are received
 * only between onStart and onStop.
 */
package com.evnerel.cosmetic.feature.detail;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.adapter.DetailAttrPagerAdapter;
import com.evnerel.cosmetic.adapter.GoodsDetailCommentAdapter;
import com.evnerel.cosmetic.adapter.GoodsGalleryAdapter;
import com.evnerel.cosmetic.adapter.OnItemClickListener;
import com.evnerel.cosmetic.base.BaseActivity;
import com.evnerel.cosmetic.data.entity.Brand;
import com.evnerel.cosmetic.data.entity.Comment;
import com.evnerel.cosmetic.data.entity.GoodsAttribute;
import com.evnerel.cosmetic.data.entity.GoodsDetail;
import com.evnerel.cosmetic.data.entity.Product;
import com.evnerel.cosmetic.data.event.AddCartEvent;
import com.evnerel.cosmetic.data.event.FastAddCartEvent;
import com.evnerel.cosmetic.utils.ChannelUtils;
import com.evnerel.cosmetic.utils.ScreenUtils;
import com.evnerel.cosmetic.view.decoration.GoodsCommentItemDecoration;
import com.evnerel.cosmetic.widget.GoodsServiceSheetDialog;
import com.evnerel.cosmetic.widget.SpecPickSheetDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends BaseActivity implements GoodsDetailContract.View, View.OnClickListener, OnItemClickListener<Comment> {
    /**
     * Created in onCreate with this activity as its view; every data request and cart action goes
     * through it.
     */
    private GoodsDetailContract.Presenter mGoodsDetailPresenter;

    /**
     * Tappable section titles in the title bar; the scroll listener fades their color and enlarges
     * the one for the section currently under the bar.
     */
    private TextView tvTitleGoods, tvTitleComment, tvTitleDetail;
    private ViewPager vpGallery;
    /**
     * Shows the gallery position as current over total, e.g. "3/5" on the third of five images.
     */
    private TextView tvGalleryIndicator;
    /**
     * The price is shown in two views: the integer part here and the decimal part, dot included,
     * in tvDecimalPrice.
     */
    private TextView tvIntegerPrice;
    private TextView tvDecimalPrice;
    /**
     * Drawn struck through from initView on, and hidden once a specific product is picked.
     */
    private TextView tvCounterPrice;
    private TextView tvSales;
    private TextView tvDesc;
    /**
     * Stays as laid out until a Product event arrives, then is made visible and lists that
     * product's specification values.
     */
    private TextView tvPickedSpec;
    private TextView tvActivityInfo;
    private TextView tvCommentCount;
    private ImageView ivBrandPicture;
    private TextView tvBrandName;
    private TextView tvGeneralRating;
    private TextView tvDescRating;
    private TextView tvServiceRating;
    private TextView tvPostRating;
    private NestedScrollView nestedScrollView;
    private TextView tvPicAndTextDetail;
    private TextView tvAttr;
    private ViewPager vpDetailAndAttr;
    private ImageView ivCollect;
    private ImageView ivToTop;
    private TextView tvCartCount;
    /**
     * Its window position decides when the comment title is highlighted, and its parent's top is
     * where a tap on the comment title scrolls to.
     */
    private LinearLayout llCommentArea;
    /**
     * Its window position decides when the detail title is highlighted, and its own top is where a
     * tap on the detail title scrolls to.
     */
    private LinearLayout llDetailArea;

    /**
     * Built on the first showSpecPickPanel and reused after that; the cart event handlers read the
     * matched product and count from it, so they expect the panel to have been shown first.
     */
    private SpecPickSheetDialog mSpecPickSheetDialog;//规格选择面板

    //适配器
    private GoodsGalleryAdapter mGalleryAdapter;//顶部商品图的适配器
    private GoodsDetailCommentAdapter mCommentAdapter;//购买者评论的适配器
    private DetailAttrPagerAdapter mDetailAttrPagerAdapter;//商品详情和商品属性Viewpager的适配器

    /**
     * Read from the "goodsId" extra, or 0 when the extra is absent; used for the detail request,
     * collect toggling and the comment list.
     */
    private long mGoodsId;

    //品牌对象
    private Brand mBrand;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        mGoodsId = getIntent().getLongExtra("goodsId", 0);
        // Views and adapters are set up before the presenter is created, because its callbacks
        // write straight into them.
        initView();//初始化view
        //初始化presenter，并且获取详情信息
        mGoodsDetailPresenter = new GoodsDetailPresenter(this);
        mGoodsDetailPresenter.getGoodsDetail(mGoodsId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so spec and cart events are only handled
        // while the screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched again on every resume, so the badge reflects changes made on other screens such
        // as the cart.
        mGoodsDetailPresenter.getCartCount();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tvTitleGoods = findViewById(R.id.tv_goods_detail_title_goods);
        tvTitleComment = findViewById(R.id.tv_goods_detail_title_comment);
        tvTitleDetail = findViewById(R.id.tv_goods_detail_title_detail);
        vpGallery = findViewById(R.id.vp_goods_detail_gallery);
        tvGalleryIndicator = findViewById(R.id.tv_goods_detail_gallery_indicator);
        tvIntegerPrice = findViewById(R.id.tv_goods_detail_integer_price);
        tvDecimalPrice = findViewById(R.id.tv_goods_detail_decimal_price);
        tvCounterPrice = findViewById(R.id.tv_goods_detail_counter_price);
        tvSales = findViewById(R.id.tv_goods_detail_sales);
        tvDesc = findViewById(R.id.tv_goods_detail_desc);
        tvPickedSpec = findViewById(R.id.tv_goods_detail_picked_spec);
        tvActivityInfo = findViewById(R.id.tv_goods_detail_activity_info);
        tvCommentCount = findViewById(R.id.tv_goods_detail_comment_count);
        RecyclerView rvCommentList = findViewById(R.id.rv_goods_detail_comment_list);
        ivBrandPicture = findViewById(R.id.iv_goods_detail_brand_pic);
        tvBrandName = findViewById(R.id.tv_goods_detail_brand_name);
        tvGeneralRating = findViewById(R.id.tv_goods_detail_brand_general_rating);
        tvDescRating = findViewById(R.id.tv_goods_detail_brand_desc_rating);
        tvServiceRating = findViewById(R.id.tv_goods_detail_brand_service_rating);
        tvPostRating = findViewById(R.id.tv_goods_detail_brand_post_rating);
        tvPicAndTextDetail = findViewById(R.id.tv_goods_detail_pic_text);
        tvAttr = findViewById(R.id.tv_goods_detail_attr);
        vpDetailAndAttr = findViewById(R.id.vp_goods_detail_detail_attr);
        tvCartCount = findViewById(R.id.tv_goods_detail_cart_count);
        ivCollect = findViewById(R.id.iv_goods_detail_collect);
        ivToTop = findViewById(R.id.iv_goods_detail_to_top);
        nestedScrollView = findViewById(R.id.scroll_goods_detail);
        tvCounterPrice.setPaintFlags(tvCounterPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        llCommentArea = findViewById(R.id.ll_goods_detail_see_all_comment);
        llDetailArea = findViewById(R.id.ll_goods_detail_detail_area);
        // The credit-pay service line is hidden when ChannelUtils.hideCredit is set and shown
        // otherwise.
        if (ChannelUtils.hideCredit) {
            findViewById(R.id.tv_goods_detail_service_credit_pay).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_goods_detail_service_credit_pay).setVisibility(View.VISIBLE);
        }
        //评论区域的RecyclerView设置横向布局，并且添加边距
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvCommentList.setLayoutManager(linearLayoutManager);
        rvCommentList.addItemDecoration(new GoodsCommentItemDecoration());
        //初始化购买者评论的适配器并且设置监听事件
        mCommentAdapter = new GoodsDetailCommentAdapter(this, new ArrayList<>());
        // Tapping any comment card opens the full comment list through onItemClick.
        mCommentAdapter.setOnItemClickListener(this);
        rvCommentList.setAdapter(mCommentAdapter);
        //轮播图的适配器初始化
        mGalleryAdapter = new GoodsGalleryAdapter(new ArrayList<>());
        vpGallery.setAdapter(mGalleryAdapter);
        //商品详情和属性Viewpager的适配器初始化
        mDetailAttrPagerAdapter = new DetailAttrPagerAdapter(this);
        vpDetailAndAttr.setAdapter(mDetailAttrPagerAdapter);
        //计算滑动距离
        initScrollWatcher(nestedScrollView);
        //设置监听事件
        initListener();
    }

    /**
     * 设置监听
     */
    private void initListener() {
        tvPicAndTextDetail.setOnClickListener(this);
        ivToTop.setOnClickListener(this);
        tvAttr.setOnClickListener(this);
        llCommentArea.setOnClickListener(this);
        tvTitleGoods.setOnClickListener(this);
        tvTitleComment.setOnClickListener(this);
        tvTitleDetail.setOnClickListener(this);
        findViewById(R.id.tv_goods_detail_add_cart).setOnClickListener(this);
        findViewById(R.id.tv_goods_detail_buy_now).setOnClickListener(this);
        findViewById(R.id.fl_goods_detail_cart).setOnClickListener(this);
        findViewById(R.id.ll_goods_detail_user_service).setOnClickListener(this);
        findViewById(R.id.ll_goods_detail_collect).setOnClickListener(this);
        findViewById(R.id.iv_goods_detail_back).setOnClickListener(this);
        findViewById(R.id.iv_goods_detail_share).setOnClickListener(this);
        findViewById(R.id.rl_goods_detail_spec_pick).setOnClickListener(this);
        findViewById(R.id.ll_goods_detail_show_service).setOnClickListener(this);
        findViewById(R.id.ll_goods_detail_brand_area).setOnClickListener(this);
        vpGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Converts the 0-based page to 1-based over the adapter count: page index 2 of 5
                // gives "3/5".
                String indicatorText = (position + 1) + "/" + mGalleryAdapter.getCount();
                tvGalleryIndicator.setText(indicatorText);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        vpDetailAndAttr.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping the detail pager reuses the tab click handling to restyle the tabs. That
                // handler calls setCurrentItem on the page already shown, which ViewPager ignores
                // without another onPageSelected, so the two do not loop.
                if (position == 0) {
                    tvPicAndTextDetail.performClick();
                } else {
                    tvAttr.performClick();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 计算滑动距离，处理标题栏渐变以及标题文字放大等
     */
    private void initScrollWatcher(NestedScrollView scrollView) {
        // Runs on every scroll change and recomputes all title-bar styling from scrollY and the
        // section positions, so the result does not depend on scroll direction.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int alfa;
                // Alpha grows linearly over the first 300 px. scrollY 150 gives 150/300*255 =
                // 127.5, truncated to 127; from 300 on it stays 255, which is opaque.
                if (scrollY <= 300) {
                    alfa = (int) ((scrollY / 300f) * 255);
                } else {
                    alfa = 255;
                }
                int bgColor = Color.argb(alfa, 255, 255, 255);
                // The title text fades in with the same alpha as the white bar background.
                int textColor = Color.argb(alfa, 0x28, 0x2a, 0x2e);

                //顶部的条形布局的背景颜色渐变
                findViewById(R.id.ll_goods_detail_title_bar).setBackgroundColor(bgColor);

                //设置文字的颜色渐变
                tvTitleGoods.setTextColor(textColor);
                tvTitleComment.setTextColor(textColor);
                tvTitleDetail.setTextColor(textColor);

                //返回顶部按钮的显示
                if (scrollY >= 200) {
                    ivToTop.setVisibility(View.VISIBLE);
                } else {
                    ivToTop.setVisibility(View.GONE);
                }

                //判断goods\comment\detail这三个标题的大小
                int[] locationBar = new int[2];
                findViewById(R.id.ll_goods_detail_title_bar).getLocationInWindow(locationBar);
                // Bottom edge of the title bar in window coordinates: the bar's top plus 42dp.
                int scrollTop = locationBar[1] + ScreenUtils.dp2px(42);//标题栏底部的位置

                int[] locationComment = new int[2];
                llCommentArea.getLocationInWindow(locationComment);
                // Positive while the comment area is still below the bar's bottom edge, and
                // negative once it has scrolled under it.
                int distanceToTopComment = locationComment[1] - scrollTop;

                int[] locationDetail = new int[2];
                llDetailArea.getLocationInWindow(locationDetail);
                int distanceToTopDetail = locationDetail[1] - scrollTop;

                // Tolerance in px: a section counts as reached once its top is less than 10 px
                // below the bar's bottom.
                int distanceError = 10;//误差距离
                // The highlighted title gets 17sp bold and the others 14sp normal. Comment wins
                // only while detail has not also reached the bar; once detail reaches it, the next
                // branch applies. Before either section arrives, the goods title is highlighted.
                if (distanceToTopComment < distanceError && distanceToTopDetail >= distanceError) {//comment已到达顶部，而detail还没有
                    tvTitleGoods.setTextSize(14);
                    tvTitleGoods.setTypeface(null, Typeface.NORMAL);
                    tvTitleComment.setTextSize(17);
                    tvTitleComment.setTypeface(null, Typeface.BOLD);
                    tvTitleDetail.setTextSize(14);
                    tvTitleDetail.setTypeface(null, Typeface.NORMAL);
                } else if (distanceToTopDetail < distanceError) {//detail已到达顶部
                    tvTitleGoods.setTextSize(14);
                    tvTitleGoods.setTypeface(null, Typeface.NORMAL);
                    tvTitleComment.setTextSize(14);
                    tvTitleComment.setTypeface(null, Typeface.NORMAL);
                    tvTitleDetail.setTextSize(17);
                    tvTitleDetail.setTypeface(null, Typeface.BOLD);
                } else {
                    tvTitleGoods.setTextSize(17);
                    tvTitleGoods.setTypeface(null, Typeface.BOLD);
                    tvTitleComment.setTextSize(14);
                    tvTitleComment.setTypeface(null, Typeface.NORMAL);
                    tvTitleDetail.setTextSize(14);
                    tvTitleDetail.setTypeface(null, Typeface.NORMAL);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // All clickable views share this handler, which dispatches on view id.
        switch (v.getId()) {
            case R.id.tv_goods_detail_pic_text:
                // The two detail tabs are styled so only one is selected: the selected tab gets
                // the pager indicator drawable below it and bold text, and the other loses its
                // drawables.
                tvPicAndTextDetail.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getDrawable(R.drawable.indicator_common_pager));
                tvPicAndTextDetail.setTypeface(null, Typeface.BOLD);
                tvAttr.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvAttr.setTypeface(null, Typeface.NORMAL);
                vpDetailAndAttr.setCurrentItem(0);
                break;
            case R.id.tv_goods_detail_attr:
                tvPicAndTextDetail.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvPicAndTextDetail.setTypeface(null, Typeface.NORMAL);
                tvAttr.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getDrawable(R.drawable.indicator_common_pager));
                tvAttr.setTypeface(null, Typeface.BOLD);
                vpDetailAndAttr.setCurrentItem(1);
                break;
            // Spec row, add-to-cart and buy-now only request spec data; the choice itself is made
            // in the panel, and its cart events are handled by the subscribers below.
            case R.id.rl_goods_detail_spec_pick://弹出规格选择
            case R.id.tv_goods_detail_add_cart://添加购物车
            case R.id.tv_goods_detail_buy_now://立即购买
                mGoodsDetailPresenter.getSpecData();
                break;
            case R.id.fl_goods_detail_cart://进入购物车
                Skip.toCart(GoodsDetailActivity.this);
                break;
            case R.id.iv_goods_detail_back://返回
                onBackPressed();
                break;
            case R.id.ll_goods_detail_collect://收藏或者取消收藏商品
                mGoodsDetailPresenter.addOrRemoveCollect(mGoodsId);
                break;
            case R.id.iv_goods_detail_to_top://返回顶部
                nestedScrollView.scrollTo(0, 0);
                break;
            case R.id.tv_goods_detail_title_comment://点击可以触发滑动
                // Title taps only scroll once the page is more than 30 px down; near the top they
                // do nothing.
                if (nestedScrollView.getScrollY() > 30) {
                    // Scrolls to the top of the comment area's parent minus 40dp, so the section
                    // lands just below the title bar. For example, if that top is 1200 px and
                    // dp2px(40) is 120, the page scrolls to 1080.
                    int toTop = ((ViewGroup) llCommentArea.getParent()).getTop() - ScreenUtils.dp2px(40);//减去40dp，留出标题栏的位置
                    nestedScrollView.scrollTo(0, toTop);
                }
                break;
            case R.id.tv_goods_detail_title_detail://点击可以触发滑动
                if (nestedScrollView.getScrollY() > 30) {
                    // Unlike the comment target, this uses llDetailArea's own top rather than its
                    // parent's.
                    int toTop = llDetailArea.getTop() - ScreenUtils.dp2px(40);//减去40dp，留出标题栏的位置
                    nestedScrollView.scrollTo(0, toTop);
                }
                break;
            case R.id.tv_goods_detail_title_goods://点击可以触发滑动
                if (nestedScrollView.getScrollY() > 30) {
                    nestedScrollView.scrollTo(0, 0);
                }
                break;
            case R.id.ll_goods_detail_user_service://客服
                Skip.toChat(GoodsDetailActivity.this);
                break;
            case R.id.ll_goods_detail_see_all_comment://查看全部评论
                Skip.toCommentList(this, mGoodsId);
                break;
            case R.id.ll_goods_detail_show_service://显示服务
                new GoodsServiceSheetDialog(this).show();
                break;
            case R.id.ll_goods_detail_brand_area://进入品牌馆面板
                // mBrand is only set by showBrand, so taps before the brand has loaded are
                // ignored.
                if (mBrand != null) {
                    Skip.toBrandDetail(this, mBrand.getId(), mBrand.getName());
                }
                break;
        }
    }

    /**
     * Ignores which comment and message were passed; any comment opens the full list for this
     * goods id.
     */
    @Override
    public void onItemClick(Comment targetEntity, @Nullable String msg) {
        //点击评论跳转到评论列表
        Skip.toCommentList(this, mGoodsId);
    }

    /**
     * Called once the detail has loaded. Each request below answers through its matching show
     * method.
     */
    @Override
    public void onGetGoodsDetail() {
        //获取成功商品详情后续的逻辑
        mGoodsDetailPresenter.getGallery();
        mGoodsDetailPresenter.getGoodsPrice();
        mGoodsDetailPresenter.getSales();
        mGoodsDetailPresenter.getDesc();
        mGoodsDetailPresenter.getActivityInfo();
        mGoodsDetailPresenter.getComment();
        mGoodsDetailPresenter.getBrand();
        mGoodsDetailPresenter.getDetail();
        mGoodsDetailPresenter.getHasCollect();
    }

    /**
     * Hides the badge at 0, shows the number for 1 to 99, and shows the over-99 string for
     * anything above, e.g. 120.
     */
    @Override
    public void showCartCount(int cartCount) {
        //显示购物车中商品数量
        if (cartCount == 0) {
            tvCartCount.setVisibility(View.GONE);
        } else {
            tvCartCount.setVisibility(View.VISIBLE);
            if (cartCount <= 99) {
                tvCartCount.setText(String.valueOf(cartCount));
            } else {
                tvCartCount.setText(getString(R.string.goods_detail_count_over_99));
            }
        }
    }

    /**
     * Resets the indicator to "1/N" for the new list, e.g. four images give "1/4".
     */
    @Override
    public void showGallery(List<String> gallery) {
        //展示商品顶部的轮播图
        mGalleryAdapter.setData(gallery);
        String galleryIndicator = "1/" + gallery.size();
        tvGalleryIndicator.setText(galleryIndicator);
    }

    @Override
    public void showPrice(String integerPart, String decimalPart, String counterPrice) {
        //展示价格
        tvIntegerPrice.setText(integerPart);
        tvDecimalPrice.setText(decimalPart);
        tvCounterPrice.setText(counterPrice);
    }

    @Override
    public void showSales(int sales, String unit) {
        //展示销售量
        tvSales.setText(String.format(getString(R.string.common_goods_sales), sales, unit));
    }

    @Override
    public void showDesc(String desc) {
        //展示商品描述
        tvDesc.setText(desc);
    }

    /**
     * Null or empty activity text hides the row instead of leaving a blank line.
     */
    @Override
    public void showActivityInfo(String activityInfo) {
        //展示商品的活动
        if (TextUtils.isEmpty(activityInfo)) {
            tvActivityInfo.setVisibility(View.GONE);
        } else {
            tvActivityInfo.setVisibility(View.VISIBLE);
            tvActivityInfo.setText(activityInfo);
        }
    }

    /**
     * The total count is formatted into the heading, while the adapter gets the given comment
     * list, which may be shorter than the count.
     */
    @Override
    public void showComment(List<Comment> commentList, int commentCount) {
        //展示评论
        tvCommentCount.setText(String.format(getString(R.string.goods_detail_user_comment), commentCount));
        mCommentAdapter.setData(commentList);
    }

    /**
     * Keeps the brand for the brand-area click, loads its picture with Glide using 5dp rounded
     * corners, and prints the four grades as text.
     */
    @Override
    public void showBrand(@NonNull Brand brand) {
        //展示品牌
        mBrand = brand;
        RequestOptions requestOptions = new RequestOptions().transform(new RoundedCorners(ScreenUtils.dp2px(5)));
        Glide.with(GoodsDetailActivity.this)
                .load(brand.getDetailPicurl())
                .apply(requestOptions)
                .into(ivBrandPicture);
        tvBrandName.setText(brand.getName());
        tvGeneralRating.setText(String.valueOf(brand.getOverallGrade()));
        tvDescRating.setText(String.valueOf(brand.getDescriptionGrade()));
        tvServiceRating.setText(String.valueOf(brand.getAttitudeGrade()));
        tvPostRating.setText(String.valueOf(brand.getDeliverGrade()));

    }

    @Override
    public void showDetail(String detailHtml, @NonNull List<GoodsAttribute> attrList) {
        //展示商品详情
        mDetailAttrPagerAdapter.setData(detailHtml, attrList);
    }

    /**
     * One panel serves every opening; only its data is refreshed from the given detail before it
     * is shown.
     */
    @Override
    public void showSpecPickPanel(@NonNull GoodsDetail goodsDetail) {
        if (mSpecPickSheetDialog == null) {
            mSpecPickSheetDialog = new SpecPickSheetDialog(this, this);
        }
        mSpecPickSheetDialog.setData(goodsDetail);
        mSpecPickSheetDialog.show();
    }

    @Override
    public void showHasCollect(boolean hasCollect) {
        //判断客户是不是已经收藏了商品，收藏 or 取消收藏
        if (hasCollect) {
            ivCollect.setImageResource(R.drawable.iv_goods_collection_true);
        } else {
            ivCollect.setImageResource(R.drawable.iv_goods_collection_false);
        }
    }

    /**
     * Type 1 opens the delayed order screen and any other type opens the normal order screen, with
     * the id passed through unchanged.
     */
    @Override
    public void onFastAddSuccess(long goodsId, int type) {
        if (type == 1) {
            Skip.toDelayGenerateOrder(this, goodsId);
        } else {
            Skip.toGenerateOrder(this, goodsId);
        }
    }

    /**
     * Receives a Product on the main thread, lists its spec values each followed by three spaces,
     * and replaces the shown price with the product's own while hiding the counter price.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showPickedSpec(Product product) {
        //收到此事件之后，在规格定位到对应的商品框上面显示这个商品的规格参数以及价格
        tvPickedSpec.setVisibility(View.VISIBLE);
        StringBuilder sb = new StringBuilder();
        for (String spec : product.getSpecificationList()) {
            sb.append(spec).append("   ");
        }
        tvPickedSpec.setText(sb.toString());
        //处理价格显示
        String price = String.valueOf(product.getPrice());
        // Splits the printed price at its first dot, so a dot must be present, as in "12.5". The
        // decimal part keeps the dot and is padded or cut to two digits: "12.5" gives "12" and
        // ".50", and "12.345" gives "12" and ".34", truncated rather than rounded.
        String integerPart = price.substring(0, price.indexOf("."));
        String decimalPart = price.substring(price.indexOf("."));
        if (decimalPart.length() < 3) {
            decimalPart = decimalPart + "0";
        } else {
            decimalPart = decimalPart.substring(0, 3);
        }
        tvIntegerPrice.setText(integerPart);
        tvDecimalPrice.setText(decimalPart);
        tvCounterPrice.setVisibility(View.GONE);
    }

    /**
     * Fires on AddCartEvent and adds only when the panel has a matched product and a count above
     * 0, passing the product's goods id, the count and the product id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addGoodsToCart(AddCartEvent event) {
        //点击加入购物车
        Product product = mSpecPickSheetDialog.getMatchedGoods();
        if (product != null && mSpecPickSheetDialog.getCount() > 0) {
            mGoodsDetailPresenter.addGoodsToCart(product.getGoodsId(), mSpecPickSheetDialog.getCount(), product.getId());
        }
    }

    /**
     * Makes the same checks as addGoodsToCart but sends the buy-now request, whose success comes
     * back through onFastAddSuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fastAddGoodsToCart(FastAddCartEvent event) {
        //点击立即购买
        Product product = mSpecPickSheetDialog.getMatchedGoods();
        if (product != null && mSpecPickSheetDialog.getCount() > 0) {
            mGoodsDetailPresenter.fastAddGoodsToCart(product.getGoodsId(), mSpecPickSheetDialog.getCount(), product.getId());
        }
    }
}
