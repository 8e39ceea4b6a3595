/*
 * Drives the home screen's RecyclerView with ten fixed header rows followed by a two-column grid
 * of goods. The constructor installs a GridLayoutManager and an item decoration on the given list,
 * so header rows span both columns and goods take one each. Header data sits in a fixed-size list
 * whose index is also the view type; updateItem swaps one entry and rebinds that row, while
 * setGoodsList feeds the grid. Each inner holder binds its entry, collapses itself through
 * setHolderVisible when it has nothing to show, and sends clicks to Skip screens. The credit row's
 * pulse animation is switched from outside through setCreditAnimating, which reaches the holder
 * kept in creditHolder.
 */
package com.evnerel.cosmetic.feature.home;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.adapter.MultiTypeHolder;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.Config;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.adapter.HomeBrandAdapter;
import com.evnerel.cosmetic.adapter.HomeCategoryAdapter;
import com.evnerel.cosmetic.adapter.HomeCouponAdapter;
import com.evnerel.cosmetic.adapter.HomeHotSellAdapter;
import com.evnerel.cosmetic.adapter.HomeSeckillAdapter;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.ActivityGoods;
import com.evnerel.cosmetic.data.entity.BannerList;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.Brand;
import com.evnerel.cosmetic.data.entity.BrandList;
import com.evnerel.cosmetic.data.entity.CouponBean;
import com.evnerel.cosmetic.data.entity.Goods;
import com.evnerel.cosmetic.data.entity.HomeGoodsCategory;
import com.evnerel.cosmetic.data.entity.HomeGoodsCategoryList;
import com.evnerel.cosmetic.data.entity.HomeSeckillGoodsList;
import com.evnerel.cosmetic.data.entity.HotGoodsList;
import com.evnerel.cosmetic.data.entity.UserInfo;
import com.evnerel.cosmetic.data.remote.RemoteError;
import com.evnerel.cosmetic.utils.MoneyFormatUtils;
import com.evnerel.cosmetic.utils.ScreenUtils;
import com.evnerel.cosmetic.utils.SingleToast;
import com.evnerel.cosmetic.view.BannerView;
import com.evnerel.cosmetic.view.decoration.BrandsItemDecoration;
import com.evnerel.cosmetic.view.decoration.HomeHotSellItemDecoration;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Rows 0 to 9 come from headerItems and every later row comes from goodsList; getItemViewType,
 * bindHolder, the span lookup and the decoration all split at headerItems.size().
 */
public class HomeAdapter extends RecyclerView.Adapter {
    private final HomeContract.Presenter presenter;
    private final Activity mActivity;
    private final LayoutInflater inflater;

    /**
     * Fixed-size list from Arrays.asList: updateItem may replace entries, but none can be added or
     * removed, so there are always ten header rows. The Integer entries are placeholders for rows
     * whose holders ignore their bound data.
     */
    private final List<Object> headerItems;
    /**
     * Goods for the two-column grid after the headers; only setGoodsList changes it.
     */
    private final List<Goods> goodsList;

    /**
     * Shared by every GoodsHolder: 4dp rounded corners, and a placeholder image while Glide loads.
     */
    static RequestOptions imageOptions = new RequestOptions()
            .transform(new RoundedCorners(ScreenUtils.dp2px(4)))
            .placeholder(R.drawable.holder_goods_pic);
    /**
     * Last state passed to setCreditAnimating; applied to each credit holder when it is created
     * and on each bind.
     */
    private boolean pendingCreditAnimating;
    /**
     * The credit holder most recently created or bound, or null before the credit row exists.
     */
    private CreditHolder creditHolder;

    /**
     * May return null if no credit row has been created yet.
     */
    public CreditHolder getCreditHolder() {
        return creditHolder;
    }

    /**
     * The request is kept in pendingCreditAnimating and applied when bindCredit runs, so a holder
     * the list creates later for the credit row (a changed row gets a new one) takes it up too. A
     * holder that exists gets it at once.
     */
    public void setCreditAnimating(boolean animating) {
        pendingCreditAnimating = animating;
        if (creditHolder != null) {
            creditHolder.setAnimating(animating);
        }
    }

