/*
 * Shows one order's details and the action buttons its handle options allow. The order id comes
 * from the launching intent, and a presenter loads the order and hands the result back through
 * refreshData. refreshData fills the status, recipient, price, time and goods views, then rebuilds
 * the action row; the delivery-reminder button is appended after initOperation because
 * initOperation clears the row. For status 101 a once-per-second timer replaces the reason text
 * and asks the presenter to cancel the order when it runs out. An EventBus subscription reloads
 * the page when a PAY event for this order arrives.
 */
package com.evnerel.cosmetic.feature.mine.order.detail;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.adapter.OnItemClickListener;
import com.evnerel.cosmetic.base.BaseActivityT;
import com.evnerel.cosmetic.base.models.ToolbarBuilder;
import com.evnerel.cosmetic.data.entity.HandleOptionBean;
import com.evnerel.cosmetic.data.entity.OrderStateData;
import com.evnerel.cosmetic.feature.cart.CartActivity;
import com.evnerel.cosmetic.feature.detail.GoodsDetailActivity;
import com.evnerel.cosmetic.feature.mine.order.OrderHelper;
import com.evnerel.cosmetic.feature.pay.PayActivity;
import com.evnerel.cosmetic.utils.ProguardUtils;
import com.evnerel.cosmetic.widget.OnPasswordInputListener;
import com.evnerel.cosmetic.widget.PayPasswordInputSheetDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情页
 */
public class OrderDetailActivity extends BaseActivityT implements OrderDetailContract.View, OnPasswordInputListener {
	private ImageView ivOrderDetail;
	private TextView tvOrderDetailState, tvOrderDetailReason;
	private RecyclerView rvOrderGoods;
	private TextView tvOrderUserName, tvOrderUserMobile, tvOrderUserAddress;
	// 订单信息
	private TextView tvOrderCreate, tvOrderState, tvOrderNumber, tvOrderTotalPrice, tvOrderInstalments;
	private TextView tvOrderCreateTime, tvOrderPayTime, tvOrderDeliveryTime, tvOrderCompleteTime;

	// 订单操作
	private LinearLayout llOrderOperation;
	private TextView tvOrderGoodsNumber;

