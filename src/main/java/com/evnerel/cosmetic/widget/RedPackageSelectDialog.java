/*
 * Bottom sheet that lets the user apply or decline a red-package balance against a payment and
 * reports the choice as a display label. Two check boxes act as a mutually exclusive pair. Every
 * change ends by passing getSelectionLabel() to the registered listener, whether it comes from a
 * tap, from the loaded account balance or from setUsedAmount. On first show the sheet is expanded
 * and the account balance is fetched, which fills balance and selectedAmount and updates the
 * amount text. Callers read the outcome through isUseRedPackage and getSelectedAmount after
 * confirm or close dismisses the sheet.
 */
package com.evnerel.cosmetic.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.UserAccount;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * 红包选择
 */
public class RedPackageSelectDialog extends BottomSheetDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener {

    /**
     * Amount to deduct. It stays the BigDecimal.ZERO instance until loadBalance or setUsedAmount
     * assigns it, and onShow uses that to decide whether to fetch.
     */
    private BigDecimal selectedAmount = BigDecimal.ZERO;
    /**
     * Upper bound for setUsedAmount; replaced by the account balance once it is loaded.
     */
    private BigDecimal balance = BigDecimal.ZERO;
    /**
     * The amount left to pay, a cent above what setUsedAmount was last asked for. Compared with
     * the loaded balance in loadBalance to cap the deduction just below it.
     */
    private BigDecimal minAmount;
    /**
     * Pending account fetch, kept so onDismiss can cancel it.
     */
    private Disposable balanceSubscription;
    private OnRedPackageSelectChangeListener changeListener;

    private LinearLayout amountContainer;
    private CheckBox useCheckBox, notUseCheckBox;
    private TextView amountText;

