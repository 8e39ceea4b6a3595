/*
 * Builds a screen that turns a checked-out cart into a delayed-payment order. On start it reads
 * the cart id, binds the views and asks the presenter for the checkout, the credit orders and the
 * pay rate. The presenter answers through the View callbacks, which fill the address, the cart
 * list, the count, the total and the order list. The pay rate, the total price and the chosen
 * credit order set the minimum pay (actual price × rate) and the shortfall against the total, and
 * so whether the pay button is enabled. The first pay click submits the order; after success,
 * later clicks open that order's detail.
 */
package com.evnerel.cosmetic.feature.order.generate.delay;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.adapter.DelayOrderAdapter;
import com.evnerel.cosmetic.adapter.GenerateOrderCartAdapter;
import com.evnerel.cosmetic.data.entity.CartRule;
import com.evnerel.cosmetic.data.entity.CheckedCart;
import com.evnerel.cosmetic.data.entity.DetailAddressBean;
import com.evnerel.cosmetic.data.entity.PayParameter;
import com.evnerel.cosmetic.data.entity.ShopOrderBean;
import com.evnerel.cosmetic.utils.DateUtils;
import com.evnerel.cosmetic.utils.ProguardUtils;
import com.evnerel.cosmetic.utils.SingleToast;
import com.evnerel.cosmetic.widget.OnPayClickListener;
import com.evnerel.cosmetic.widget.PayConfirmSheetDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ConstantConditions")
public class GenerateDelayOrderActivity extends AppBaseActivity implements GenerateDelayOrderContract.View,
        View.OnClickListener, OnPayClickListener, DelayOrderAdapter.OnOrderCheckListener {

    /**
     * Request code for the address picker, matched again in onActivityResult.
     */
    private final static int SELECT_ADDRESS_REQUEST = 1;

    /**
     * Zero means no address is chosen, and checkAddress then blocks paying.
     */
    private long mAddressId = 0L;
    /**
     * Stays zero until a submit succeeds; onClick reads it to choose between submitting and
     * opening the order detail, so this screen submits only once.
     */
    private int mOrderId = 0;
    /**
     * Ratio applied to a credit order's actual price; until onGetDelayPayRateSuccess it is zero,
     * so any minimum computed before then is zero.
     */
    private float mPayRate = 0f;
    private long mCartId;
    /**
     * Set only by showTotalPrice; compared against the minimum pay and handed to the pay dialog.
     */
    private BigDecimal mTotalPrice;

    private LinearLayout llEmptyAddressView;
    private LinearLayout llSelectAddressView;
    private TextView tvRcvName;
    private TextView tvRcvPhone;
    private TextView tvRcvAddress;
    private TextView tvCartCount;
    private TextView tvTotalPrice;
    private TextView tvMinPay;
    private TextView tvLackPay;
    private TextView tvGoPay;
    private GenerateOrderCartAdapter mOrderCartAdapter;
    private DelayOrderAdapter mDelayOrderAdapter;

    private GenerateDelayOrderContract.Presenter mGenerateDelayOrderPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_generate_delay_order;
    }

    @Override
    protected void initView(View rootView) {
        // Falls back to 0 when the intent has no "cartId" extra.
        mCartId = getIntent().getLongExtra("cartId", 0L);
        // Views must be bound before the presenter starts, because its callbacks write straight
        // into them.
        initView();

        mGenerateDelayOrderPresenter = new GenerateDelayOrderPresenter(this);
        mGenerateDelayOrderPresenter.checkoutCart(mCartId);
        mGenerateDelayOrderPresenter.getCreditOrder();
        mGenerateDelayOrderPresenter.getDelayOrderRate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 17: 选中了地址；18: 没有可用地址
        if (requestCode == SELECT_ADDRESS_REQUEST && resultCode == 17) {
            // Read as an int and widened to long; 0 if the extra is absent, which checkAddress
            // treats as no address.
            mAddressId = data.getIntExtra("addressId", 0);
            String rcvName = data.getStringExtra("receivedUserName");
            String rcvPhone = data.getStringExtra("receivedUserPhone");
            String rcvAddress = data.getStringExtra("detailedAddress");

            llEmptyAddressView.setVisibility(View.GONE);
            llSelectAddressView.setVisibility(View.VISIBLE);
            tvRcvName.setText(rcvName);
            // The phone number is shown masked, here and in showDefaultAddress.
            tvRcvPhone.setText(ProguardUtils.maskMobile(rcvPhone));
            tvRcvAddress.setText(rcvAddress);
        } else if (requestCode == SELECT_ADDRESS_REQUEST && resultCode == 18) {
            llEmptyAddressView.setVisibility(View.VISIBLE);
            llSelectAddressView.setVisibility(View.GONE);
            mAddressId = 0;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_generate_order_add_address:
            case R.id.ll_generate_order_select_address:
                // Both address rows open the picker with the current id, which is 0 when none is
                // chosen.
                Skip.startSelectAddress(this, mAddressId);
                break;

            case R.id.tv_generate_delay_order_go_pay:
                // A missing address stops both branches and shows a toast.
                if (checkAddress()) {
                    if (mOrderId == 0) {
                        mGenerateDelayOrderPresenter.submitOrder(mCartId, mAddressId);
                    } else {
                        Skip.startOrderDetail(this, mOrderId);
                    }
                }
                break;
        }
    }

    @Override
    public void onPayClick(PayParameter parameter) {
        // Any pay choice just closes this screen; the parameter is not read.
        finish();
    }

    @Override
    public void showDefaultAddress(DetailAddressBean defaultAddress) {
        // An id of 0 is kept as "no address", so the empty view is shown and paying stays blocked.
        mAddressId = defaultAddress.getId();
        if (defaultAddress.getId() == 0) {
            llEmptyAddressView.setVisibility(View.VISIBLE);
            llSelectAddressView.setVisibility(View.GONE);
        } else {
            llEmptyAddressView.setVisibility(View.GONE);
            llSelectAddressView.setVisibility(View.VISIBLE);
            tvRcvName.setText(defaultAddress.getName());
            tvRcvPhone.setText(ProguardUtils.maskMobile(defaultAddress.getMobile()));
            // Joins province, city, area, town and street with single spaces, e.g. "P C A T 12
            // Road".
            String address = defaultAddress.getProvinceName() + " " + defaultAddress.getCityName() + " " + defaultAddress.getAreaName() + " " + defaultAddress.getTownName() + " " + defaultAddress.getAddress();
            tvRcvAddress.setText(address);
        }
    }

    @Override
    public void showCheckedCartList(List<CheckedCart> shoppingCarDisplayList) {
        // Wraps each checked cart in its own CartRule, keeping the list order, because the cart
        // adapter holds CartRule items.
        List<CartRule> cartRules = new ArrayList<>();
        for (CheckedCart cart : shoppingCarDisplayList) {
            CartRule cartRule = new CartRule();
            cartRule.setCart(cart);
            cartRules.add(cartRule);
        }
        mOrderCartAdapter.setData(cartRules);
    }

    @Override
    public void showTotalCount(int count) {
        tvCartCount.setText(String.format(getString(R.string.generate_order_cart_count), count));
    }

    @Override
    public void showTotalPrice(BigDecimal totalPrice) {
        mTotalPrice = totalPrice;
        tvTotalPrice.setText(String.format(getString(R.string.common_price_with_sign), totalPrice));

        // getSelectedOrder is called only when the order list has items.
        if (mDelayOrderAdapter.getItemCount() > 0) {
            // Example: actual price 200 and rate 0.3 give a minimum of 60. With a total of 50 the
            // shortfall shows 10 and the button is disabled; with 80 the shortfall shows 0 and the
            // button is enabled.
            double minPrice = (mDelayOrderAdapter.getSelectedOrder().getActualPrice()).doubleValue() * mPayRate;
            tvMinPay.setText(String.format(getString(R.string.generate_delay_order_min_pay), minPrice));

            // Equality counts as enough, so a total exactly at the minimum enables paying.
            if (minPrice <= mTotalPrice.doubleValue()) {
                tvLackPay.setText(String.format(getString(R.string.common_price_with_sign), 0.0f));
                tvGoPay.setEnabled(true);
            } else {
                tvLackPay.setText(String.format(getString(R.string.common_price_with_sign), minPrice - mTotalPrice.doubleValue()));
                tvGoPay.setEnabled(false);
            }
        }
    }

    @Override
    public void showCreditOrder(List<ShopOrderBean.DataBean> orderDataList) {
        mDelayOrderAdapter.setData(orderDataList);
        // The first order sets the first minimum; an empty list leaves the labels and button as
        // they were.
        if (orderDataList.size() > 0) {
            double minPrice = (orderDataList.get(0).getActualPrice()).doubleValue() * mPayRate;
            tvMinPay.setText(String.format(getString(R.string.generate_delay_order_min_pay), minPrice));

            if (minPrice <= mTotalPrice.doubleValue()) {
                tvLackPay.setText(String.format(getString(R.string.common_price_with_sign), 0.0f));
                tvGoPay.setEnabled(true);
            } else {
                tvLackPay.setText(String.format(getString(R.string.common_price_with_sign), minPrice - mTotalPrice.doubleValue()));
                tvGoPay.setEnabled(false);
            }
        }
    }

    @Override
    public void onSubmitOrderSuccess(String orderNumber, int orderId) {
        // Stored before the dialog is shown, so a later pay click opens the detail and does not
        // submit again.
        mOrderId = orderId;
        PayConfirmSheetDialog payConfirmSheetDialog = new PayConfirmSheetDialog(this);
        // The dialog gets the order number, the id, the current total and a bill label formatted
        // with the current month.
        payConfirmSheetDialog.setOrderInfo("01", orderNumber, orderId, mTotalPrice, String.format(getString(R.string.month_pay_bill), DateUtils.getCurrentMonth()));
        payConfirmSheetDialog.setOnPayClickListener(this);
        payConfirmSheetDialog.show();
    }

    @Override
    public void onGetDelayPayRateSuccess(float payRate) {
        // The rate is only stored; the shown values change at the next showTotalPrice,
        // showCreditOrder or onOrderCheck.
        mPayRate = payRate;
    }

    @Override
    public void onOrderCheck(ShopOrderBean.DataBean data) {
        // Same rule as in showTotalPrice, applied to the order the user just checked.
        double minPrice = (data.getActualPrice()).doubleValue() * mPayRate;
        tvMinPay.setText(String.format(getString(R.string.generate_delay_order_min_pay), minPrice));

        if (minPrice <= mTotalPrice.doubleValue()) {
            tvLackPay.setText(String.format(getString(R.string.common_price_with_sign), 0.0f));
            tvGoPay.setEnabled(true);
        } else {
            tvLackPay.setText(String.format(getString(R.string.common_price_with_sign), minPrice - mTotalPrice.doubleValue()));
            tvGoPay.setEnabled(false);
        }
    }

    /**
     * Binds every view field and sets up the two vertical lists, cart items and credit orders.
     */
    private void initView() {
        llEmptyAddressView = findViewById(R.id.ll_generate_order_add_address);
        llSelectAddressView = findViewById(R.id.ll_generate_order_select_address);
        tvRcvName = findViewById(R.id.tv_generate_order_address_name);
        tvRcvPhone = findViewById(R.id.tv_generate_order_address_phone);
        tvRcvAddress = findViewById(R.id.tv_generate_order_address);
        tvCartCount = findViewById(R.id.tv_generate_delay_order_cart_count);
        tvTotalPrice = findViewById(R.id.tv_generate_delay_order_total_price);
        tvMinPay = findViewById(R.id.tv_generate_delay_order_min_pay);
        tvLackPay = findViewById(R.id.tv_generate_delay_order_lack_pay);
        RecyclerView rvCartList = findViewById(R.id.rv_generate_delay_order_cart_list);
        RecyclerView rvOrderList = findViewById(R.id.rv_generate_delay_order_order_list);
        tvGoPay = findViewById(R.id.tv_generate_delay_order_go_pay);

        LinearLayoutManager managerCart = new LinearLayoutManager(this);
        managerCart.setOrientation(LinearLayoutManager.VERTICAL);
        LinearLayoutManager managerOrder = new LinearLayoutManager(this);
        managerOrder.setOrientation(LinearLayoutManager.VERTICAL);
        rvCartList.setLayoutManager(managerCart);
        // Both adapters start with empty lists and get their data later from the presenter
        // callbacks.
        mOrderCartAdapter = new GenerateOrderCartAdapter(this, null, new ArrayList<CartRule>());
        rvCartList.setAdapter(mOrderCartAdapter);
        rvOrderList.setLayoutManager(managerOrder);
        mDelayOrderAdapter = new DelayOrderAdapter(this, new ArrayList<ShopOrderBean.DataBean>());
        // Makes this activity receive onOrderCheck when an order in the list is checked.
        mDelayOrderAdapter.setOnCheckListener(this);
        rvOrderList.setAdapter(mDelayOrderAdapter);

        ToolbarBuilder.create(this).setTitleText(getTitle().toString()).build();
        llEmptyAddressView.setOnClickListener(this);
        llSelectAddressView.setOnClickListener(this);
        tvGoPay.setOnClickListener(this);
    }

    /**
     * Returns true only for a non-zero address id; otherwise it shows the empty-address toast.
     */
    private boolean checkAddress() {
        if (mAddressId == 0) {
            SingleToast.showToast(R.string.generate_order_address_empty);
            return false;
        }

        return true;
    }
}