	/**
	 * Lists the order's goods; tapping an item opens that goods' detail page.
	 */
	private OrderGoodsDetailItemAdapter itemAdapter;
	private OrderDetailContract.Presenter presenter;
	/**
	 * Order id read from the intent, or -1 when the extra is absent; refreshOrderStatus matches
	 * events against it.
	 */
	private int id;
	/**
	 * Running countdown subscription; it is created at most once per non-null value and is
	 * disposed in onDestroy so it cannot tick after the views are gone.
	 */
	private Disposable countDown;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_order_detail;
	}

	@Override
	protected void initModel() {
		ToolbarBuilder.create(this)
				.initToolbar(R.string.mine_order_detail);
	}

	@Override
	protected void initView(View v) {
		ivOrderDetail = findViewById(R.id.iv_order_detail);
		tvOrderDetailState = findViewById(R.id.tv_order_detail_state);
		tvOrderDetailReason = findViewById(R.id.tv_order_detail_reason);
		tvOrderUserName = findViewById(R.id.tv_order_user_name);
		tvOrderUserMobile = findViewById(R.id.tv_order_user_mobile);
		tvOrderUserAddress = findViewById(R.id.tv_order_user_address);
		tvOrderCreate = findViewById(R.id.tv_order_create);
		tvOrderState = findViewById(R.id.tv_order_state);
		rvOrderGoods = findViewById(R.id.rv_order_goods);
		tvOrderGoodsNumber = findViewById(R.id.tv_order_goods_number);
		tvOrderTotalPrice = findViewById(R.id.tv_order_total_price);
		tvOrderInstalments = findViewById(R.id.tv_order_instalments);

		tvOrderNumber = findViewById(R.id.tv_order_number);
		tvOrderCreateTime = findViewById(R.id.tv_order_create_time);
		tvOrderPayTime = findViewById(R.id.tv_order_pay_time);
		tvOrderDeliveryTime = findViewById(R.id.tv_order_delivery_time);
		tvOrderCompleteTime = findViewById(R.id.tv_order_complete_time);

		llOrderOperation = findViewById(R.id.ll_order_operation);

		itemAdapter = new OrderGoodsDetailItemAdapter(this);
		itemAdapter.setOnItemClickListener(new OnItemClickListener<OrderDetailBean.OrderGoodsBean>() {
			@Override
			public void onItemClick(OrderDetailBean.OrderGoodsBean item, @Nullable String tag) {
				Skip.toGoodsDetail(OrderDetailActivity.this, item.getGoodsId());
			}
		});
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		// Auto-measure lets the list size itself to its content inside the page layout.
		linearLayoutManager.setAutoMeasureEnabled(true);
		rvOrderGoods.setLayoutManager(linearLayoutManager);
		rvOrderGoods.setAdapter(itemAdapter);
		// The id goes to the presenter as given, so a missing extra makes the presenter request
		// order -1.
		id = getIntent().getIntExtra("orderId", -1);
		presenter = new OrderDetailPresenter(this, id);
		presenter.getData();

		// Registered here and unregistered in onDestroy; the pair must stay together or the bus
		// keeps a reference to a destroyed activity.
		EventBus.getDefault().register(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshOrderStatus(OrderStateData data) {
		// Only events for this order with state PAY trigger a reload; DELETE, CANCEL and CONFIRM
		// events are ignored here.
		if (data.getOrderId() == this.id) {
			if (data.getState() == OrderStateData.OrderState.PAY) {
				presenter.getData();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDown != null) {
			countDown.dispose();
			countDown = null;
		}
		EventBus.getDefault().unregister(this);
	}


	@Override
	public void refreshData(OrderDetailBean bean) {
		OrderDetailBean.OrderInfoBean data = bean.getOrderInfo();
		// The status code decides the countdown, the state text colour and whether the
		// delivery-reminder button is added.
		int orderStatus = data.getOrderStatus();
		String orderTime = data.getAddTime();
		// 订单状态信息
		tvOrderDetailState.setText(data.getOrderStatusName());
		ivOrderDetail.setImageResource(OrderHelper.orderStatusIcon(orderStatus));
		// 显示订单界面状态原因
		if (orderStatus == 101) {
			startCountDown(orderTime);
		} else {
			// Stops a countdown left over from an earlier refresh, so its ticks no longer
			// overwrite the reason text and its completion does not call cancel.
			if (countDown != null && !countDown.isDisposed()) {
				countDown.dispose();
			}
			tvOrderDetailReason.setText(OrderHelper.orderStatusDetail(orderStatus));
		}
		// 收件人信息
		tvOrderUserAddress.setText(data.getAddress());
		// The mobile number is shown masked, not as received.
		String number = ProguardUtils.maskMobile(data.getMobile());
		tvOrderUserName.setText(data.getConsignee());
		tvOrderUserMobile.setText(number);
		tvOrderCreate.setText(orderTime);
		tvOrderState.setText(data.getOrderStatusName());
		// 订单状态
		if (orderStatus == 102
				|| orderStatus == 103
				|| orderStatus == 203) {
			tvOrderState.setTextColor(getResources().getColor(R.color.black_66));
		} else {
			tvOrderState.setTextColor(getResources().getColor(R.color.red_FF));
		}
		// 订单信息
		tvOrderNumber.setText(data.getOrderSn());
		// The actual price is formatted as a float into the price string.
		String price = getString(R.string.common_price_with_sign, data.getActualPrice().floatValue());
		SpannableString spannableString = new SpannableString(price);
		// The first character and the last three characters are drawn at 13dp; the string must be
		// at least three characters long or the second span's start goes negative.
		spannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new AbsoluteSizeSpan(13, true), spannableString.length() - 3, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvOrderTotalPrice.setText(spannableString);

		// TODO: 分期价格
		ViewGroup parent = (ViewGroup) tvOrderInstalments.getParent();
		parent.setVisibility(View.GONE);

		// An empty add time hides the whole create-time row rather than showing a blank value.
		if (TextUtils.isEmpty(data.getAddTime())) {
			ViewGroup linearLayout = (ViewGroup) tvOrderCreateTime.getParent();
			linearLayout.setVisibility(View.GONE);
		} else {
			tvOrderCreateTime.setText(orderTime);
		}
		// 付款时间 TODO
		ViewGroup linearLayout = (ViewGroup) tvOrderPayTime.getParent();
		linearLayout.setVisibility(View.GONE);
		if (TextUtils.isEmpty(data.getShipTime())) {
			ViewGroup deliveryContainer = (ViewGroup) tvOrderDeliveryTime.getParent();
			deliveryContainer.setVisibility(View.GONE);
		} else {
			((ViewGroup) tvOrderDeliveryTime.getParent()).setVisibility(View.VISIBLE);
			tvOrderDeliveryTime.setText(data.getShipTime());
		}
		if (TextUtils.isEmpty(data.getConfirmTime())) {
			ViewGroup confirmContainer = (ViewGroup) tvOrderCompleteTime.getParent();
			confirmContainer.setVisibility(View.GONE);
		} else {
			((ViewGroup) tvOrderCompleteTime.getParent()).setVisibility(View.VISIBLE);
			tvOrderCompleteTime.setText(data.getConfirmTime());
		}

		// Sums quantities across all goods lines, not the number of lines; two lines of 2 and 3
		// items show 5.
		int total = 0;
		for (OrderDetailBean.OrderGoodsBean goodsBean : bean.getOrderGoods()) {
			total += goodsBean.getNumber();
		}
		tvOrderGoodsNumber.setText(getString(R.string.order_goods_size, total));
		// 获取商品列表
		itemAdapter.refreshData(bean.getOrderGoods());
		// 获取操作
		initOperation(data.getHandleOption());

		// Statuses 201 and 202 get an extra red delivery-reminder button after the handle-option
		// buttons.
		if (data.getOrderStatus() == 201 || data.getOrderStatus() == 202) {
			TextView textView = createTab(R.string.order_notify_delivery, true);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					presenter.requestDelivery();
				}
			});
			llOrderOperation.addView(textView);
		}
	}

	@Override
	public void deleteSuccess() {
		App app = App.getInstance();
		// With a goods-detail or cart screen open, the top three activities are finished when a
		// pay screen is also open, otherwise the top two; with neither, only this screen closes.
		if (app.hasActivityOfClass(GoodsDetailActivity.class) || app.hasActivityOfClass(CartActivity.class)) {
			if(app.hasActivityOfClass(PayActivity.class)){
				app.finishTopActivities(3);
			}else {
				app.finishTopActivities(2);
			}
		} else {
			finish();
		}
	}

	@Override
	public void toLogistics(String shipChannel, String shipSn) {
		Skip.toCheckLogistics(this, shipChannel, shipSn);
	}

	// 确认收货回调

	@Override
	public void onPasswordInputComplete(String pwd) {
		presenter.receipt(pwd);
	}

	/**
	 * Counts down the rest of a 30-minute window from orderTime. When the window has already
	 * passed, the order is cancelled at once; an orderTime in the future counts the full window. For example, an
	 * order placed 600 s ago counts from 1200 s, which shows 20:00.
	 */
	private void startCountDown(String orderTime) {
		// A non-null countDown means a timer already exists, so later refreshes with status 101 do
		// not start a second one.
		if (countDown == null) {
			//倒计时30分钟
			long time = 30 * 60;
			// Add time must match this pattern; any other format goes to the ParseException
			// branch.
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				long orderMills = df.parse(orderTime).getTime();
				long currentMills = System.currentTimeMillis();
				// A negative elapsed time, from an add time in the future, is clamped to 0 so the
				// full 1800 s is counted.
				long diff = Math.max(0, (currentMills - orderMills) / 1000);
				if (diff < time) {
					// Seconds left in the window; 600 s elapsed gives 1800 - 600 = 1200.
					final int countStart = (int) (time - diff);
					countDown = Observable.interval(0, 1, TimeUnit.SECONDS)
							.subscribeOn(AndroidSchedulers.mainThread())
							.observeOn(AndroidSchedulers.mainThread())
							.map(new Function<Long, Integer>() {
								@Override
								public Integer apply(Long aLong) {
									// The first tick is emitted at once with value 0, so the
									// display starts at countStart and drops by one each second.
									return countStart - aLong.intValue();
								}
							})
							.take(countStart + 1)
							.subscribe(new Consumer<Integer>() {
								@Override
								public void accept(Integer integer) throws Exception {
									// Splits seconds into minutes and seconds; 1199 gives 19 and
									// 59.
									int min = integer / 60;
									int secondLeft = integer - min * 60;
									tvOrderDetailReason.setText(getString(R.string.order_time_countdown, min, secondLeft));
								}
							}, new Consumer<Throwable>() {
								@Override
								public void accept(Throwable throwable) throws Exception {

								}
							}, new Action() {
								@Override
								public void run() throws Exception {
									// Completion is reached only after the 0 tick is shown, and
									// asks the presenter to cancel the order.
									presenter.cancel();
								}
							});
				} else {
					// When the window has already passed, cancel is requested right away and no
					// timer is created.
					presenter.cancel();
				}
			} catch (ParseException e) {
				e.printStackTrace();
				// An unparsable add time shows 0 minutes 0 seconds and neither starts a timer nor
				// cancels.
				tvOrderDetailReason.setText(getString(R.string.order_time_countdown, 0, 0));
			}
		}
	}

	private void initOperation(HandleOptionBean bean) {
		// Old buttons lose their listeners and are removed first, so repeated refreshes do not
		// stack duplicate buttons.
		int count = llOrderOperation.getChildCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				llOrderOperation.getChildAt(i).setOnClickListener(null);
			}
			llOrderOperation.removeAllViews();
		}
		// 删除
		if (bean.isDelete()) {
			TextView textView = createTab(R.string.order_delete, false);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					presenter.delete();
				}
			});
			llOrderOperation.addView(textView);
		}

		if (bean.isCancel()) {
			TextView textView = createTab(R.string.order_cancel, false);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(OrderDetailActivity.this)
							.setTitle(R.string.order_cancel_confirm)
							.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The timer is disposed before cancelling so its completion
									// action cannot send a second cancel.
									if (countDown != null && !countDown.isDisposed()) {
										countDown.dispose();
									}
									presenter.cancel();
								}
							})
							.setNegativeButton(R.string.common_cancel, null)
							.setCancelable(true)
							.create()
							.show();
				}
			});
			llOrderOperation.addView(textView);
		}

		// 去付款
		if (bean.isPay()) {
			TextView textView = createTab(R.string.order_pay, true);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					presenter.pay();
				}
			});
			llOrderOperation.addView(textView);
		}
		// 评价
		if (bean.isComment()) {
			TextView textView = createTab(R.string.order_commit, true);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Skip.toOrderEstimate(OrderDetailActivity.this, id);
				}
			});
			llOrderOperation.addView(textView);
		}
		// 确认收货
		if (bean.isConfirm()) {
			// 查看物流
			TextView logisticsTextView = createTab(R.string.order_logistics, false);
			logisticsTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					presenter.logistics();
				}
			});
			llOrderOperation.addView(logisticsTextView);

			// 确认收货
			TextView textView = createTab(R.string.order_check_receipt, true);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The sheet reports the entered password back through onPasswordInputComplete.
					PayPasswordInputSheetDialog dialog = new PayPasswordInputSheetDialog(OrderDetailActivity.this);
					dialog.setPasswordInputListener(OrderDetailActivity.this);
					dialog.show();
				}
			});
			llOrderOperation.addView(textView);
		}
	}

	/**
	 * Creates an action button that the caller adds to the row; red buttons get red text and a red
	 * background, others a grey background and the layout's own text colour.
	 */
	private TextView createTab(@StringRes int textRes, boolean isRed) {
		// Inflating against the row with attachToRoot false gives the view the row's layout params
		// without adding it.
		TextView textView = (TextView) LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.item_order_operation, llOrderOperation, false);
		textView.setText(textRes);
		if (isRed) {
			textView.setTextColor(getResources().getColor(R.color.red_FF));
		}
		textView.setBackgroundResource(isRed ? R.drawable.btn_shop_order_red : R.drawable.btn_shop_order_gray);
		return textView;
	}
}
