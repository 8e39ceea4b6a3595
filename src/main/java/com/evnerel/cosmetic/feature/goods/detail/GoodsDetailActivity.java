/*
 * Product detail screen, filled in by a GoodsDetailPresenter through the GoodsDetailContract.View
 * methods. Each onResume asks the presenter for the cart count and the goods detail. hideLoading
 * then has the presenter push every section into the view, and half a second later unlocks taps.
 * Which of four price blocks is visible (normal, flash sale, and the two other price blocks) is
 * chosen by the showNoActivity family, and showPrice and showSalesAndUnit write into whichever
 * block is visible at that moment. EventBus is registered only between onStart and onStop, so
 * picked-spec and add-to-cart events reach this screen only while it is started. A scroll listener
 * fades in the title bar and bolds the title tab for the section nearest the top.
 */
package com.evnerel.cosmetic.feature.goods.detail;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.Config;
import com.evnerel.cosmetic.ConfigProvider;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.adapter.DetailAttrPagerAdapter;
import com.evnerel.cosmetic.adapter.GoodsDetailCommentAdapter;
import com.evnerel.cosmetic.adapter.GoodsGalleryAdapter;
import com.evnerel.cosmetic.data.entity.Brand;
import com.evnerel.cosmetic.data.entity.Comment;
import com.evnerel.cosmetic.data.entity.GoodsAttribute;
import com.evnerel.cosmetic.data.entity.GoodsDetail;
import com.evnerel.cosmetic.data.entity.GoodsInfo;
import com.evnerel.cosmetic.data.entity.Product;
import com.evnerel.cosmetic.data.event.AddCartEvent;
import com.evnerel.cosmetic.data.event.FastAddCartEvent;
import com.evnerel.cosmetic.utils.ChannelUtils;
import com.evnerel.cosmetic.utils.ScreenUtils;
import com.evnerel.cosmetic.utils.qiyu.QiyuUtil;
import com.evnerel.cosmetic.view.RecyclerPagerHelper;
import com.evnerel.cosmetic.view.decoration.GoodsCommentItemDecoration;
import com.evnerel.cosmetic.widget.GoodsServiceSheetDialog;
import com.evnerel.cosmetic.widget.ShareSheetDialog;
import com.evnerel.cosmetic.widget.SpecPickSheetDialog;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reachable by route path; goodsId arrives as a long intent extra named "goodsId", read both by
 * ARouter injection and again in initView(View).
 */
