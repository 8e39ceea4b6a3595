/*
 * Lists the ActivityRule choices for one cart as single-choice check boxes and tracks the chosen
 * row in selectedPosition. setPresenter and setCartId must be called before setData, because
 * setData asks the presenter for the rule already applied to that cart and preselects the matching
 * row. A click moves the selection and refreshes only the old and new rows with a payload. That
 * payload goes through onBindPayload, which updates just the check box. getSelectedRule then reads
 * the chosen rule back from the base data.
 */
package com.evnerel.cosmetic.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.ActivityRule;
import com.evnerel.cosmetic.feature.order.generate.GenerateOrderContract;

import java.util.List;

public class ActivityRuleSelectAdapter extends BaseRecyclerAdapter {

    private GenerateOrderContract.Presenter presenter;
    private long cartId;
    private int selectedPosition;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object bean) {
        bindRule((Holder) holder, (ActivityRule) bean);
    }

    @Override
    public void onBindPayload(RecyclerView.ViewHolder holder, Object bean, @NonNull List payloads) {
        bindRulePayload((Holder) holder, (ActivityRule) bean, payloads);
    }

    public void setPresenter(GenerateOrderContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setCartId(long cartId) {
        this.cartId = cartId;
    }

    protected Holder createHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_rule_select, parent, false);
        return new Holder(view);
    }

    protected void bindRule(Holder holder, ActivityRule bean) {

        holder.nameView.setText(bean.getName());
        // A row is checked exactly when its adapter position equals selectedPosition, so only one
        // row is ever checked.
        holder.checkBox.setChecked(holder.getAdapterPosition() == selectedPosition);
    }

    public void bindRulePayload(Holder holder, ActivityRule bean, @NonNull List<Object> payloads) {
        // A payload rebind touches only the check box and leaves the name text as it was.
        holder.checkBox.setChecked(holder.getAdapterPosition() == selectedPosition);

    }

    @Override
    public void setData(List beans) {
        super.setData(beans);
        // With one rule or none, the selection is set to 0 without asking the presenter. With two
        // or more, presenter must be set and must return a non-null rule for cartId.
        if (beans.size() > 1) {
            // Preselect the rule already chosen for this cart
            for (int i = 0; i < beans.size(); i++) {
                ActivityRule rule = (ActivityRule) beans.get(i);
                Long ruleId = rule.getId();
                // If no rule id matches, the loop ends without assigning, and selectedPosition
                // keeps its previous value.
                if (ruleId != null && ruleId.equals(presenter.getActivityRule(cartId).getId())) {
                    selectedPosition = i;
                    break;
                }
            }
        } else {
            selectedPosition = 0;
        }
    }

    @Override
    public void onItemClick(int position) {
        // Saves the old position first so that both the unchecked row and the newly checked row
        // are refreshed. Clicking the row that is already selected notifies that row twice.
        int oldSelectedPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(oldSelectedPosition, "SelectedStateChange");
        notifyItemChanged(selectedPosition, "SelectedStateChange");
    }

    public ActivityRule getSelectedRule() {
        // With empty data this throws, because position 0 has no element.
        return (ActivityRule) data.get(selectedPosition);
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private CheckBox checkBox;

        Holder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_rule_select_name);
            checkBox = itemView.findViewById(R.id.cb_rule_select);
        }


    }
}