    public RedPackageSelectDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.layout_pay_red_package_select);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnShowListener(this);
        amountContainer = findViewById(R.id.ll_red_package_amount);
        amountText = findViewById(R.id.tv_red_package_amount);
        useCheckBox = findViewById(R.id.cb_red_package_use);
        notUseCheckBox = findViewById(R.id.cb_red_package_not_use);
        Objects.<View>requireNonNull(findViewById(R.id.iv_pay_red_package_close)).setOnClickListener(this);
        Objects.<View>requireNonNull(findViewById(R.id.btn_pay_red_package_confirm)).setOnClickListener(this);
        CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps the pair exclusive. The other box is set to the opposite state with its
                // listener detached, so that setChecked does not fire this callback again and
                // bounce back. Example: checking use silently unchecks not-use, then the listener
                // is notified once.
                if (buttonView.getId() == useCheckBox.getId()) {
                    notUseCheckBox.setOnCheckedChangeListener(null);
                    notUseCheckBox.setChecked(!isChecked);
                    notUseCheckBox.setOnCheckedChangeListener(this);
                } else {
                    useCheckBox.setOnCheckedChangeListener(null);
                    useCheckBox.setChecked(!isChecked);
                    useCheckBox.setOnCheckedChangeListener(this);
                }
                // Qualified with the outer class because the local variable of the same name
                // shadows the field here.
                if (RedPackageSelectDialog.this.changeListener != null) {
                    RedPackageSelectDialog.this.changeListener.onSelectionChanged(getSelectionLabel());
                }
            }
        };
        useCheckBox.setOnCheckedChangeListener(changeListener);
        notUseCheckBox.setOnCheckedChangeListener(changeListener);
    }

    /**
     * 添加红包选择改变监听
     */
    public void setOnSelectChangeListener(OnRedPackageSelectChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cancels an unfinished balance fetch so its callback does not update the views or notify
        // the listener after the sheet is gone.
        if (balanceSubscription != null && !balanceSubscription.isDisposed()) {
            balanceSubscription.dispose();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        BottomSheetDialog sheetDialog = (BottomSheetDialog) dialog;
        final FrameLayout bottomSheet = sheetDialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // Posted so the expand runs on a later turn of the UI message queue, after showing has
            // finished, opening the sheet at full height.
            bottomSheet.post(new Runnable() {
                @Override
                public void run() {
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }
        // Reference comparison: it is true only while selectedAmount is still the BigDecimal.ZERO
        // constant itself. The balance is fetched on first show, but not again once a different
        // instance has been assigned.
        if (selectedAmount == BigDecimal.ZERO) {
            loadBalance();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirm and close both only dismiss; the choice already lives in the check boxes and
            // selectedAmount.
            case R.id.btn_pay_red_package_confirm:
            case R.id.iv_pay_red_package_close:
                dismiss();
                break;
        }
    }

    /**
     * 设置余额
     */
    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    /**
     * 加载红包余额
     */
    private void loadBalance() {
        balanceSubscription = DataManager.getInstance().getUserAccount().subscribe(new Consumer<UserAccount>() {
            @Override
            public void accept(UserAccount userAccount) {
                setBalance(userAccount.getBalance());
                // Starts from the whole balance, then trims it below minAmount.
                selectedAmount = balance = userAccount.getBalance();
                // A zero balance hides the amount row and selects not-use, which through the check
                // box listener also unchecks use. Any other balance shows the row again, which
                // setUsedAmount hid if it came before the balance.
                if (selectedAmount.floatValue() == 0) {
                    amountContainer.setVisibility(View.GONE);
                    notUseCheckBox.setChecked(true);
                } else {
                    amountContainer.setVisibility(View.VISIBLE);
                    // Examples: balance 30 and minAmount 30 give 29.99; balance 50 and minAmount
                    // 30 give 29.99. Balance 20 and minAmount 30 keep 20 and leave the boxes as
                    // they are.
                    if (minAmount.compareTo(selectedAmount) == 0) {
                        selectedAmount = selectedAmount.subtract(new BigDecimal("0.01"));
                        useCheckBox.setChecked(true);
                    } else if (minAmount.compareTo(selectedAmount) < 0) {
                        selectedAmount = minAmount.subtract(new BigDecimal("0.01"));
                        useCheckBox.setChecked(true);
                    }
                }
                amountText.setText(String.format(getContext().getString(R.string.pay_red_package_holder), selectedAmount));
                if (changeListener != null) {
                    changeListener.onSelectionChanged(getSelectionLabel());
                }
            }
        }, new Consumer<Throwable>() {
            // Failures are ignored: balance, selectedAmount and the views keep their previous
            // values.
            @Override
            public void accept(Throwable e) {

            }
        });
    }

    /**
     * 设置红包抵消金额
     */
    public void setUsedAmount(BigDecimal amount) {
        // Callers ask for the amount left to pay less a cent, which loadBalance caps the balance to.
        minAmount = amount.add(new BigDecimal("0.01"));
        // Clamps the request to the balance: with balance 20, amount 35 gives 20 and amount 10
        // gives 10.
        selectedAmount = balance.compareTo(amount) < 0 ? balance : amount;
        // Zero hides the amount row and forces not-use; a nonzero amount leaves visibility and the
        // boxes unchanged.
        if (selectedAmount.floatValue() == 0) {
            amountContainer.setVisibility(View.GONE);
            notUseCheckBox.setChecked(true);
        }
        amountText.setText(String.format(getContext().getString(R.string.pay_red_package_holder), selectedAmount));
        if (changeListener != null) {
            changeListener.onSelectionChanged(getSelectionLabel());
        }
    }

    /**
     * Label for the listener: the not-use string when that box is checked, otherwise
     * selectedAmount formatted into the negative money template.
     */
    private String getSelectionLabel() {
        if (notUseCheckBox.isChecked()) {
            return getContext().getString(R.string.pay_not_use_red_package);
        }
        return String.format(getContext().getString(R.string.common_money_rmb_negative), selectedAmount);
    }

    /**
     * 是否使用红包
     */
    public boolean isUseRedPackage() {
        // Returns false rather than throwing when the use box is absent.
        return useCheckBox != null && useCheckBox.isChecked();
    }

    /**
     * 获取使用的红包金额
     */
    public BigDecimal getSelectedAmount() {
        return selectedAmount;
    }

    /**
     * 红包选择改变监听
     */
    public interface OnRedPackageSelectChangeListener {
        void onSelectionChanged(String label);
    }
}