@Route(path = "/push/GoodDetail")
public class GoodsDetailActivity extends AppBaseActivity implements View.OnClickListener,
        OnItemClickListener, GoodsDetailContract.View {

    /**
     * Set by ARouter injection in getLayoutId and then overwritten in initView(View); used for
     * loading, collecting and opening the comment list.
     */
    @Autowired public long goodsId;


    private RecyclerView galleryList;
    private TextView galleryIndicator;
    private GoodsGalleryAdapter galleryAdapter;

    /**
     * Becomes true once a video entry is put at the head of the gallery; the page indicator then
     * leaves that entry out of its count. Nothing in this class sets it back to false.
     */
    private boolean hasDescription = false;

    private TextView integerPrice;
    private TextView decimalPrice;
    private TextView counterPrice;

    private TextView sales;
    private TextView desc;
    private TextView pickedSpec;

    private TextView subTitle;
    private TextView commentCount;
    private GoodsDetailCommentAdapter commentAdapter;

    private ImageView brandPic;
    private TextView brandName;
    private TextView brandGeneralRating;
    private TextView brandDescRating;
    private TextView brandServiceRating;
    private TextView brandPostRating;
    /**
     * Kept from showBrand so the brand area click can open the brand page; the click does nothing
     * while it is still null.
     */
    private Brand brand;

    private TextView attrTab;
    private TextView picTextTab;
    private ViewPager detailAttrPager;
    private DetailAttrPagerAdapter attrPagerAdapter;

    private TextView cartCount;
    private ImageView collectIcon;
    private ImageView toTopButton;
    private NestedScrollView scrollView;
    private TextView titleGoods;
    private TextView titleComment;
    private TextView titleDetail;
    private LinearLayout seeAllCommentArea;
    private LinearLayout detailArea;
    private TextView globalTag;

    /**
     * Created lazily in showGoodsDetail and reused afterwards; the spec-pick, add-cart and buy-now
     * clicks and showProducts skip it while it is null.
     */
    private SpecPickSheetDialog specDialog;
    /**
     * Built on the first share tap and reused, with URL, title, description and thumbnail reset on
     * each tap.
     */
    private ShareSheetDialog shareDialog;
    /**
     * Gate checked at the top of onClick: until hideLoading's delayed task sets it, every click
     * except the back button is ignored.
     */
    private boolean canClick = false;

    private long enterTime;//进入时间
    /**
     * Created in initView(View), so onResume, onPause and every click handler depend on that
     * having run first.
     */
    private GoodsDetailContract.Presenter presenter;

    //秒杀相关
    private LinearLayout seckillInfo;
    /**
     * Countdown digits, written as given by showCountdown with no formatting of their own.
     */
    private TextView seckillHour;
    private TextView seckillMinute;
    private TextView seckillSecond;

    /**
     * One of four price blocks (with seckillInfo, newUserInfo and authUserInfo); the show methods
     * near the end of the class keep exactly one of them visible.
     */
    private LinearLayout normalInfo;
    private TextView seckillIntegerPrice;
    private TextView seckillDecimalPrice;
    private TextView seckillCounterPrice;
    private TextView seckillSales;



    //新人体验专享
    private LinearLayout newUserInfo;
    private TextView newUserIntegerPrice;
    private TextView newUserDecimalPrice;
    private TextView newUserCounterPrice;
    private TextView newUserSales;


    // 会员价
    private LinearLayout authUserInfo;
    private TextView authUserIntegerPrice;
    private TextView authUserDecimalPrice;
    private TextView authUserCounterPrice;
    private TextView authUserSales;

    @Override
    public void onItemClick(Object item, @Nullable String source) {
        // Clicks on a comment item ignore the comment and source and open the full comment list
        // for this goods.
        openAllComments((Comment) item, source);
    }

    @Override
    protected int getLayoutId() {
        // Injection runs here, before initView(View), which then reads the same extra again with a
        // default of 0.
        ARouter.getInstance().inject(this);
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void initView(View savedInstanceState) {
        // If the extra is missing, goodsId becomes 0 here even if injection left another value.
        goodsId = getIntent().getLongExtra("goodsId",0);
        initView();
        // The presenter receives this view at construction; it must exist before onResume, which
        // calls it straight away.
        presenter = new GoodsDetailPresenter(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop so the @Subscribe methods below only receive events
        // while the screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (galleryAdapter != null) {
            // Gallery playback is resumed, paused and destroyed together with the activity; the
            // null checks cover lifecycle calls before initView has built the adapter.
            galleryAdapter.resume();
        }
        // Both loads run on every resume, so returning from the cart or the order screen refreshes
        // the badge and the detail.
        presenter.loadCartCount();
        presenter.loadGoodsDetail(goodsId);
        // Start of the viewing interval measured in onPause.
        enterTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (galleryAdapter != null) {
            galleryAdapter.pause();
        }
        // Viewing time in milliseconds since the last onResume, cast to int.
        int duration = (int) (System.currentTimeMillis() - enterTime);
        // The watch event is sent only for production builds and only once goods info has loaded,
        // since its name is the single map entry.
        if (duration>=3 && presenter.getGoodsInfo() !=null && ConfigProvider.isProdBuild()){
            Map<String,String> map = new ArrayMap<>();
            map.put("GoodsName",presenter.getGoodsInfo().getName());
            // The duration goes in as the event's numeric value, next to the goods name.
            MobclickAgent.onEventValue(this,"GoodsWatch",map,duration);
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (galleryAdapter != null) {
            galleryAdapter.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // The gallery adapter gets the first chance to handle back; the activity only closes when
        // it returns false.
        if (galleryAdapter == null || !galleryAdapter.onBackPressed()) {
            super.onBackPressed();
        }
    }

    private void initView() {
        titleGoods = (TextView) findViewById(R.id.tv_goods_detail_title_goods);
        titleComment = (TextView) findViewById(R.id.tv_goods_detail_title_comment);
        titleDetail = (TextView) findViewById(R.id.tv_goods_detail_title_detail);

        galleryList = (RecyclerView) findViewById(R.id.rv_goods_detail_gallery);
        galleryIndicator = (TextView) findViewById(R.id.tv_goods_detail_gallery_indicator);

        integerPrice = (TextView) findViewById(R.id.tv_goods_detail_integer_price);
        decimalPrice = (TextView) findViewById(R.id.tv_goods_detail_decimal_price);
        counterPrice = (TextView) findViewById(R.id.tv_goods_detail_counter_price);

        sales = (TextView) findViewById(R.id.tv_goods_detail_sales);
        desc = (TextView) findViewById(R.id.tv_goods_detail_desc);
        pickedSpec = (TextView) findViewById(R.id.tv_goods_detail_picked_spec);

        subTitle = (TextView) findViewById(R.id.tv_goods_detail_sub_title);
        commentCount = (TextView) findViewById(R.id.tv_goods_detail_comment_count);
        RecyclerView commentList = (RecyclerView) findViewById(R.id.rv_goods_detail_comment_list);

        brandPic = (ImageView)findViewById(R.id.iv_goods_detail_brand_pic);
        brandName = (TextView)findViewById(R.id.tv_goods_detail_brand_name);
        brandGeneralRating = (TextView)findViewById(R.id.tv_goods_detail_brand_general_rating);
        brandDescRating = (TextView)findViewById(R.id.tv_goods_detail_brand_desc_rating);
        brandServiceRating = (TextView)findViewById(R.id.tv_goods_detail_brand_service_rating);
        brandPostRating = (TextView)findViewById(R.id.tv_goods_detail_brand_post_rating);

        picTextTab = (TextView) findViewById(R.id.tv_goods_detail_pic_text);
        attrTab = (TextView) findViewById(R.id.tv_goods_detail_attr);
        detailAttrPager = (ViewPager) findViewById(R.id.vp_goods_detail_detail_attr);

        cartCount = (TextView) findViewById(R.id.tv_goods_detail_cart_count);
        collectIcon = (ImageView) findViewById(R.id.iv_goods_detail_collect);
        toTopButton = (ImageView)findViewById(R.id.iv_goods_detail_to_top);
        scrollView = (NestedScrollView)findViewById(R.id.scroll_goods_detail);

        // Strike-through is added to the paint's existing flags; the same applies to the other
        // three counter prices below.
        counterPrice.setPaintFlags(counterPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        seeAllCommentArea = (LinearLayout)findViewById(R.id.ll_goods_detail_see_all_comment);
        detailArea = (LinearLayout)findViewById(R.id.ll_goods_detail_detail_area);
        globalTag = (TextView)findViewById(R.id.tv_goods_detail_global_tag);

        seckillInfo = (LinearLayout) findViewById(R.id.ll_goods_detail_seckill_info);
        normalInfo = (LinearLayout) findViewById(R.id.ll_goods_detail_normal_info);
        seckillIntegerPrice = (TextView) findViewById(R.id.tv_goods_detail_seckill_integer_price);
        seckillDecimalPrice = (TextView) findViewById(R.id.tv_goods_detail_seckill_decimal_price);
        seckillCounterPrice = (TextView) findViewById(R.id.tv_goods_detail_seckill_counter_price);
        seckillSales = (TextView) findViewById(R.id.tv_goods_detail_seckill_sales);

        seckillHour = (TextView) findViewById(R.id.tv_goods_detail_seckill_hour);
        seckillMinute = (TextView) findViewById(R.id.tv_goods_detail_seckill_minute);
        seckillSecond = (TextView) findViewById(R.id.tv_goods_detail_seckill_second);
        seckillCounterPrice.setPaintFlags(seckillCounterPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        //新人体验
        newUserInfo = (LinearLayout) findViewById(R.id.ll_goods_detail_new_user_info);
        newUserIntegerPrice = (TextView) findViewById(R.id.tv_goods_detail_new_user_integer_price);
        newUserDecimalPrice = (TextView) findViewById(R.id.tv_goods_detail_new_user_decimal_price);
        newUserCounterPrice = (TextView) findViewById(R.id.tv_goods_detail_new_user_counter_price);
        newUserSales = (TextView) findViewById(R.id.tv_goods_detail_new_user_sales);
        newUserCounterPrice.setPaintFlags(newUserCounterPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // 会员价
        authUserInfo = (LinearLayout) findViewById(R.id.ll_goods_detail_auth_user_info);
        authUserIntegerPrice = (TextView) findViewById(R.id.tv_goods_detail_auth_user_integer_price);
        authUserDecimalPrice = (TextView) findViewById(R.id.tv_goods_detail_auth_user_decimal_price);
        authUserCounterPrice = (TextView) findViewById(R.id.tv_goods_detail_auth_user_counter_price);
        authUserSales = (TextView) findViewById(R.id.tv_goods_detail_auth_user_sales);
        authUserCounterPrice.setPaintFlags(authUserCounterPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        // The tv_4 view is hidden when ChannelUtils.isIosAchannel is set, and shown otherwise.
        if(ChannelUtils.isIosAchannel){
            findViewById(R.id.tv_4).setVisibility(View.GONE);
        }else{
            findViewById(R.id.tv_4).setVisibility(View.VISIBLE);
        }

        LinearLayoutManager commentLayoutManager = new LinearLayoutManager(this);
        // LinearLayout.HORIZONTAL has the same value as the RecyclerView constant, so comments
        // scroll sideways.
        commentLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
        commentList.setLayoutManager(commentLayoutManager);
        commentList.addItemDecoration(new GoodsCommentItemDecoration());
        // Both adapters start empty and are filled later through setData when the presenter
        // delivers comments and gallery items.
        commentAdapter = new GoodsDetailCommentAdapter(this, new ArrayList<>());
        commentAdapter.setItemClickListener(this);
        commentList.setAdapter(commentAdapter);

        galleryAdapter = new GoodsGalleryAdapter(this, new ArrayList<>());
        galleryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        galleryList.setAdapter(galleryAdapter);

        attrPagerAdapter = new DetailAttrPagerAdapter(this);
        detailAttrPager.setAdapter(attrPagerAdapter);
        // The scroll listener is attached only after the tab views it restyles have been looked up
        // above.
        setupScrollListener(scrollView);

        // Listeners go on last, after every view and adapter they touch has been created.
        bindListeners();
    }

    private void bindListeners() {
        // Every listed view routes to onClick, where the canClick gate and the id switch decide
        // what happens.
        findViewById(R.id.tv_goods_detail_pic_text).setOnClickListener(this);
        findViewById(R.id.iv_goods_detail_to_top).setOnClickListener(this);
        findViewById(R.id.tv_goods_detail_attr).setOnClickListener(this);
        findViewById(R.id.ll_goods_detail_see_all_comment).setOnClickListener(this);
        findViewById(R.id.tv_goods_detail_title_goods).setOnClickListener(this);
        findViewById(R.id.tv_goods_detail_title_comment).setOnClickListener(this);
        findViewById(R.id.tv_goods_detail_title_detail).setOnClickListener(this);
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

        // Gallery paging: each settled scroll resets the adapter, and each page change updates the
        // indicator.
        RecyclerPagerHelper.attach(galleryList, new RecyclerPagerHelper.OnPageChangeListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {}

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int currentPage) {
                galleryAdapter.reset();
            }

            @Override
            public void onPageSelected(int page) {
                // The video entry is stored as a StringBuilder, while image URLs are plain
                // Strings, so the type alone tells this page apart and hides the indicator.
                if(galleryAdapter.getData().get(page) instanceof StringBuilder){
                    galleryIndicator.setVisibility(View.GONE);
                }else{
                    galleryIndicator.setVisibility(View.VISIBLE);
                    // With a video at index 0, image pages are numbered from their own index over
                    // itemCount-1; video plus 3 images gives 4 items, and page 1 shows "1/3".
                    // Without a video, page 0 of 3 shows "1/3".
                    String indicatorString = hasDescription ? (page +
                            "/" + (galleryAdapter.getItemCount()-1)) :
                            (page+1) + "/" + galleryAdapter.getItemCount();
                    galleryIndicator.setText(indicatorString);
                }
            }
        });

        // Swiping the detail pager restyles the matching tab by simulating a click, which goes
        // through onClick and is therefore ignored until canClick is set.
        detailAttrPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageSelected(int page) {
                if (page == 0) {
                    picTextTab.performClick();
                } else {
                    attrTab.performClick();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        });
    }

    private void setupScrollListener(NestedScrollView scrollView) {
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {
                // The title bar fades in over the first 300 px of scroll: y=150 gives 255*0.5 =
                // 127, and anything past 300 is fully opaque.
                int alpha = y > 300 ? 255 : (int)(255 * (y/300f));
                int bgColor = Color.argb(alpha, 255, 255, 255);
                int textColor = Color.argb(alpha, 40, 42, 46);

                findViewById(R.id.ll_goods_detail_title_bar).setBackgroundColor(bgColor);
                titleGoods.setTextColor(textColor);
                titleComment.setTextColor(textColor);
                titleDetail.setTextColor(textColor);
                // The back-to-top button appears from 200 px of scroll onward.
                if (y>=200){
                    toTopButton.setVisibility(View.VISIBLE);
                } else {
                    toTopButton.setVisibility(View.GONE);
                }

                // 计算距离顶部的距离
                int[] location = new int[2];
                findViewById(R.id.ll_goods_detail_title_bar).getLocationInWindow(location);
                // Reference line is the title bar's window y plus 42dp; each section's distance
                // below it decides which title tab is highlighted.
                int topY = location[1] + ScreenUtils.dp2px(42);
                location = new int[2];
                seeAllCommentArea.getLocationInWindow(location);
                int top = location[1] - topY;
                location = new int[2];
                detailArea.getLocationInWindow(location);
                int top2 = location[1] - topY;

                // A section counts as reached when its top is less than 10 px below the line. The
                // detail section wins over comments, and the goods tab is highlighted when neither
                // has been reached.
                if (top < 10 && top2 >= 10) {
                    titleGoods.setTextSize(14);
                    titleGoods.setTypeface(null, Typeface.NORMAL);
                    titleComment.setTextSize(17);
                    titleComment.setTypeface(null, Typeface.BOLD);
                    titleDetail.setTextSize(14);
                    titleDetail.setTypeface(null, Typeface.NORMAL);
                } else if (top2 < 10) {
                    titleGoods.setTextSize(14);
                    titleGoods.setTypeface(null, Typeface.NORMAL);
                    titleComment.setTextSize(14);
                    titleComment.setTypeface(null, Typeface.NORMAL);
                    titleDetail.setTextSize(17);
                    titleDetail.setTypeface(null, Typeface.BOLD);
                } else {
                    titleGoods.setTextSize(17);
                    titleGoods.setTypeface(null, Typeface.BOLD);
                    titleComment.setTextSize(14);
                    titleComment.setTypeface(null, Typeface.NORMAL);
                    titleDetail.setTextSize(14);
                    titleDetail.setTypeface(null, Typeface.NORMAL);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Back stays usable before the page has loaded, while every other click is dropped until
        // canClick is true.
        if (!canClick && view.getId() != R.id.iv_goods_detail_back) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_goods_detail_back:
                onBackPressed();
                break;
            case R.id.tv_goods_detail_pic_text:
                // The two detail tabs switch the underline drawable and bold weight between them
                // and move the pager to page 0 or 1.
                picTextTab.setCompoundDrawablesWithIntrinsicBounds(null,null,null,getDrawable(R.drawable.indicator_common_pager));
                picTextTab.setTypeface(null, Typeface.BOLD);
                attrTab.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                attrTab.setTypeface(null, Typeface.NORMAL);
                detailAttrPager.setCurrentItem(0);
                break;
            case R.id.tv_goods_detail_attr:
                picTextTab.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                picTextTab.setTypeface(null, Typeface.NORMAL);
                attrTab.setCompoundDrawablesWithIntrinsicBounds(null,null,null,getDrawable(R.drawable.indicator_common_pager));
                attrTab.setTypeface(null, Typeface.BOLD);
                detailAttrPager.setCurrentItem(1);
                break;
            case R.id.iv_goods_detail_to_top:
                scrollView.scrollTo(0,0);
                break;
            case R.id.ll_goods_detail_see_all_comment:
                Skip.startCommentList(GoodsDetailActivity.this,goodsId);
                break;
            case R.id.tv_goods_detail_title_goods:
                // Title tabs only jump when the page has scrolled more than 30 px, so taps near
                // the top leave the scroll position alone.
                if (scrollView.getScrollY()>30) {
                    scrollView.scrollTo(0,0);
                }
                break;
            case R.id.tv_goods_detail_title_comment:
                if (scrollView.getScrollY()>30) {
                    // Target is the top of the comment area's parent minus 40dp, which leaves room
                    // for the title bar; the detail tab does the same with detailArea's own top.
                    int y = ((ViewGroup)seeAllCommentArea.getParent()).getTop() - ScreenUtils.dp2px(40);
                    scrollView.scrollTo(0,y);
                }
                break;
            case R.id.tv_goods_detail_title_detail:
                if (scrollView.getScrollY()>30) {
                    int y = detailArea.getTop() - ScreenUtils.dp2px(40);
                    scrollView.scrollTo(0,y);
                }
                break;
            case R.id.rl_goods_detail_spec_pick:
                // The presenter is asked for goods info first; the dialog is switched to the mode
                // for this button only if it already exists, since showGoodsDetail is what creates
                // it.
                presenter.showGoodsInfo();
                if (specDialog != null) {
                    specDialog.showAddCartAndBuyNow();
                }
                break;
            case R.id.tv_goods_detail_add_cart:
                presenter.showGoodsInfo();
                if (specDialog != null) {
                    specDialog.showAddCartOnly();
                }
                break;
            case R.id.tv_goods_detail_buy_now:
                presenter.showGoodsInfo();
                if (specDialog != null) {
                    specDialog.showBuyNowOnly();
                }
                break;
            case R.id.fl_goods_detail_cart:
                Skip.startCart(GoodsDetailActivity.this);
                break;
            case R.id.ll_goods_detail_user_service:
                QiyuUtil.openCustomerService(this);
                break;
            case R.id.ll_goods_detail_show_service:
                GoodsServiceSheetDialog dialog = new GoodsServiceSheetDialog(this);
                dialog.show();
                break;
            case R.id.ll_goods_detail_collect:
                presenter.toggleCollect(goodsId);
                break;
            case R.id.iv_goods_detail_share:
                // Sharing is a no-op until goods info has loaded; the share URL is
                // Config.sharePageUrl followed by the goods id.
                GoodsInfo info = presenter.getGoodsInfo();
                if (info == null){
                    return;
                }
                if (shareDialog == null){
                    shareDialog = new ShareSheetDialog(this);
                }
                shareDialog.setUrl(Config.sharePageUrl + info.getId());
                shareDialog.setTitle(info.getName());
                shareDialog.setDescription(info.getBrief());
                // The thumbnail is loaded from the goods picture URL through this activity, then
                // the sheet is shown.
                shareDialog.loadThumbnail(this,info.getPicUrl());
                shareDialog.show();
                break;
            case R.id.ll_goods_detail_brand_area:
                if (brand != null){
                    Skip.startBrandDetail(this,brand.getId(),brand.getName());
                }
                break;
        }
    }

    /**
     * Both arguments are ignored; this always opens the comment list for the current goodsId.
     */
    public void openAllComments(Comment comment, @Nullable String source) {
        Skip.startCommentList(GoodsDetailActivity.this,goodsId);
    }

    @Override
    public void hideLoading() {
        // Each section is requested from the presenter in this order, and the click gate opens
        // only after all of them.
        presenter.showGallery();
        presenter.showPrice();
        presenter.showSales();
        presenter.showNameAndBrief();
        presenter.showSubTitle();
        presenter.showComments();
        presenter.showBrand();
        presenter.showDetailHtml();
        presenter.showCollectState();
        // Presenter show calls fill the page first; taps are enabled half a second later via the
        // root view's message queue.
        getRootView().postDelayed(new Runnable() {
            @Override
            public void run() {
                canClick = true;
            }
        },500L);
    }

    @Override
    public void showCartCount(int count) {
        // Zero hides the badge. Any other count shows it: 1 to 99 as the number, and larger counts
        // as the string resource, so 150 shows that resource text.
        if (count == 0) {
            cartCount.setVisibility(View.GONE);
        } else {
            cartCount.setVisibility(View.VISIBLE);
            if (count <= 99) {
                cartCount.setText(String.valueOf(count));
            } else {
                cartCount.setText(getString(R.string.goods_detail_count_over_99));
            }
        }
    }

    @Override
    public void showGalleryAndVideo(List<String> galleries, String video) {
        List<Object> data = new ArrayList<>();
        // A non-empty video URL is wrapped in a StringBuilder at index 0, which is how
        // onPageSelected and the indicator logic recognise it; images follow in the order given.
        if (!TextUtils.isEmpty(video)) {
            data.add(new StringBuilder(video));
            hasDescription = true;
        }
        data.addAll(galleries);
        galleryAdapter.setData(data);

        // The indicator starts at "1/n" with n counting only the images, and it is hidden when the
        // first entry is the video.
        String indicator = "1" + "/" + galleries.size();
        galleryIndicator.setText(indicator);
        if (hasDescription) {
            galleryIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPrice(String integer, String decimal, BigDecimal counter) {
        // The values go into whichever price block is visible. The block must therefore be chosen
        // (showNoActivity and the others) before this is called; with none of the other three
        // visible, the flash-sale fields get them.
        if (normalInfo.getVisibility() == View.VISIBLE) {
            integerPrice.setText(integer);
            decimalPrice.setText(decimal);
            // The counter price is formatted into the currency resource string; the same happens
            // for each block.
            counterPrice.setText(String.format(getString(R.string.common_price_with_sign), counter));
        } else if (newUserInfo.getVisibility() == View.VISIBLE) {
            newUserIntegerPrice.setText(integer);
            newUserDecimalPrice.setText(decimal);
            newUserCounterPrice.setText(String.format(getString(R.string.common_price_with_sign), counter));
        } else if (authUserInfo.getVisibility() == View.VISIBLE) {
            authUserIntegerPrice.setText(integer);
            authUserDecimalPrice.setText(decimal);
            authUserCounterPrice.setText(String.format(getString(R.string.common_price_with_sign), counter));
        } else {
            seckillIntegerPrice.setText(integer);
            seckillDecimalPrice.setText(decimal);
            seckillCounterPrice.setText(String.format(getString(R.string.common_price_with_sign), counter));
        }

    }

    @Override
    public void showSalesAndUnit(int sale, String unit) {
        // Follows the same visible-block selection as showPrice; the resource format takes the
        // sale count and then the unit.
        if (normalInfo.getVisibility() == View.VISIBLE) {
            sales.setText(String.format(getString(R.string.common_goods_sales), sale, unit));
        } else if (newUserInfo.getVisibility() == View.VISIBLE){
            newUserSales.setText(String.format(getString(R.string.common_goods_sales), sale, unit));
        } else if (authUserInfo.getVisibility() == View.VISIBLE) {
            authUserSales.setText(String.format(getString(R.string.common_goods_sales), sale, unit));
        } else {
            seckillSales.setText(String.format(getString(R.string.common_goods_sales), sale, unit));
        }
    }

    @Override
    public void showNameAndBrief(String name, boolean isOffshore) {
        desc.setText(name);
        // This method only ever hides the global tag; nothing here makes it visible again.
        if(!isOffshore){
            globalTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSubTitle(String content) {
        // An empty or null subtitle hides its view rather than showing blank text.
        if (TextUtils.isEmpty(content)) {
            subTitle.setVisibility(View.GONE);
        } else {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(content);
        }
    }

    @Override
    public void showComments(List<Comment> comments, int count) {
        // The count label is always updated, but with zero comments the list is hidden and its
        // adapter data is left as it was.
        commentCount.setText(String.format(getString(R.string.goods_detail_user_comment), count));
        if (count == 0) {
            findViewById(R.id.rv_goods_detail_comment_list).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rv_goods_detail_comment_list).setVisibility(View.VISIBLE);
            commentAdapter.setData(comments);
        }
    }

    @Override
    public void showBrand(@NonNull Brand brand) {
        this.brand = brand;
        // Brand picture is loaded with 5dp rounded corners; the four grades are shown as plain
        // numbers.
        RequestOptions options = new RequestOptions().transform(new RoundedCorners(ScreenUtils.dp2px(5)));
        Glide.with(this).load(brand.getDetailPicurl()).apply(options).into(brandPic);
        brandName.setText(brand.getName());
        brandGeneralRating.setText(String.valueOf(brand.getOverallGrade()));
        brandDescRating.setText(String.valueOf(brand.getDescriptionGrade()));
        brandServiceRating.setText(String.valueOf(brand.getAttitudeGrade()));
        brandPostRating.setText(String.valueOf(brand.getDeliverGrade()));
    }

    @Override
    public void showDetailAndAttributes(String detail, @NonNull List<GoodsAttribute> attributes) {
        attrPagerAdapter.setContent(detail, attributes);
    }

    @Override
    public void showGoodsDetail(@NonNull GoodsDetail detail) {
        // The spec dialog is created once, then rebound to the latest detail and shown on every
        // call.
        if (specDialog == null) {
            specDialog = new SpecPickSheetDialog(this);
        }
        specDialog.bindGoodsDetail(detail);
        specDialog.show();
    }

    @Override
    public void setCollected(boolean collected) {
        if (collected) {
            collectIcon.setImageResource(R.drawable.iv_goods_collection_true);
        } else {
            collectIcon.setImageResource(R.drawable.iv_goods_collection_false);
        }
    }

    @Override
    public void showCartAdded(long productId, int goodsCount) {
        // Only a goodsCount other than 1 leads to order generation for productId; a count of
        // exactly 1 does nothing here.
        if (goodsCount != 1) {
            Skip.startGenerateOrder(GoodsDetailActivity.this, productId);
        }
    }

    @Override
    public void showProducts(List<Product> productList) {
        if (specDialog != null) {
            // Product lists that arrive before the spec dialog exists are dropped.
            specDialog.setProductList(productList);
        }
    }

    @Override
    public void showNoActivity() {
        // Each of these four methods makes one price block visible and hides the other three,
        // which decides where the next showPrice and showSalesAndUnit calls write.
        normalInfo.setVisibility(View.VISIBLE);
        seckillInfo.setVisibility(View.GONE);
        newUserInfo.setVisibility(View.GONE);
        authUserInfo.setVisibility(View.GONE);
    }

    @Override
    public void showFlashSale() {
        normalInfo.setVisibility(View.GONE);
        seckillInfo.setVisibility(View.VISIBLE);
        newUserInfo.setVisibility(View.GONE);
        authUserInfo.setVisibility(View.GONE);
    }

    @Override
    public void showVipPrice() {
        normalInfo.setVisibility(View.GONE);
        seckillInfo.setVisibility(View.GONE);
        newUserInfo.setVisibility(View.VISIBLE);
        authUserInfo.setVisibility(View.GONE);
    }

    @Override
    public void showNewUserPrice() {
        normalInfo.setVisibility(View.GONE);
        seckillInfo.setVisibility(View.GONE);
        newUserInfo.setVisibility(View.GONE);
        authUserInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCountdown(String hour, String minute, String second) {
        seckillHour.setText(hour);
        seckillMinute.setText(minute);
        seckillSecond.setText(second);
    }

    /**
     * EventBus delivers a picked Product on the main thread; its specifications are joined with
     * three spaces each, leaving trailing spaces.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showPickedSpec(Product product) {
        pickedSpec.setVisibility(View.VISIBLE);
        StringBuilder builder = new StringBuilder();
        List<String> specs = product.getSpecificationList();
        for (String spec : specs) {
            builder.append(spec);
            builder.append("   ");
        }
        pickedSpec.setText(builder.toString());
        // When the presenter reports no price refresh for this product, the product price is split
        // locally: 12.5 becomes "12" and ".50", and 12.345 becomes "12" and ".34".
        if (!presenter.refreshProductPrice(product.getId())) {
            String priceOriginal =
                    String.valueOf(product.getPrice());
            // Requires the price text to contain a dot; otherwise indexOf returns -1 and substring
            // throws StringIndexOutOfBoundsException.
            String priceIntegerPart =
                    priceOriginal.substring(0, priceOriginal.indexOf("."));
            String priceDecimalPart =
                    priceOriginal.substring(priceOriginal.indexOf("."));
            priceDecimalPart = priceDecimalPart.length() < 3 ?
                    priceDecimalPart.concat("0") :
                    priceDecimalPart.substring(0, 3);
            // The fallback always writes to the normal price fields, whichever price block is
            // currently visible.
            integerPrice.setText(priceIntegerPart);
            decimalPrice.setText(priceDecimalPart);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addGoodsToCart(AddCartEvent event) {
        // The selected product and quantity are read from the spec dialog; nothing is added when
        // no product is selected or the count is not positive.
        Product product = specDialog.getSelectedProduct();
        if (product != null && specDialog.getCount() > 0) {
            presenter.addToCart(product.getGoodsId(), specDialog.getCount(), product.getId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fastAddGoodsToCart(FastAddCartEvent event) {
        // Same checks as addGoodsToCart, but the request goes through the presenter's
        // fastAddToCart.
        Product product = specDialog.getSelectedProduct();
        if (product != null && specDialog.getCount() > 0) {
            presenter.fastAddToCart(product.getGoodsId(), specDialog.getCount(), product.getId());
        }
    }
}
