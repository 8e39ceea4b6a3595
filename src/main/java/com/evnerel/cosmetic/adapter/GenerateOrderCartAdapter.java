/*
 * Lists the cart lines of an order being generated, each with image, name, specs, price and
 * quantity, plus an optional activity-rule selector. The presenter holds the currently chosen rule
 * for each cart id. A row shows that rule's amount when a rule with an id is chosen, and otherwise
 * the cart's own price. Rows with more than one rule show a selector that opens one shared dialog,
 * which is wired to the same presenter. The dialog is configured with the row's cart id and rules
 * just before it is shown. setData swaps the list and rebinds every row.
 */
package com.evnerel.cosmetic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.ActivityRule;
import com.evnerel.cosmetic.data.entity.CartRule;
import com.evnerel.cosmetic.data.entity.CheckedCart;
import com.evnerel.cosmetic.feature.order.generate.GenerateOrderContract;
import com.evnerel.cosmetic.utils.ScreenUtils;
import com.evnerel.cosmetic.widget.ActivityRuleSelectDialog;

import java.util.List;

public class GenerateOrderCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private GenerateOrderContract.Presenter presenter;
    private List<CartRule> cartRules;
    private RequestOptions requestOptions;
    /**
     * One dialog serves all rows; each click reconfigures it with that row's cart id and rules
     * before showing it.
     */
    private ActivityRuleSelectDialog ruleDialog;

    public GenerateOrderCartAdapter(Context context, GenerateOrderContract.Presenter presenter,
                                    @NonNull List<CartRule> cartRules) {
        this.mContext = context;
        this.cartRules = cartRules;
        this.presenter = presenter;
        this.requestOptions = new RequestOptions();
        // transform returns a new options object, so the result is assigned back; corners use 4dp
        // converted to pixels.
        this.requestOptions = requestOptions.transform(new RoundedCorners(ScreenUtils.dp2px(4)));
        this.ruleDialog = new ActivityRuleSelectDialog(context);
        this.ruleDialog.setPresenter(presenter);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_generate_order_cart,
                parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        final CheckedCart cart = cartRules.get(position).getCart();
        final List<ActivityRule> rules = cartRules.get(position).getRuleList();
        // 图片
        Glide.with(mContext).load(cart.getPicUrl()).apply(requestOptions).into(h.picView);
        StringBuilder specs = new StringBuilder();
        // Each spec is followed by a space, e.g. ["50ml","red"] gives "50ml red ".
        for (String spec : cart.getSpecifications()) {
            specs.append(spec).append(" ");
        }
        h.nameView.setText(cart.getGoodsName());
        h.specView.setText(specs.toString());
        // The presenter is asked on every bind, so a rebind shows the price for whichever rule it
        // currently holds for this cart.
        ActivityRule activityRule = presenter.getActivityRule(cart.getId());
        // A rule without an id counts as no rule chosen, and the cart's own price is shown
        // instead.
        if (activityRule != null && activityRule.getId() != null) {
            h.priceView.setText(String.format(mContext.getString(R.string.common_price_with_sign),
                    activityRule.getAmount()));
        } else {
            h.priceView.setText(String.format(mContext.getString(R.string.common_price_with_sign),
                    cart.getPrice()));
        }
        h.countView.setText(String.format(mContext.getString(R.string.generate_order_count_with_x),
                cart.getNumber()));
        // With zero or one rule there is nothing to choose, so the selector is hidden; visibility
        // is set in both branches because holders are recycled.
        if (rules == null || rules.size() <= 1) {
            h.ruleSelectLayout.setVisibility(View.GONE);
        } else {
            h.ruleSelectLayout.setVisibility(View.VISIBLE);
            // 活动规则选择
            h.ruleSelectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ruleDialog.setCartId(cart.getId());
                    ruleDialog.setRules(rules);
                    ruleDialog.show();
                }
            });
            // The result is dereferenced directly, so here the presenter must return a rule for
            // every cart id that has more than one rule.
            String selectName = presenter.getActivityRule(cart.getId()).getName();
            h.ruleNameView.setText(selectName);
        }
    }

    @Override
    public int getItemCount() {
        return cartRules.size();
    }

    /**
     * Keeps the given list by reference; notifyDataSetChanged rebinds every visible row.
     */
    public void setData(@NonNull List<CartRule> cartRules) {
        this.cartRules = cartRules;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per inflated item so binding does no view searches.
     */
    static class Holder extends RecyclerView.ViewHolder {
        private ImageView picView;
        private TextView nameView;
        private TextView specView;
        private TextView priceView;
        private TextView countView;
        private ConstraintLayout ruleSelectLayout;
        private TextView ruleNameView;
        Holder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.iv_generate_order_cart_pic);
            nameView = itemView.findViewById(R.id.tv_generate_order_cart_name);
            specView = itemView.findViewById(R.id.tv_generate_order_cart_spec);
            priceView = itemView.findViewById(R.id.tv_generate_order_cart_price);
            countView = itemView.findViewById(R.id.tv_generate_order_cart_count);
            ruleSelectLayout = itemView.findViewById(R.id.cl_generate_order_cart_rule_select);
            ruleNameView = itemView.findViewById(R.id.tv_generate_order_cart_rule_name);
        }
    }

}
