/*
 * Shows a bottom sheet that lists marketing activity rules in a vertical list. On confirm it hands
 * the adapter's selected rule and the current cart id to the order presenter, then closes. The
 * constructor starts the list empty, and setRules, setPresenter and setCartId fill it in later.
 * setPresenter and setCartId also pass their values on to the adapter, so the rows and the confirm
 * path share one presenter and one cart id. onShow expands the sheet fully once its container has
 * been laid out.
 */
package com.evnerel.cosmetic.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.adapter.ActivityRuleSelectAdapter;
import com.evnerel.cosmetic.data.entity.ActivityRule;
import com.evnerel.cosmetic.feature.order.generate.GenerateOrderContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * @ClassName ActivityRuleSelectDialog
 * @Description 营销活动选择Dialog
 */
public class ActivityRuleSelectDialog extends BottomSheetDialog implements
        DialogInterface.OnShowListener, View.OnClickListener {

    private ActivityRuleSelectAdapter adapter;
    private GenerateOrderContract.Presenter presenter;
    /**
     * Stays 0 until setCartId is called, and is sent as-is to applyActivityRule on confirm.
     */
    private long cartId;

    public ActivityRuleSelectDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_activity_rule_select);
        // requireNonNull makes a view missing from the layout fail here with NullPointerException,
        // not later on the first click.
        Objects.<View>requireNonNull(findViewById(R.id.iv_activity_rule_select_close)).setOnClickListener(this);
        Objects.<View>requireNonNull(findViewById(R.id.tv_activity_rule_select_sure)).setOnClickListener(this);
        RecyclerView rv = findViewById(R.id.rv_activity_rule_select);
        LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        Objects.requireNonNull(rv).setLayoutManager(lm);
        adapter = new ActivityRuleSelectAdapter();
        // An empty list lets the adapter bind before setRules supplies the real rules.
        adapter.setData(new ArrayList<>());
        Objects.requireNonNull(rv).setAdapter(adapter);
    }

    @Override
    public void onShow(final DialogInterface dialog) {
        BottomSheetDialog d = (BottomSheetDialog) dialog;
        // design_bottom_sheet is the container BottomSheetDialog wraps the content in, and its
        // BottomSheetBehavior controls the expanded or collapsed state.
        final FrameLayout sheet = d.findViewById(R.id.design_bottom_sheet);
        if (sheet != null) {
            // Posting defers the state change until the sheet view has been laid out, so the
            // behavior acts on measured sizes.
            sheet.post(new Runnable() {
                @Override
                public void run() {
                    BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_activity_rule_select_close:
                dismiss();
                break;
            case R.id.tv_activity_rule_select_sure:
                // The dialog keeps no selection of its own; the adapter is the only holder of the
                // chosen rule.
                ActivityRule rule = adapter.getSelectedRule();
                // Without a presenter the dialog still closes, and the choice is dropped.
                if (presenter != null) {
                    presenter.applyActivityRule(cartId, rule);
                }
                dismiss();
                break;
        }
    }

    public void setPresenter(GenerateOrderContract.Presenter presenter) {
        this.presenter = presenter;
        adapter.setPresenter(presenter);
    }

    public void setRules(List<ActivityRule> rules) {
        adapter.setData(rules);
    }

    public void setCartId(long cartId) {
        this.cartId = cartId;
        adapter.setCartId(cartId);
    }
}
