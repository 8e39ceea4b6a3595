/*
 * Shows one order's details and lets the user act on it. initView builds the toolbar, binds the
 * views and goods list, and creates the presenter with this activity as its View. Pull-to-refresh
 * and EventBus pay events ask the presenter to reload, and its callbacks showOrderDetail,
 * navigateToPage and exitToPrevious update the screen. showOrderDetail fills the header, address,
 * amount and time rows, goods list and action buttons. For status 101 it starts a one-second
 * countdown that cancels the order through the presenter when time runs out. Action buttons are
 * rebuilt on every load and call presenter methods, some only after a confirm dialog or a pay
 * password sheet.
 */
package com.evnerel.cosmetic.feature.order.detail;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ImgItem;
import com.evnerel.base.models.toolbar.TextItem;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.entity.HandleOptionBean;
import com.evnerel.cosmetic.data.entity.OrderDetailBean;
import com.evnerel.cosmetic.data.entity.OrderStateData;
import com.evnerel.cosmetic.feature.cart.CartActivity;
import com.evnerel.cosmetic.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.cosmetic.feature.order.OrderHelper;
import com.evnerel.cosmetic.feature.pay.PayActivity;
import com.evnerel.cosmetic.utils.ProguardUtils;
import com.evnerel.cosmetic.utils.qiyu.QiyuUtil;
import com.evnerel.cosmetic.view.DelayRefreshListener;
import com.evnerel.cosmetic.view.LocalRefreshHeader;
import com.evnerel.cosmetic.widget.CommonDialog;
import com.evnerel.cosmetic.widget.OnPasswordInputListener;
import com.evnerel.cosmetic.widget.PayPasswordInputSheetDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The route path lets ARouter navigation open this screen; the orderId extra is then filled by the
 * generated injector.
 */