    HomeAdapter(Activity mActivity, RecyclerView recyclerView, HomeContract.Presenter presenter) {
        this.mActivity = mActivity;
        this.presenter = presenter;
        inflater = LayoutInflater.from(mActivity);

        goodsList = new ArrayList<>();

        // Order matters: each entry's index is its view type and must match the cases in
        // createHolder. The UserInfo at index 3 is read once here; the credit row shows whatever
        // object sits at that index, which updateItem can replace.
        headerItems = Arrays.asList(new BannerList(),
                1,
                new HomeGoodsCategoryList(),
                CoreData.getCurrentUserInfo(),
                new HomeSeckillGoodsList(),
                5,
                new BrandList(),
                new CouponBean(),
                new HotGoodsList(),
                9);

        final int spanCount = 2;
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                // Headers take both spans and goods take one, so with ten headers positions 0 to 9
                // are full width and positions 10 and 11 share the first grid row.
                return pos >= headerItems.size() ? 1 : spanCount;
            }
        });

        // Horizontal spacing for the two-column goods grid below the headers
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // getChildAdapterPosition gives NO_POSITION (-1) for a view being removed; after
                // the shift below it is negative and gets no inset.
                int position = parent.getChildAdapterPosition(view);
                // Shifts by one less than the header count. With ten headers, position 9 maps to 0
                // and gets a right inset, the first goods at 10 maps to 1 and gets a left inset,
                // and 11 maps to 2 and gets a right inset.
                position -= headerItems.size() - 1;

                if (position >= 0) {
                    if (position % 2 == 0) {
                        // The inset is 5dp converted with App.screenDensity; at density 3 that is
                        // 15px.
                        outRect.right = (int) (5 * App.screenDensity);
                        outRect.left = 0;
                    } else {
                        outRect.right = 0;
                        outRect.left = (int) (5 * App.screenDensity);
                    }
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public MultiTypeHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new BannerHolder(parent);
            case 1:
                return new TempHolder(parent);
            case 2:
                // The category row is a bare five-column RecyclerView rather than an inflated
                // layout. Its params are set as RecyclerView.LayoutParams (full width,
                // wrap-content height) because setHolderVisible casts to that type.
                RecyclerView recyclerView = new RecyclerView(mActivity);
                recyclerView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
                return new CategoryHolder(recyclerView);
            // Keeps the latest credit holder so setCreditAnimating and getCreditHolder can reach
            // it from outside. A new one takes up the requested animation (and with it the click)
            // at once, since a row without a user is never bound.
            case 3:
                creditHolder = new CreditHolder(parent);
                creditHolder.setAnimating(pendingCreditAnimating);
                return creditHolder;
            case 4:
                return new SeckillHolder(parent);
            case 5:
                return new ActivitiesHolder(parent);
            case 6:
                return new BrandHolder(parent);
            case 7:
                return new CouponHolder(parent);
            case 8:
                return new HotHolder(parent);
            case 9:
                return new RecommendHolder(parent);
            case 10:
                return new GoodsHolder(parent);
            default:
                return null;
        }
    }

    /**
     * Replaces the header data at pos and rebinds only that row. pos must be 0 to 9, since the
     * list cannot grow. The item must be the type that row's holder casts to in onBind, such as a
     * BannerList at 0 or a CouponBean at 7; otherwise binding throws ClassCastException.
     */
    public void updateItem(int pos, Object item) {
        headerItems.set(pos, item);
        notifyItemChanged(pos);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder from createHolder is a MultiTypeHolder, so this cast holds for rows this
        // adapter creates.
        MultiTypeHolder multiTypeHolder = (MultiTypeHolder) holder;
        bindHolder(multiTypeHolder, position);
    }

    public void bindHolder(@NonNull MultiTypeHolder viewHolder, int position) {
        // Goods rows index into goodsList after the header count is subtracted: with ten headers,
        // position 12 binds goodsList.get(2).
        if (position >= headerItems.size()) {
            viewHolder.bindData(goodsList.get(position - (headerItems.size())));
        } else {
            viewHolder.bindData(headerItems.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Headers are always counted, so all ten header rows show even when goodsList is empty.
        return goodsList.size() + headerItems.size();
    }

    /**
     * With addToEnd true, the current goods are cleared first and the list is replaced; with
     * false, the new goods are appended. A null or empty list adds nothing, but the full refresh
     * still runs and rebinds every header row too.
     */
    protected void setGoodsList(List<Goods> goods, boolean addToEnd) {
        if (addToEnd) {
            goodsList.clear();
        }

        if (goods != null && goods.size() > 0) {
            goodsList.addAll(goods);
        }

        notifyDataSetChanged();
    }

    /**
     * Hides a row by setting it GONE and shrinking its params to 0 by 0, so it leaves no gap;
     * showing restores full width and wrap-content height. The cast needs
     * RecyclerView.LayoutParams, which views inflated against the list as parent carry.
     */
    public static void setHolderVisible(boolean visible, MultiTypeHolder holder) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

        if (visible) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setVisibility(View.GONE);

            params.height = 0;
            params.width = 0;
        }

        holder.itemView.setLayoutParams(params);
    }

    @Override
    public int getItemViewType(int position) {
        // Each header's position is its own view type; all goods rows share type 10, so goods
        // cells recycle only among themselves.
        if (position >= headerItems.size()) {
            position = 10;
        }

        return position;
    }

    /**
     * Shows the banner carousel, filled once per holder: after the first non-empty bind,
     * bannerLoaded makes every later bind return early.
     */
    class BannerHolder extends MultiTypeHolder {
        boolean bannerLoaded = false;

        @Override
        protected void onBind(Object bean) {
            bindBanners((BannerList) bean);
        }

        BannerHolder(ViewGroup viewGroup) {
            super(inflater.inflate(R.layout.item_home_banner, viewGroup, false), 0);
        }

        protected void bindBanners(BannerList banners) {
            // A missing or empty list returns without hiding the row, and so does any bind after
            // the first successful one.
            if (bannerLoaded || banners.getBannerList() == null || banners.getBannerList().size() <= 0) {
                return;
            } else {
                setHolderVisible(true, this);
            }

            bannerLoaded = true;
            BannerView bannerView = (BannerView) getView(R.id.banner_main);
            bannerView.setData(banners.getBannerList());
        }
    }

    /**
     * Category row: a five-column grid whose clicks open category screens.
     */
    class CategoryHolder extends MultiTypeHolder implements OnItemClickListener {
        private HomeCategoryAdapter categoryAdapter;

        @Override
        protected void onBind(Object item) {
            bindCategories((HomeGoodsCategoryList) item);
        }

        @Override
        public void onItemClick(Object item, @Nullable String tag) {
            onCategoryClick((HomeGoodsCategory) item, tag);
        }

        CategoryHolder(RecyclerView recyclerView) {
            super(recyclerView, 2);

            recyclerView.setBackgroundColor(Color.WHITE);

            // Starts empty; bindCategories fills it through setData, and an empty or missing list
            // collapses the row.
            categoryAdapter = new HomeCategoryAdapter(mActivity, new ArrayList<>());
            categoryAdapter.setItemClickListener(this);

            recyclerView.setAdapter(categoryAdapter);
        }

        protected void bindCategories(HomeGoodsCategoryList categories) {
            if (categories.getGoodsTypeList() != null && categories.getGoodsTypeList().size() > 0) {
                setHolderVisible(true, this);
                categoryAdapter.setData(categories.getGoodsTypeList());
            } else {
                setHolderVisible(false, this);
            }
        }

        public void onCategoryClick(HomeGoodsCategory category, @Nullable String tag) {
            // Config.specialCategoryId opens the brand category screen and every other id opens
            // category detail; both receive the name, the id and 0L.
            if (category.getId() == Config.specialCategoryId) {
                Skip.startBrandCategory(mActivity, category.getName(), category.getId(), 0L);
            } else {
                Skip.startCategoryDetail(mActivity, category.getName(), category.getId(), 0L);
            }
        }
    }

    /**
     * Shows either the get-credit prompt or the remaining and total credit lines. It also owns the
     * pulse animator on the credit icon; the row's click listener is attached the first time
     * animation is requested.
     */
    class CreditHolder extends MultiTypeHolder implements View.OnClickListener {
        private final LinearLayout getCreditLayout;
        private final LinearLayout curCreditLayout;
        private final TextView lineView;
        private final TextView curLineView;
        private ImageView creditIcon;
        private ValueAnimator animator;

        @Override
        protected void onBind(Object item) {
            bindCredit((UserInfo) item);
        }

        CreditHolder(ViewGroup viewGroup) {
            super(inflater.inflate(R.layout.layout_home_credit, viewGroup, false), 3);

            creditIcon = (ImageView) getView(R.id.iv_home_credit_get_credit);
            getCreditLayout = (LinearLayout) getView(R.id.ll_home_credit_get_credit);
            curCreditLayout = (LinearLayout) getView(R.id.ll_home_credit_cur_credit);

            curLineView = (TextView) getView(R.id.tv_home_credit_cur_line);
            lineView = (TextView) getView(R.id.tv_home_credit_line);
        }

        /**
         * Only toggles visibility; unlike setHolderVisible, it leaves the layout size unchanged.
         */
        public void show(boolean show) {
            itemView.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        /**
         * true builds the animator on first use, attaches the row click and starts it; false ends
         * a started animator. Stopping does not remove the click listener.
         */
        public void setAnimating(boolean animating) {
            if (animating) {
                if (animator == null) {
                    // Scale goes from 1 to 0.8 and back over 1200ms, repeating until end() is
                    // called.
                    animator = ValueAnimator.ofFloat(1, 0.8f, 1).setDuration(1200);
                    animator.setRepeatCount(ValueAnimator.INFINITE);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float scale = (float) animation.getAnimatedValue();
                            creditIcon.setScaleX(scale);
                            creditIcon.setScaleY(scale);

                            // The small images move down as the icon shrinks: at the 0.8 low point
                            // on a density-2 screen, value is 0.4, so iv_1 moves 4px, iv_2, iv_3
                            // and iv_5 move 6px, and iv_4 moves 8px; at scale 1 they are back at
                            // 0.
                            float value = (1 - scale) * App.screenDensity;
                            getView(R.id.iv_1).setTranslationY(value * 10);
                            getView(R.id.iv_2).setTranslationY(value * 15);
                            getView(R.id.iv_3).setTranslationY(value * 15);
                            getView(R.id.iv_4).setTranslationY(value * 20);
                            getView(R.id.iv_5).setTranslationY(value * 15);

                        }
                    });
                }
                itemView.setOnClickListener(this);
                // bindCredit calls setAnimating on every bind, so while the pending flag is true
                // each bind calls start() again.
                animator.start();
            } else if (animator != null && animator.isStarted()) {
                // end() jumps to the final value of 1, so the last update puts the icon back at
                // full size and the images at zero offset.
                animator.end();
            }
        }

        @Override public void onClick(View view) {
            // Checks CoreData at click time rather than the bound UserInfo: a logged-in user opens
            // the bill screen and anyone else opens login.
            if (CoreData.getUserInfo() != null) {
                Skip.startBill(mActivity);
            } else {
                Skip.startLogin(mActivity);
            }
        }

        protected void bindCredit(UserInfo userInfo) {
            // A null user, or one without credit, sees the get-credit layout; only a credited user
            // sees the remaining and total lines.
            if (userInfo != null && userInfo.isCredit()) {
                creditIcon.setImageResource(R.drawable.bg_home_credit_awarded);

                getCreditLayout.setVisibility(View.GONE);
                curCreditLayout.setVisibility(View.VISIBLE);

                // The remaining line is a yen sign plus the MoneyFormatUtils text; the total goes
                // through the home_credit_total_line format string.
                String curLine = "¥" + MoneyFormatUtils.format(userInfo.getRestLine());
                curLineView.setText(curLine);

                String line = String.format(mActivity.getString(R.string.home_credit_total_line), MoneyFormatUtils.format(userInfo.getCreditLine()));
                lineView.setText(line);
            } else {
                getCreditLayout.setVisibility(View.VISIBLE);
                curCreditLayout.setVisibility(View.GONE);
            }
            // Rebinding makes this the holder that setCreditAnimating reaches, then applies the
            // pending state to it.
            creditHolder = this;
            setAnimating(pendingCreditAnimating);
        }
    }

    /**
     * Static row above the goods grid; its link opens the hot screen with 1, while the hot-sell
     * row's header uses 0.
     */
    class RecommendHolder extends MultiTypeHolder<Object> implements View.OnClickListener {
        RecommendHolder(ViewGroup parent) {
            super(inflater.inflate(R.layout.layout_home_recommend, parent, false), 9);
            getView(R.id.tv_home_recommend).setOnClickListener(this);
        }

        @Override
        protected void onBind(Object bean) {

        }

        @Override
        public void onClick(View v) {
            Skip.startHot(mActivity, 1);
        }
    }

    /**
     * Horizontal coupon list; HomeCouponAdapter reports a coupon to claim through notifyT, passing
     * its Integer id.
     */
    class CouponHolder extends MultiTypeHolder implements NotifyT {
        private final HomeCouponAdapter couponAdapter;

        @Override
        protected void onBind(Object item) {
            bindCoupon((CouponBean) item);
        }

        @Override
        public void notifyT(Object t) {
            // A non-null value that is not an Integer throws ClassCastException here.
            collectCoupon((Integer) t);
        }

        CouponHolder(ViewGroup parent) {
            super(LayoutInflater.from(mActivity).inflate(R.layout.layout_home_coupon, parent, false), 7);

            RecyclerView coupons = (RecyclerView) getView(R.id.rv_home_coupon);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            coupons.setLayoutManager(layoutManager);

            couponAdapter = new HomeCouponAdapter(this);
            coupons.setAdapter(couponAdapter);
        }

        protected void bindCoupon(CouponBean couponBean) {
            // No coupons collapses the row; otherwise the adapter's data is replaced.
            if (couponBean.getCouponList() == null || couponBean.getCouponList().size() == 0) {
                setHolderVisible(false, this);
            } else {
                setHolderVisible(true, this);
                couponAdapter.setData(couponBean.getCouponList());
            }
        }

        public void collectCoupon(Integer couponId) {
            // Claims the coupon through DataManager. Success shows a toast without reading the
            // returned bean; failure goes to RemoteError.showError.
            DataManager.getInstance().claimCoupon(couponId)
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(BaseBean baseBean) throws Exception {
                            showCollectSuccess(baseBean);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            RemoteError.showError(throwable);
                        }
                    });
        }

        public void showCollectSuccess(BaseBean baseBean) {
            SingleToast.showToast(R.string.home_coupon_collect_success);
        }
    }

    /**
     * Row for header index 1; it ignores its bound Integer and opens a fixed web page when tapped.
     */
    class TempHolder extends MultiTypeHolder<Object> implements View.OnClickListener {
        TempHolder(ViewGroup parent) {
            super(LayoutInflater.from(mActivity).inflate(R.layout.layout_home_temp, parent, false), 4);
            itemView.setOnClickListener(this);
        }

        @Override protected void onBind(Object bean) {
        }

        @Override
        public void onClick(View view) {
            Skip.startWeb(mActivity, 0, "http://shop.example/specialActivities/qualityGoods.html");
        }
    }

    /**
     * Row for header index 5 with two images: one opens the new-user goods screen, the other the
     * auth screen. Clicks from any other id are ignored.
     */
    class ActivitiesHolder extends MultiTypeHolder<Object> implements View.OnClickListener {
        ActivitiesHolder(ViewGroup parent) {
            super(LayoutInflater.from(mActivity).inflate(R.layout.layout_home_activities, parent, false), 5);

            getView(R.id.iv_home_activity_new_user).setOnClickListener(ActivitiesHolder.this);
            getView(R.id.iv_home_activity_auth).setOnClickListener(ActivitiesHolder.this);
        }

        @Override protected void onBind(Object bean) {

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_home_activity_new_user:
                    Skip.startNewUserGoods(mActivity);
                    break;
                case R.id.iv_home_activity_auth:
                    Skip.startAuth(mActivity);
                    break;
            }
        }
    }

    /**
     * Seckill row: a horizontal goods list plus an hour, minute, second countdown to the start
     * time, or to the end time once the sale has started. The countdown is an Rx interval that
     * pauses while the row is off the window and resumes from targetMillis when it returns.
     * Reaching zero calls presenter.loadSearchKeyword.
     */
    class SeckillHolder extends MultiTypeHolder implements View.OnClickListener, OnItemClickListener {
        private final TextView hourView;
        private final TextView minuteView;
        private final TextView secondView;
        private final TextView waitingView;
        private final HomeSeckillAdapter seckillAdapter;
        /**
         * The running countdown's subscription, or null when none runs; startCountdown, the attach
         * listener and the Subscriber callbacks all read and reset it.
         */
        private Subscription subscription;
        /**
         * Seconds left as shown; each tick lowers it by one, and a reattach recomputes it from
         * targetMillis.
         */
        private long remainingSeconds = 0;
        /**
         * Epoch millis being counted toward, kept so a reattached row can recompute the time left.
         */
        private long targetMillis;

        @Override
        protected void onBind(Object item) {
            bindSeckill((HomeSeckillGoodsList) item);
        }

        @Override
        public void onItemClick(Object item, @Nullable String tag) {
            onSeckillClick((ActivityGoods) item, tag);
        }

        SeckillHolder(ViewGroup parent) {
            super(LayoutInflater.from(mActivity).inflate(R.layout.layout_home_seckill, parent, false), 4);

            getView(R.id.iv_home_seckill).setOnClickListener(this);

            hourView = (TextView) getView(R.id.tv_home_seckill_hour);
            minuteView = (TextView) getView(R.id.tv_home_seckill_minute);
            secondView = (TextView) getView(R.id.tv_home_seckill_second);
            waitingView = (TextView) getView(R.id.tv_home_seckill_waiting);

            RecyclerView seckills = (RecyclerView) getView(R.id.rv_home_seckill);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            seckills.setLayoutManager(layoutManager);

            seckillAdapter = new HomeSeckillAdapter();
            seckillAdapter.setOnItemClickListener(this);
            seckills.setAdapter(seckillAdapter);

            // Cancels the countdown when the row leaves the window, so a scrolled-off or recycled
            // row stops ticking.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Restarts only a countdown that was paused with time left; one that already
                    // reached zero stays stopped. The time left is recomputed from the clock to
                    // cover the time spent detached.
                    if (subscription == null && remainingSeconds > 0) {
                        remainingSeconds = (targetMillis - System.currentTimeMillis()) / 1000;
                        startCountdown();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (subscription != null) {
                        subscription.cancel();
                        subscription = null;
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
            Skip.startSecKill(mActivity);
        }

        protected void bindSeckill(HomeSeckillGoodsList seckillGoodsList) {
            List<ActivityGoods> goodsList = seckillGoodsList.getSeckillGoodsList();
            // Missing or empty goods collapse the row and leave any running countdown as it is.
            if (goodsList != null && goodsList.size() > 0) {
                setHolderVisible(true, this);

                seckillAdapter.setData(goodsList);

                // Times are parsed as yyyy-MM-dd HH:mm:ss in the device's time zone. A malformed
                // string prints the ParseException and starts no new countdown, though the goods
                // are already shown.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                try {
                    Date startDate = sdf.parse(seckillGoodsList.getStartTime());
                    Date endDate = sdf.parse(seckillGoodsList.getEndTime());
                    long cur = System.currentTimeMillis();

                    // Before the start time, the row counts to the start and shows the waiting
                    // label; otherwise it counts to the end. A start 90 minutes ahead gives
                    // remainingSeconds 5400.
                    if (startDate.getTime() > cur) {
                        targetMillis = startDate.getTime();
                        remainingSeconds = (startDate.getTime() - System.currentTimeMillis()) / 1000;
                        waitingView.setVisibility(View.VISIBLE);
                    } else {
                        targetMillis = endDate.getTime();
                        // If the end has already passed, this is negative; the first tick clamps
                        // it to 0 and completes at once.
                        remainingSeconds = (endDate.getTime() - System.currentTimeMillis()) / 1000;
                        waitingView.setVisibility(View.INVISIBLE);
                    }
                    startCountdown();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                setHolderVisible(false, this);
            }
        }

        public void onSeckillClick(ActivityGoods item, @Nullable String tag) {
            Skip.startGoodsDetail(mActivity, item.getGoodsId());
        }

        /**
         * Cancels any earlier subscription first, so two intervals never lower the same counter.
         */
        private void startCountdown() {
            if (subscription != null) {
                subscription.cancel();
                subscription = null;
            }
            // The interval emits immediately and then every second on the io scheduler; ticks are
            // delivered on the main thread, where the views are updated.
            Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Long>() {
                        @Override public void onSubscribe(Subscription s) {
                            subscription = s;
                            // Ticks are requested one at a time, and each tick asks for the next
                            // only while time remains.
                            subscription.request(1);
                        }

                        @Override public void onNext(Long aLong) {
                            tickCountdown(aLong);
                        }

                        public void tickCountdown(Long aLong) {
                            // The first tick arrives at once, so the display starts one second
                            // below the computed value: 3661 seconds shows 01:01:00 straight away.
                            remainingSeconds = Math.max(remainingSeconds - 1, 0);

                            SeckillHolder.this.updateCountdown(remainingSeconds);

                            if (remainingSeconds == 0) {
                                // onComplete is called directly here, not by the interval, so the
                                // presenter reload and the cancel happen once, when the count
                                // reaches zero.
                                onComplete();
                                return;
                            }
                            subscription.request(1);
                        }

                        @Override public void onError(Throwable t) {
                            subscription.cancel();
                            subscription = null;
                        }

                        @Override public void onComplete() {
                            presenter.loadSearchKeyword();

                            subscription.cancel();
                            subscription = null;
                        }
                    });
        }

        private void updateCountdown(long seconds) {
            // Splits seconds into hours, minutes and seconds, each padded to two digits, with
            // hours above 99 shown as 99. For example, 3725 seconds shows 01, 02, 05, and 360000
            // seconds (100 hours) shows 99 hours.
            int hour = (int) (seconds / 60 / 60);
            int minute = (int) (seconds / 60 % 60);
            int second = (int) (seconds % 60);
            String hourStr = String.valueOf(hour);
            String minuteStr = String.valueOf(minute);
            String secondStr = String.valueOf(second);
            if (hour < 10) {
                hourStr = "0" + hourStr;
            }
            if (hour > 99) {
                hourStr = "99";
            }
            if (minute < 10) {
                minuteStr = "0" + minuteStr;
            }
            if (second < 10) {
                secondStr = "0" + secondStr;
            }

            hourView.setText(hourStr);
            minuteView.setText(minuteStr);
            secondView.setText(secondStr);
        }
    }

    /**
     * Brand row: a three-column grid whose first item spans all three columns, plus a header that
     * opens the brand list.
     */
    class BrandHolder extends MultiTypeHolder implements View.OnClickListener, OnItemClickListener {
        private final RecyclerView brandList;

        @Override
        protected void onBind(Object brandList) {
            bindBrands((BrandList) brandList);
        }

        @Override
        public void onItemClick(Object item, @Nullable String tag) {
            onBrandClick((Brand) item, tag);
        }

        BrandHolder(ViewGroup parent) {
            super(LayoutInflater.from(mActivity).inflate(R.layout.layout_home_brand, parent, false), 6);

            GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int pos) {
                    // Position 0 takes all three spans; each later brand takes one.
                    return pos == 0 ? 3 : 1;
                }
            });

            getView(R.id.ll_home_brand).setOnClickListener(this);

            brandList = (RecyclerView) getView(R.id.rv_home_brand);
            brandList.setLayoutManager(layoutManager);
            brandList.addItemDecoration(new BrandsItemDecoration());
        }

        protected void bindBrands(BrandList brands) {
            if (brands.getBrandList() == null || brands.getBrandList().size() <= 0) {
                setHolderVisible(false, this);
            } else {
                setHolderVisible(true, this);
                // Each non-empty bind builds a new adapter instead of updating the old one.
                HomeBrandAdapter adapter = new HomeBrandAdapter(mActivity, brands.getBrandList());
                adapter.setItemClickListener(this);
                brandList.setAdapter(adapter);
            }
        }

        public void onBrandClick(Brand brand, @Nullable String tag) {
            Skip.startBrandDetail(mActivity, brand.getId(), brand.getName());
        }

        @Override
        public void onClick(View view) {
            Skip.startBrandList(mActivity);
        }
    }

    /**
     * Horizontal hot-sell list; its header opens the hot screen with 0, and items open goods
     * detail.
     */
    class HotHolder extends MultiTypeHolder implements View.OnClickListener, OnItemClickListener {
        private final RecyclerView hotList;

        @Override
        protected void onBind(Object goodsList) {
            bindHotGoods((HotGoodsList) goodsList);
        }

        @Override
        public void onItemClick(Object item, @Nullable String tag) {
            onHotGoodsClick((Goods) item, tag);
        }

        HotHolder(ViewGroup parent) {
            super(LayoutInflater.from(mActivity).inflate(R.layout.layout_home_hot_sell, parent, false), 8);

            getView(R.id.ll_home_hot_sell).setOnClickListener(this);

            hotList = (RecyclerView) getView(R.id.rv_home_hot_sell);
            hotList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            hotList.addItemDecoration(new HomeHotSellItemDecoration());
        }

        protected void bindHotGoods(HotGoodsList hotGoods) {
            if (hotGoods.getHotGoodsList() == null || hotGoods.getHotGoodsList().size() <= 0) {
                setHolderVisible(false, this);
            } else {
                setHolderVisible(true, this);
                // Like the brand row, each non-empty bind installs a fresh adapter, with this
                // holder as its click listener.
                HomeHotSellAdapter adapter = new HomeHotSellAdapter(mActivity, hotGoods.getHotGoodsList());
                adapter.setItemClickListener(this);
                hotList.setAdapter(adapter);
            }
        }

        public void onHotGoodsClick(Goods goods, @Nullable String tag) {
            Skip.startGoodsDetail(mActivity, goods.getId());
        }

        @Override
        public void onClick(View view) {
            Skip.startHot(mActivity, 0);
        }
    }

    /**
     * Grid cell for one goods entry showing image, name, price and sales; a tap opens goods
     * detail.
     */
    class GoodsHolder extends MultiTypeHolder implements View.OnClickListener {
        @Override protected void onBind(Object bean) {
            bindGoods((Goods) bean);
        }

        GoodsHolder(ViewGroup parent) {
            super(inflater.inflate(R.layout.item_home_recommend, parent, false), 10);
            itemView.setOnClickListener(this);
        }

        protected void bindGoods(Goods goods) {
            // Glide ties the load to the activity and applies the shared rounded-corner options.
            Glide.with(mActivity).load(goods.getPicUrl()).apply(imageOptions).into(getImageView(R.id.iv_home_recommend));
            getTextView(R.id.tv_home_recommend_name).setText(goods.getName());
            // Price and sales fill the common_price_with_sign and common_goods_sales format
            // strings; sales receives both the count and the unit.
            getTextView(R.id.tv_home_recommend_price).setText(String.format(mActivity.getString(R.string.common_price_with_sign), goods.getRetailPrice()));
            getTextView(R.id.tv_home_recommend_sales).setText(String.format(mActivity.getString(R.string.common_goods_sales), goods.getSales(), goods.getUnit()));
            // The goods id is stored in the view's tag on each bind, so onClick opens whichever
            // goods the recycled cell currently shows.
            itemView.setTag(goods.getId());
        }

        @Override
        public void onClick(View view) {
            // Unboxes the id that bindGoods stored in the tag.
            Skip.startGoodsDetail(mActivity, (long) view.getTag());
        }
    }
}
