/*
 * Renders coupon cards with the reduction amount, minimum-spend text, name, user-type label and
 * validity period, plus a collect button. Items arrive through the create and bind hooks of
 * BaseRecyclerAdapter. Tapping collect forwards the coupon's id to the NotifyT given at
 * construction, so the collect action itself is left to the caller.
 */
package com.evnerel.cosmetic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.CouponBean;

public class HomeCouponAdapter extends BaseRecyclerAdapter<HomeCouponAdapter.Holder, CouponBean.CouponItemBean> {

    /**
     * Receives the id of the coupon whose collect button was tapped. It is invoked without a null
     * check, so it must be set before any click.
     */
    private NotifyT<Integer> notifier;

    public HomeCouponAdapter(NotifyT<Integer> notifier) {
        this.notifier = notifier;
    }

    @Override
    protected Holder createViewHolder(ViewGroup parent) {
        View sView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_coupon, parent, false);
        return new Holder(sView);
    }

    @Override
    protected void bindViewHolder(Holder holder, final CouponBean.CouponItemBean bean) {
        Context context = holder.itemView.getContext();
        // intValue drops any fraction, so an amount of 99.9 shows as 99.
        String reduction = String.valueOf(bean.getMoney().intValue());
        holder.valueView.setText(reduction);
        // Longer amounts get a smaller font. For example, 1000 has four digits and gets size 26,
        // while 500 keeps 32. Both sizes are in the TextView default unit, scaled pixels.
        if (reduction.length() > 3) {
            holder.valueView.setTextSize(26);
        } else {
            holder.valueView.setTextSize(32);
        }

        holder.limitView.setText(String.format(context.getString(R.string.home_coupon_limit), bean.getFullReduction().intValue()));
        holder.nameView.setText(bean.getName());

        String timeLimit = "";
        // A fixed window is shown only when the effective time is 0. It is built from the text
        // before the first space in the start and end times, joined by a hyphen. Any other value
        // leaves timeLimit empty.
        if (bean.getEffectiveTime() == 0) {
            timeLimit = bean.getStartTime().split(" ")[0] + "-" + bean.getEndTime().split(" ")[0];
        }

        String couponType;
        // User type 0 takes its label from resources and 1 gets a fixed literal. Every other
        // value, negatives included, falls to a second literal.
        switch (bean.getUserType()) {
            case 0:
                couponType = context.getString(R.string.coupon_full_user);
                break;
            case 1:
                couponType = "新用户专享";
                break;
            default:
                couponType = "认证专享";
        }
        holder.typeView.setText(couponType);

        // An empty timeLimit becomes the resource's unlimited text. That happens for a non-zero
        // effective time, or when both date parts are empty.
        if (TextUtils.isEmpty(timeLimit)) {
            timeLimit = context.getString(R.string.home_coupon_unlimit);
        }

        holder.timeLimitView.setText(timeLimit);
        // A new listener capturing this bean is attached on every bind, so a recycled card reports
        // the id of the coupon it currently shows.
        holder.collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifier.notifyT(bean.getId());
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        private TextView valueView;
        private TextView typeView;
        private TextView limitView;
        private TextView timeLimitView;
        private TextView collectView;
        private TextView nameView;

        public Holder(View itemView) {
            super(itemView);
            valueView = itemView.findViewById(R.id.tv_home_coupon_value);
            typeView = itemView.findViewById(R.id.tv_coupon_type);
            limitView = itemView.findViewById(R.id.tv_home_coupon_limit);
            timeLimitView = itemView.findViewById(R.id.tv_home_coupon_time_limit);
            collectView = itemView.findViewById(R.id.tv_tv_home_coupon_collect);
            nameView = itemView.findViewById(R.id.tv_home_coupon_name);
        }
    }
}
