/*
 * Order-confirmation screen for the cart whose id comes from the intent. It builds a
 * GenerateOrderPresenter, asks it for the cart and the red-package balance, and fills its views
 * through the View callbacks the presenter calls back. The payable amount shown is totalPrice
 * minus the selected coupon's money, minus the chosen red-package amount when one is in use. This
 * figure is recomputed in showTotalPrice, the coupon callback and both red-package listeners.
 * addressId holds the current address (0 for none) and is updated by the address-picker result,
 * presenter data and EventBus address events. The pay button checks the address and ID number,
 * then either submits through the presenter or, once showPaySheet has set payType, opens the order
 * detail.
 */
package com.evnerel.cosmetic.feature.order.generate;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.adapter.GenerateOrderCartAdapter;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.entity.CartRule;
import com.evnerel.cosmetic.data.entity.CouponBean;
import com.evnerel.cosmetic.data.entity.DetailAddressBean;
import com.evnerel.cosmetic.data.entity.EditAddressSuccessBean;
import com.evnerel.cosmetic.data.entity.PayParameter;
import com.evnerel.cosmetic.data.entity.UserInfo;
import com.evnerel.cosmetic.data.event.DeleteAddressEvent;
import com.evnerel.cosmetic.utils.ChannelUtils;
import com.evnerel.cosmetic.utils.ProguardUtils;
import com.evnerel.cosmetic.utils.SingleToast;
import com.evnerel.cosmetic.widget.CouponSelectDialog;
import com.evnerel.cosmetic.widget.MixPaySheetDialog;
import com.evnerel.cosmetic.widget.OnPayClickListener;
import com.evnerel.cosmetic.widget.RedPackageSelectDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GenerateOrderActivity
        extends AppBaseActivity
        implements View.OnClickListener, GenerateOrderContract.View {
    /**
     * 0 means no address is chosen; checkAddress then blocks payment and the add-address row is
     * shown.
     */
    private long addressId = 0;
    private TextView addressNameText;
    private TextView addressPhoneText;
    private TextView addressText;
    private TextView totalPriceText;
    private LinearLayout addAddressLayout;
    private LinearLayout selectAddressLayout;
    private GenerateOrderContract.Presenter presenter;
    private TextView cartCountText;
    private GenerateOrderCartAdapter cartAdapter;
    private TextView creditLineText;
    private long cartId;
    private TextView goPayButton;
    private ConstraintLayout idAuthLayout;
    private EditText idAuthEdit;
    /**
     * Stays 0 until showPaySheet stores the order mode. A non-zero value makes the pay button open
     * the order detail instead of submitting another order.
     */
    private int payType = 0;
    /**
     * Created on the first showCoupons. The red-package listeners, showPaySheet and submission
     * call getSelectedCoupon() on it directly, so they rely on showCoupons having run before them.
     */
    private CouponSelectDialog couponDialog;
    private TextView couponReductionText;
    private EditText remarkEdit;
    /**
     * Total before any coupon or red package, as given by the presenter; every displayed amount is
     * derived from it.
     */
    private BigDecimal totalPrice;
    /**
     * Created lazily, either by a tap on the red-package row or by showRedPackageMoney; both paths
     * install the same price-recomputing listener.
     */
    private RedPackageSelectDialog redPackageDialog;
    private TextView redPackageReductionText;
    /**
     * Set by updateCreditLine; while it is false, tapping the credit row opens authentication.
     */
    private boolean creditAvailable = false;

    /**
     * 设置布局资源
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_generate_order;
    }

    /**
     * 初始化
     */
    @Override
    protected void initView(View view) {
        // Registering with EventBus before the loads start means address events are received for
        // as long as the screen lives.
        EventBus.getDefault().register(this);
        cartId = getIntent().getLongExtra("cartId", 0);
        // The presenter must exist before initView, because initView hands it to the cart adapter.
        // initView must run before loadCart so the callbacks find their views bound.
        presenter = new GenerateOrderPresenter(this);
        initView();
        presenter.loadCart(cartId);
        presenter.loadRedPackage();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from delivering to a screen that is
        // being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the address picker started from onClick. Result 17 brings the chosen
        // address in the extras; result 18 resets to the add-address state with no address.
        if (requestCode == 1 && resultCode == 17) {
            // The id arrives as an int extra and is widened into the long field.
            addressId = data.getIntExtra("addressId", 0);
            String receivedUserName = data.getStringExtra("receivedUserName");
            String receivedUserPhone = data.getStringExtra("receivedUserPhone");
            String detailedAddress = data.getStringExtra("detailedAddress");
            String idNo = data.getStringExtra("idNo");

            addAddressLayout.setVisibility(View.GONE);
            selectAddressLayout.setVisibility(View.VISIBLE);
            addressNameText.setText(receivedUserName);
            addressPhoneText.setText(ProguardUtils.maskMobile(receivedUserPhone));
            addressText.setText(detailedAddress);

            // The ID number is copied into the field even while the ID section is hidden, so it is
            // ready if showIdAuth reveals it.
            idAuthEdit.setText(idNo);
        } else if (requestCode == 1 && resultCode == 18) {
            addAddressLayout.setVisibility(View.VISIBLE);
            selectAddressLayout.setVisibility(View.GONE);
            addressId = 0;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_generate_order_add_address:
            case R.id.ll_generate_order_select_address:
                // Both address rows open the picker with the current id, which may be 0.
                Skip.startSelectAddress(this, addressId);
                break;
            case R.id.ll_order_coupon:
                if (couponDialog != null) {
                    couponDialog.show();
                }
                break;
            case R.id.ll_order_red_package_select:
                if (redPackageDialog == null) {
                    redPackageDialog = new RedPackageSelectDialog(this);
                    redPackageDialog.setOnSelectChangeListener(new RedPackageSelectDialog.OnRedPackageSelectChangeListener() {
                        @Override
                        public void onSelectionChanged(String reductionString) {
                            redPackageReductionText.setText(reductionString);

                            // The price after the coupon; the red package is taken off this
                            // amount.
                            BigDecimal oldTotalPrice = totalPrice.subtract(couponDialog.getSelectedCoupon().getMoney());

                            if (redPackageDialog.isUseRedPackage()) {
                                BigDecimal after = oldTotalPrice.subtract(redPackageDialog.getSelectedAmount());

                                // A red package bigger than the remaining price would give a
                                // negative amount, so it is shown as zero.
                                if (after.floatValue() < 0) {
                                    after = BigDecimal.ZERO;
                                }

                                totalPriceText.setText(String.format(getString(R.string.common_price_with_sign), after));
                            } else {
                                totalPriceText.setText(String.format(getString(R.string.common_price_with_sign), oldTotalPrice));
                            }
                        }
                    });
                }

                // The red package is capped at the total minus (coupon + 0.01), so at least 0.01
                // stays to pay. For example, a total of 100 with a coupon of 20 gives a cap of
                // 79.99.
                redPackageDialog.setUsedAmount(totalPrice.subtract(couponDialog.getSelectedCoupon().getMoney().add(new BigDecimal(0.01))));
                redPackageDialog.show();
                break;
            case R.id.rl_generate_order_credit:
                // Tapping the credit row does nothing while credit is available; otherwise it
                // sends the user to authentication.
                if (!creditAvailable) {
                    Skip.startAuth(this);
                }
                break;
            case R.id.tv_generate_order_go_pay:
                // Validation stops at the first failure, and each check shows its own toast.
                if (!checkAddress() || !checkIdAuth()) {
                    return;
                }

                if (payType == 0) {
                    String remark = remarkEdit.getText().toString();

                    // 没有显示身份证
                    if (idAuthLayout.getVisibility() == View.GONE) {
                        // The variant is chosen by whether the ID section is visible, which only
                        // showIdAuth turns on.
                        presenter.submitOrder(cartId, addressId, couponDialog.getSelectedCoupon().getId(), remark);
                    } else {
                        presenter.submitOrderWithIdNo(cartId, addressId, couponDialog.getSelectedCoupon().getId(), remark, idAuthEdit.getText().toString());
                    }
                } else {
                    // Reached after showPaySheet has stored the order mode, so a second tap opens
                    // that order instead of creating a new one.
                    Skip.startOrderDetail(this, payType);
                }

                break;
        }
    }

    @Override
    public void showAddress(DetailAddressBean address) {
        addressId = address.getId();
        // An address id of 0 from the presenter means the user has none, so the add-address row is
        // offered instead.
        if (address.getId() == 0) {
            addAddressLayout.setVisibility(View.VISIBLE);
            selectAddressLayout.setVisibility(View.GONE);
        } else {
            addAddressLayout.setVisibility(View.GONE);
            selectAddressLayout.setVisibility(View.VISIBLE);
            addressNameText.setText(address.getName());
            addressPhoneText.setText(ProguardUtils.maskMobile(address.getMobile()));
            // The province, city, area, town and street parts are joined with single spaces into
            // one line.
            String addressStr = address.getProvinceName() + " " + address.getCityName() + " " + address.getAreaName()
                    + " " + address.getTownName() + " " + address.getAddress();
            addressText.setText(addressStr);
        }

        // The ID field is prefilled only when it is shown and the address has an ID number, so an
        // empty value never overwrites what the user typed.
        if (idAuthLayout.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(address.getIdNo())) {
                idAuthEdit.setText(address.getIdNo());
            }
        }
    }

    @Override
    public void showCartRules(List<CartRule> rules) {
        cartAdapter.setData(rules);
    }

    @Override
    public void showCartCount(int cartCount) {
        cartCountText.setText(String.format(getString(R.string.generate_order_cart_count), cartCount));
    }

    @Override
    public void showTotalPrice(BigDecimal totalPrice) {
        // The total is stored first because the dialogs and listeners read it later. If coupons
        // have not arrived yet, the undiscounted total stays on screen.
        this.totalPrice = totalPrice;
        totalPriceText.setText(String.format(getString(R.string.common_price_with_sign), totalPrice));

        if (couponDialog != null) {
            couponReductionText.setText(couponDialog.buildCouponLabel(couponDialog.getSelectedCoupon()));

            BigDecimal oldTotalPrice = this.totalPrice.subtract(couponDialog.getSelectedCoupon().getMoney());

            // For example, a total of 100, coupon 20 and red package 30 show 50; with a red
            // package of 90 the result would be negative, so 0 is shown.
            if (redPackageDialog != null && redPackageDialog.isUseRedPackage()) {
                BigDecimal after = oldTotalPrice.subtract(redPackageDialog.getSelectedAmount());
                if (after.floatValue() < 0) {
                    after = BigDecimal.ZERO;
                }

                totalPriceText.setText(String.format(getString(R.string.common_price_with_sign), after));
            } else {
                totalPriceText.setText(String.format(getString(R.string.common_price_with_sign), oldTotalPrice));
            }
        }
    }

    @Override
    public void showCoupons(List<CouponBean.CouponItemBean> coupons) {
        // The dialog is built once; later calls with a new coupon list leave the existing dialog
        // unchanged.
        if (couponDialog == null) {
            couponDialog = new CouponSelectDialog(this, coupons, new OnItemClickListener<CouponBean.CouponItemBean>() {
                @Override
                public void onItemClick(CouponBean.CouponItemBean data, String label) {
                    applyCoupon(data, label);
                }

                // Picking a coupon updates its label, lowers the red-package cap to the
                // post-coupon price less 0.01, and recomputes the displayed amount. A negative
                // result is shown as 0.01 on this path.
                public void applyCoupon(CouponBean.CouponItemBean data, String label) {
                    couponReductionText.setText(couponDialog.buildCouponLabel(data));

                    // 优惠券用掉后的价格

                    BigDecimal oldTotalPrice = totalPrice.subtract(data.getMoney());
                    // 优惠券用掉后剩余最多可以用红包的钱数
                    if (redPackageDialog != null) {
                        redPackageDialog.setUsedAmount(oldTotalPrice.subtract(new BigDecimal(0.01)));
                    }

                    if (redPackageDialog != null && redPackageDialog.isUseRedPackage()) {
                        BigDecimal after =  oldTotalPrice.subtract(redPackageDialog.getSelectedAmount());

                        if (after.floatValue() < 0) {
                            after = new BigDecimal(0.01);
                        }

                        totalPriceText.setText(String.format(getString(R.string.common_price_with_sign), after));
                    } else {
                        totalPriceText.setText(String.format(getString(R.string.common_price_with_sign), oldTotalPrice));
                    }
                }
            });
        }
    }

    @Override
    public void updateCreditLine() {
        // Nothing can be compared until showTotalPrice has stored the total.
        if (totalPrice == null) {
            return;
        }

        UserInfo userInfo = CoreData.getCurrentUserInfo();
        // Credit counts as available only if the user has credit and the remaining credit line
        // covers the total before coupon and red package.
        if (!userInfo.isCredit() || userInfo.getRestLine().doubleValue() < totalPrice.doubleValue()) {
            // Insufficient credit shows a red message with the auth icon and clears
            // creditAvailable, so a tap on the row opens authentication.
            creditLineText.setText(R.string.generate_order_credit_not_enough);
            creditLineText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.iv_generate_order_go_auth, 0);
            creditLineText.setTextColor(ContextCompat.getColor(this, R.color.red_FF));
            creditAvailable = false;

        } else {
            // When credit is enough, the remaining line is shown in grey with no icon.
            creditLineText.setText(String.format(getString(R.string.generate_order_credit), userInfo.getRestLine()));
            creditLineText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            creditLineText.setTextColor(ContextCompat.getColor(this, R.color.gray_99));
            creditAvailable = true;
        }
    }

    @Override
    public void showPaySheet(String orderId, int orderMode) {
        // Storing the order mode switches the pay button into its open-order-detail branch.
        this.payType = orderMode;
        MixPaySheetDialog sheetDialog = new MixPaySheetDialog(this);
        sheetDialog.setUseRedPackage(redPackageDialog != null && redPackageDialog.isUseRedPackage());
        // The amount handed to the sheet is the total minus the coupon. Red-package use goes to
        // the sheet separately, as a flag.
        sheetDialog.setPayInfo("01", orderId, orderMode, totalPrice.subtract(couponDialog.getSelectedCoupon().getMoney()), orderId);
        sheetDialog.setOnPayClickListener(new OnPayClickListener() {
            @Override
            public void onPayClick(PayParameter payParameter) {
                Skip.startPay(GenerateOrderActivity.this, payParameter);
                // The screen finishes once payment starts, so going back does not return to an
                // already submitted order.
                finish();
            }
        });
        sheetDialog.show();
    }

    @Override
    public void showIdAuth() {
        idAuthLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRedPackageMoney(BigDecimal money) {
        // With a null or zero balance the red-package row is hidden and no dialog is created.
        if (money != null && money.floatValue() != 0) {
            if (redPackageDialog == null) {
                redPackageDialog = new RedPackageSelectDialog(this);
                redPackageDialog.setOnSelectChangeListener(new RedPackageSelectDialog.OnRedPackageSelectChangeListener() {
                    @Override
                    public void onSelectionChanged(String reductionString) {
                        redPackageReductionText.setText(reductionString);

                        BigDecimal oldTotalPrice = totalPrice.subtract(couponDialog.getSelectedCoupon().getMoney());

                        if (redPackageDialog.isUseRedPackage()) {
                            BigDecimal after = oldTotalPrice.subtract(redPackageDialog.getSelectedAmount());

                            if (after.floatValue() < 0) {
                                after = BigDecimal.ZERO;
                            }

                            totalPriceText.setText(String.format(getString(R.string.common_price_with_sign), after));
                        } else {
                            totalPriceText.setText(String.format(getString(R.string.common_price_with_sign), oldTotalPrice));
                        }
                    }
                });
            }

            redPackageDialog.setBalance(money);
            // The balance is set first, then the cap, using the same total - (coupon + 0.01) rule
            // as onClick.
            redPackageDialog.setUsedAmount(totalPrice.subtract(couponDialog.getSelectedCoupon().getMoney().add(new BigDecimal(0.01))));
        } else {
            findViewById(R.id.ll_order_red_package_select).setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteAddressEvent(DeleteAddressEvent event) {
        // Only the deletion of the address currently shown resets the screen to the add-address
        // state.
        if (event.getId() == addressId) {
            addAddressLayout.setVisibility(View.VISIBLE);
            selectAddressLayout.setVisibility(View.GONE);
            addressId = 0;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyAddressEvent(EditAddressSuccessBean bean) {
        // The edit is applied when it concerns the current address, or when none is chosen yet.
        // For example, with addressId 0 an edit of address 7 makes 7 current. getAddressId() must
        // be numeric text, or parseInt throws.
        if (Integer.parseInt(bean.getAddressId()) != addressId && addressId != 0) {
            return;
        }
        addAddressLayout.setVisibility(View.GONE);
        selectAddressLayout.setVisibility(View.VISIBLE);
        addressId = Integer.parseInt(bean.getAddressId());
        addressNameText.setText(bean.getData().getName());
        addressPhoneText.setText(ProguardUtils.maskMobile(bean.getData().getMobile()));
        addressText.setText(bean.getData().getDetailedAddress());
    }

    /**
     * Binds the views, shows or hides the credit row by ChannelUtils.hideCredit, wires the click
     * listeners and sets the toolbar title.
     */
    private void initView() {
        addAddressLayout = (LinearLayout) findViewById(R.id.ll_generate_order_add_address);

        selectAddressLayout = (LinearLayout) findViewById(R.id.ll_generate_order_select_address);
        addressNameText = (TextView) findViewById(R.id.tv_generate_order_address_name);
        couponReductionText = (TextView) findViewById(R.id.tv_coupon_reduction);
        addressPhoneText = (TextView) findViewById(R.id.tv_generate_order_address_phone);
        addressText = (TextView) findViewById(R.id.tv_generate_order_address);
        cartCountText = (TextView) findViewById(R.id.tv_generate_order_cart_count);
        totalPriceText = (TextView) findViewById(R.id.tv_generate_order_total_price);
        creditLineText = (TextView) findViewById(R.id.tv_generate_order_credit_line);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_generate_order_cart_list);
        goPayButton = findViewById(R.id.tv_generate_order_go_pay);
        idAuthLayout = findViewById(R.id.cl_generate_order_id_auth);
        idAuthEdit = findViewById(R.id.et_generate_order_id_auth);
        remarkEdit = findViewById(R.id.et_generate_order_remark);
        redPackageReductionText = findViewById(R.id.tv_red_package_reduction);

        if (ChannelUtils.hideCredit) {
            findViewById(R.id.rl_generate_order_credit).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_generate_order_credit).setVisibility(View.VISIBLE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter starts empty and is given the presenter; showCartRules fills it later.
        cartAdapter = new GenerateOrderCartAdapter(this, presenter, new ArrayList<CartRule>());
        recyclerView.setAdapter(cartAdapter);

        findViewById(R.id.rl_generate_order_credit).setOnClickListener(this);
        addAddressLayout.setOnClickListener(this);
        selectAddressLayout.setOnClickListener(this);
        // The add-address row stays hidden until showAddress or an address result decides which
        // row to show.
        addAddressLayout.setVisibility(View.GONE);

        // 设置标题
        ToolbarBuilder.create(this).setTitleRes(R.string.generate_order_title).build();
        goPayButton.setOnClickListener(this);
    }

    /**
     * An addressId of 0 blocks payment with a toast.
     */
    private boolean checkAddress() {
        if (addressId == 0) {
            SingleToast.showToast(R.string.generate_order_address_empty);
            return false;
        }
        return true;
    }

    /**
     * A hidden ID section always passes. When it is shown, any non-empty text passes, because only
     * emptiness is checked.
     */
    private boolean checkIdAuth() {
        if (idAuthLayout.getVisibility() == View.GONE) {
            return true;
        }

        if (TextUtils.isEmpty(idAuthEdit.getText().toString())) {
            SingleToast.showToast(R.string.generate_order_id_auth_need);
            return false;
        }

        return true;
    }

}