@Route(path = "/push/OrderDetail")
public class OrderDetailActivity extends AppBaseActivity implements OrderDetailContract.View,
        OnPasswordInputListener {
    /**
     * Filled by ARouter injection, then read again from the intent in initView; it is matched
     * against EventBus order events and passed to the comment screen.
     */
    @Autowired
    public int orderId;
    private OrderDetailContract.Presenter presenter;
    /**
     * Holds the running countdown subscription. startCountdown only starts a timer while this is
     * null; onDestroy and the cancel-confirm button reset it to null after disposing.
     */
    private Disposable countdownDisposable;
    private LinearLayout operationLayout;
    private OrderGoodsDetailItemAdapter adapter;
    private TextView reasonView;
    private TextView stateView;
    private ImageView orderImage;
    private TextView userNameView;
    private TextView userMobileView;
    private TextView userAddressView;
    private TextView createView;
    private TextView orderStateView;
    private TextView numberView;
    private TextView instalmentsView;
    private TextView payCountView;
    private TextView deductionView;
    private TextView couponView;
    private TextView singleDiscountView;
    private TextView createTimeView;
    private TextView payTimeView;
    private TextView deliveryTimeView;
    private TextView completeTimeView;
    private TextView totalPriceView;
    private TextView goodsNumberView;
    private TextView repayDateView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView goodsRecyclerView;
    private TextView remarkView;

    /**
     * Runs ARouter injection as a side effect of supplying the layout resource, so orderId may be
     * set from the intent extra.
     */
    @Override
    protected int getLayoutId() {
        ARouter.getInstance().inject(this);
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView(View view) {
        // Toolbar items are a title, a back item and a chat icon that opens customer service
        // through QiyuUtil.
        ToolbarBuilder.create(this)
                .setItems(new TextItem(R.string.mine_order_detail), ToolbarBuilder.createBackItem(),
                        new ImgItem(R.drawable.ic_chat, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                QiyuUtil.openCustomerService(OrderDetailActivity.this);
                            }
                        }))
                .build();
        orderId = getIntent().getIntExtra("orderId", -1);
        presenter = new OrderDetailPresenter(this, orderId);
        refreshLayout = findViewById(R.id.refresh_order);
        // Only pull-to-refresh is used; the page has no paging, so load-more is off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        // Each pull asks the presenter to reload the order. showOrderDetail later calls
        // finishRefresh to end the indicator.
        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                presenter.refreshOrder();
            }
        });
        // Triggers the first load by showing the refresh header and firing the listener above, so
        // no separate initial fetch call is needed.
        refreshLayout.autoRefresh();
        orderImage = findViewById(R.id.iv_order_detail);
        stateView = findViewById(R.id.tv_order_detail_state);
        reasonView = findViewById(R.id.tv_order_detail_reason);
        userNameView = findViewById(R.id.tv_order_user_name);
        userMobileView = findViewById(R.id.tv_order_user_mobile);
        userAddressView = findViewById(R.id.tv_order_user_address);
        createView = findViewById(R.id.tv_order_create);
        orderStateView = findViewById(R.id.tv_order_state);
        goodsRecyclerView = findViewById(R.id.rv_order_goods);
        instalmentsView = findViewById(R.id.tv_order_instalments);
        payCountView = findViewById(R.id.tv_order_pay_count);
        numberView = findViewById(R.id.tv_order_number);
        deductionView = findViewById(R.id.tv_order_deduction);
        couponView = findViewById(R.id.tv_order_coupon);
        singleDiscountView = findViewById(R.id.tv_order_single_discount);
        createTimeView = findViewById(R.id.tv_order_create_time);
        payTimeView = findViewById(R.id.tv_order_pay_time);
        deliveryTimeView = findViewById(R.id.tv_order_delivery_time);
        completeTimeView = findViewById(R.id.tv_order_complete_time);
        totalPriceView = findViewById(R.id.tv_order_total_price);
        goodsNumberView = findViewById(R.id.tv_order_goods_number);
        repayDateView = findViewById(R.id.tv_order_repay_date);
        operationLayout = findViewById(R.id.ll_order_operation);
        remarkView = findViewById(R.id.tv_order_detail_remark);
        adapter = new OrderGoodsDetailItemAdapter(this);
        // Tapping a goods row opens its goods detail page by goods id; the extra string value
        // passed with the click is not used.
        adapter.setOnItemClickListener(new OnItemClickListener<OrderDetailBean.OrderGoodsBean>() {
            @Override
            public void onItemClick(OrderDetailBean.OrderGoodsBean data, @Nullable String value) {
                openGoodsDetail(data, value);
            }

            public void openGoodsDetail(OrderDetailBean.OrderGoodsBean data, @Nullable String from) {
                Skip.startGoodsDetail((Context) OrderDetailActivity.this, (long) data.getGoodsId());
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        goodsRecyclerView.setLayoutManager(layoutManager);
        goodsRecyclerView.setAdapter(adapter);
        // The list is shown inside the page's own scrolling content, so nested scrolling is off
        // and the list's size is fixed per data set.
        goodsRecyclerView.setHasFixedSize(true);
        goodsRecyclerView.setNestedScrollingEnabled(false);
        // Registration is paired with unregister in onDestroy; without it refreshOrderStatus would
        // never receive events.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread. Reloads only when the event is for this page's order and its
     * state is PAY; events for other orders or other states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrderStatus(OrderStateData orderStateData) {
        if (orderStateData.getOrderId() == orderId) {
            if (orderStateData.getState() == OrderStateData.OrderState.PAY) {
                presenter.refreshOrder();
            }
        }
    }

    /**
     * Disposing the timer stops its ticks from updating views or calling presenter.cancel after
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 180 with result 200 is handled; other results leave the buttons as they
        // are.
        if (requestCode == 180) {
            if (resultCode == 200) {
                // 取消评价按钮
                int count = operationLayout.getChildCount();
                String commentText = getString(R.string.order_commit);
                // Matches the button by its shown text, not by reference. Every child is a
                // TextView because createOperationButton inflates them all. The break stops after
                // the first match, so removing a child never shifts the indexes the loop still has
                // to visit.
                for (int i = 0; i < count; i++) {
                    TextView view = (TextView) operationLayout.getChildAt(i);
                    if (commentText.equals(view.getText())) {
                        operationLayout.removeViewAt(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Null data only ends the refresh and leaves the current contents on screen. Otherwise every
     * section is rewritten, so a reload fully replaces the previous order's display.
     */
    @Override
    public void showOrderDetail(OrderDetailBean data) {
        refreshLayout.finishRefresh();
        if (data != null) {
            OrderDetailBean.OrderInfoBean order = data.getOrderInfo();
            int status = order.getOrderStatus();
            String addTime = order.getAddTime();
            stateView.setText(order.getOrderStatusName());
            orderImage.setImageResource(OrderHelper.getOrderIconRes(status));
            // Status 101 shows a live countdown in reasonView. Any other status stops a running
            // timer and shows the fixed text OrderHelper gives for that status.
            if (status == 101) {
                startCountdown(addTime);
            } else {
                if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                    countdownDisposable.dispose();
                }
                reasonView.setText(OrderHelper.getOrderStateText(status));
            }
            userAddressView.setText(order.getAddress());
            // The mobile number is shown masked by ProguardUtils.maskMobile, never raw.
            String mobile = ProguardUtils.maskMobile(order.getMobile());
            userNameView.setText(order.getConsignee());
            userMobileView.setText(mobile);
            createView.setText(addTime);
            orderStateView.setText(order.getOrderStatusName());
            // Statuses 102, 103 and 203 show the state label in gray; every other status shows it
            // in red.
            if (status == 102 ||
                    status == 103 ||
                    status == 203) {
                orderStateView.setTextColor(getResources().getColor(R.color.black_66));
            } else {
                orderStateView.setTextColor(getResources().getColor(R.color.red_FF));
            }
            numberView.setText(order.getOrderSn());
            // A null order price is formatted as 0.
            String totalPriceText = getString(R.string.common_price_with_sign, order.getOrderPrice() == null ? 0f : order.getOrderPrice().floatValue());
            SpannableString ss = new SpannableString(totalPriceText);
            // The first character and the last three characters are shrunk to 13dp while the
            // middle keeps the view's text size. For a seven-character string the spans cover
            // index 0 and indexes 4 to 6.
            ss.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(13, true), ss.length() - 3, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            totalPriceView.setText(ss);
            // Each row below is toggled through its parent ViewGroup, so a row's label hides
            // together with its value. Amount rows show only when the value is non-null and above
            // zero. Time rows show only when the text is non-empty.
            if (order.getOrderPrice() == null || order.getOrderPrice().floatValue() == 0) {
                ((ViewGroup) instalmentsView.getParent()).setVisibility(View.GONE);
            } else {
                ((ViewGroup) instalmentsView.getParent()).setVisibility(View.VISIBLE);
                instalmentsView.setText(getString(R.string.common_price_with_sign, order.getOrderPrice()));
            }
            // 支付
            if (order.getActualPrice() != null && order.getActualPrice().floatValue() > 0) {
                ((ViewGroup) payCountView.getParent()).setVisibility(View.VISIBLE);
                payCountView.setText(getString(R.string.common_price_with_sign, order.getActualPrice()));
            } else {
                ((ViewGroup) payCountView.getParent()).setVisibility(View.GONE);
            }
            // 抵扣
            if (order.getBalanceBreak() != null && order.getBalanceBreak().floatValue() > 0) {
                ((ViewGroup) deductionView.getParent()).setVisibility(View.VISIBLE);
                // Deductions are shown with the negative money format, so they read as amounts
                // taken off the total.
                deductionView.setText(getString(R.string.common_money_rmb_negative, order.getBalanceBreak()));
            } else {
                ((ViewGroup) deductionView.getParent()).setVisibility(View.GONE);
            }
            // 优惠券
            if (order.getCouponPrice() != null && order.getCouponPrice().floatValue() > 0) {
                ((ViewGroup) couponView.getParent()).setVisibility(View.VISIBLE);
                couponView.setText(getString(R.string.common_money_rmb_negative, order.getCouponPrice()));
            } else {
                ((ViewGroup) couponView.getParent()).setVisibility(View.GONE);
            }
            // 单品促销优惠
            if (order.getSingleDiscout() != null && order.getSingleDiscout().floatValue() > 0) {
                ((ViewGroup) singleDiscountView.getParent()).setVisibility(View.VISIBLE);
                singleDiscountView.setText(getString(R.string.common_money_rmb_negative, order.getSingleDiscout()));
            } else {
                ((ViewGroup) singleDiscountView.getParent()).setVisibility(View.GONE);
            }
            // 创建时间
            if (TextUtils.isEmpty(order.getAddTime())) {
                ((ViewGroup) createTimeView.getParent()).setVisibility(View.GONE);
            } else {
                ((ViewGroup) createTimeView.getParent()).setVisibility(View.VISIBLE);
                // Reuses addTime, read once at the top, which is the same value checked on the
                // line above.
                createTimeView.setText(addTime);
            }
            // 发货时间
            if (TextUtils.isEmpty(order.getShipTime())) {
                ((ViewGroup) deliveryTimeView.getParent()).setVisibility(View.GONE);
            } else {
                ((ViewGroup) deliveryTimeView.getParent()).setVisibility(View.VISIBLE);
                deliveryTimeView.setText(order.getShipTime());
            }
            // 完成时间
            if (TextUtils.isEmpty(order.getEndTime())) {
                ((ViewGroup) completeTimeView.getParent()).setVisibility(View.GONE);
            } else {
                ((ViewGroup) completeTimeView.getParent()).setVisibility(View.VISIBLE);
                completeTimeView.setText(order.getEndTime());
            }
            // 支付时间
            if (TextUtils.isEmpty(order.getPayTime())) {
                ((ViewGroup) payTimeView.getParent()).setVisibility(View.GONE);
            } else {
                ((ViewGroup) payTimeView.getParent()).setVisibility(View.VISIBLE);
                payTimeView.setText(order.getPayTime());
            }
            // 分期还款时间
            ((ViewGroup) repayDateView.getParent()).setVisibility(View.GONE);

            int goodsSize = 0;
            // Totals item quantities rather than counting lines. For example, two goods lines with
            // numbers 2 and 3 give 5.
            for (OrderDetailBean.OrderGoodsBean goodsBean : data.getOrderGoods()) {
                goodsSize += goodsBean.getNumber();
            }
            goodsNumberView.setText(getString(R.string.order_goods_size, goodsSize));

            adapter.setData(data.getOrderGoods());
            // Rebuilding clears the layout first, so the extra button added below cannot pile up
            // across refreshes.
            updateOperationButtons(order.getHandleOption());
            // For statuses 201 and 202, a red notify-delivery button is appended after the
            // option-driven buttons, so it always sits last in the row.
            if (data.getOrderInfo().getOrderStatus() == 201
                    || data.getOrderInfo().getOrderStatus() == 202) {
                TextView tv = createOperationButton(R.string.order_notify_delivery, true);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.notifyDelivery();
                    }
                });
                operationLayout.addView(tv);
            }
            // The remark container is shown only for non-empty remarks and hidden otherwise, so
            // stale remarks from an earlier load do not stay visible.
            if (!TextUtils.isEmpty(data.getOrderInfo().getRemarks())) {
                findViewById(R.id.cl_order_detail_remark).setVisibility(View.VISIBLE);
                remarkView.setText(data.getOrderInfo().getRemarks());
            } else {
                findViewById(R.id.cl_order_detail_remark).setVisibility(View.GONE);
            }
        }
    }

    /**
     * If a goods detail or cart activity is in the app's stack, asks App to finish the top 3
     * activities when a pay activity is also present, else the top 2. With neither goods detail
     * nor cart present, only this screen is finished.
     */
    @Override
    public void exitToPrevious() {
        App app = App.getInstance();
        if (app.hasActivityOfClass(GoodsDetailActivity.class) || app.hasActivityOfClass(CartActivity.class)) {
            if (app.hasActivityOfClass(PayActivity.class)) {
                app.finishTopActivities(3);
            } else {
                app.finishTopActivities(2);
            }
        } else {
            finish();
        }
    }

    @Override
    public void navigateToPage(int target) {
        // Passes the presenter-supplied target straight to the logistics screen.
        Skip.startOrderLogistics(this, target);
    }

    @Override
    public void onPasswordEntered(String password) {
        presenter.payWithPassword(password);
    }

    /**
     * Does nothing while a timer already exists, so repeated refreshes of a status-101 order keep
     * the first countdown.
     */
    private void startCountdown(final String time) {
        if (countdownDisposable == null) {
            // SimpleDateFormat parses in the device's default time zone, so the computed start
            // time follows that zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            try {
                long startTime = (sdf.parse(time).getTime() / 1000);
                // A creation time in the future (the device clock behind the server's) counts as
                // now, so a new order counts down from the full window.
                long nowTime = Math.max(System.currentTimeMillis() / 1000, startTime);
                // 172800 seconds is 48 hours (2 × 24 × 3600). A creation time 48 hours or more in
                // the past cancels the order at once and starts no timer; an order created this
                // very second counts down.
                if (nowTime - startTime >= 172800) {
                    presenter.cancel();
                    return;
                }
                // Remaining seconds until the deadline. For an order created one hour ago: 172800
                // − 3600 = 169200.
                final int countdownSeconds = (int) (172800 - (nowTime - startTime));
                // interval emits 0, 1, 2… every second starting at once. The map turns tick n into
                // countdownSeconds − n, and take(countdownSeconds + 1) stops after the value 0.
                // For 169200 that is 169201 emissions, from 169200 down to 0, followed by
                // completion.
                countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<Long, Integer>() {
                            @Override
                            public Integer apply(Long aLong) {
                                return countdownSeconds - aLong.intValue();
                            }
                        })
                        .take(countdownSeconds + 1)
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer countdown) {
                                // Each tick re-checks the wall clock against the start time. This
                                // catches the clock passing the deadline before the tick count
                                // reaches zero; in that case it disposes and cancels.
                                long now = System.currentTimeMillis() / 1000;
                                if (now - startTime >= 172800) {
                                    countdownDisposable.dispose();
                                    presenter.cancel();
                                } else {
                                    // Hours are not capped at 24, so up to 47 can show. For
                                    // example, 3725 seconds display as 1 h, 2 min, 5 s.
                                    int hour = countdown / 3600;
                                    int minute = countdown / 60 % 60;
                                    int second = countdown % 60;
                                    reasonView.setText(getString(R.string.order_time_countdown, hour, minute, second));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // ignored
                            }
                        }, new Action() {
                            @Override
                            public void run() {
                                presenter.cancel();
                            }
                        });
            } catch (ParseException e) {
                e.printStackTrace();
                reasonView.setText(getString(R.string.order_time_countdown, 0, 0, 0));
            }
        }
    }

    /**
     * Buttons are added in a fixed order: logistics, delete, cancel, pay, comment, then confirm
     * receipt. The first three are gray and the rest are red. The order's options decide which
     * ones appear.
     */
    private void updateOperationButtons(HandleOptionBean option) {
        // 移除之前的view
        int count = operationLayout.getChildCount();
        // Listeners are cleared on each old button before all views are removed together.
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                // 移除所有监听
                operationLayout.getChildAt(i).setOnClickListener(null);
            }
            operationLayout.removeAllViews();
        }
        if (option.isExpress()) {
            TextView tv = createOperationButton(R.string.order_logistics, false);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.checkLogistics();
                }
            });
            operationLayout.addView(tv);
        }
        if (option.isDelete()) {
            TextView tv = createOperationButton(R.string.order_delete, false);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.delete();
                }
            });
            operationLayout.addView(tv);
        }
        if (option.isCancel()) {
            TextView tv = createOperationButton(R.string.order_cancel, false);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling asks for confirmation first; the left button only closes the
                    // dialog.
                    new CommonDialog.Builder(OrderDetailActivity.this)
                            .setContent(R.string.order_cancel_confirm)
                            .setRightButton(R.string.confirm, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 取消计时器
                                    if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                                        countdownDisposable.dispose();
                                    }
                                    countdownDisposable = null;
                                    presenter.cancel();
                                }
                            })
                            .setLeftButton(R.string.common_cancel, null)
                            .setCancelable(true)
                            .show();
                }
            });
            operationLayout.addView(tv);
        }
        if (option.isPay()) {
            TextView tv = createOperationButton(R.string.order_pay, true);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.pay();
                }
            });
            operationLayout.addView(tv);
        }
        if (option.isComment()) {
            TextView tv = createOperationButton(R.string.order_commit, true);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the comment screen for this order. onActivityResult removes this
                    // button when that flow reports request 180 with result 200.
                    Skip.startOrderEstimate(OrderDetailActivity.this, orderId);
                }
            });
            operationLayout.addView(tv);
        }
        // 确认收货
        if (option.isConfirm()) {
            TextView tv = createOperationButton(R.string.order_check_receipt, true);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming receipt needs the pay password; the sheet reports back through
                    // onPasswordEntered.
                    PayPasswordInputSheetDialog dialog = new PayPasswordInputSheetDialog(OrderDetailActivity.this);
                    dialog.setPasswordInputListener(OrderDetailActivity.this);
                    dialog.show();
                }
            });
            operationLayout.addView(tv);
        }
    }

    private TextView createOperationButton(int resId, boolean isRed) {
        // Inflated with operationLayout as the parent so the row layout's params apply, but not
        // attached; callers add it themselves, which sets the button order.
        TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.item_order_operation, operationLayout, false);
        tv.setText(resId);
        // Only the red variant overrides the text color; gray buttons keep the color from the
        // layout.
        if (isRed) {
            tv.setTextColor(getResources().getColor(R.color.red_FF));
        }
        tv.setBackgroundResource(isRed ? R.drawable.btn_shop_order_red : R.drawable.btn_shop_order_gray);
        return tv;
    }
}
