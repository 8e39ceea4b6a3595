/*
 * Shows a bottom sheet that lists coupons plus an appended no-coupon entry, lets the user tick
 * one, and reports the pick on confirm. The constructor adds to the caller's list, chooses the
 * first selection, and wires a RecyclerView whose rows compare each item by reference against the
 * shared selectedCoupon field. Tapping a row changes that field and redraws all rows. The submit
 * button passes the field to the listener and dismisses, while the close icon dismisses without
 * reporting.
 */
package com.evnerel.cosmetic.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.CouponBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 选择优惠券弹窗
 */
public class CouponSelectDialog extends BottomSheetDialog implements DialogInterface.OnShowListener, View.OnClickListener {

    /**
     * Receives the final choice only when the submit button is tapped; tapping a row does not
     * reach it.
     */
    private OnItemClickListener<CouponBean.CouponItemBean> itemClickListener;
    /**
     * Shared by the row binder, the row click handler and the submit handler; after construction
     * it always refers to one of the list's own objects.
     */
    private CouponBean.CouponItemBean selectedCoupon;

    public CouponSelectDialog(@NonNull Context context, List<CouponBean.CouponItemBean> couponItemBeanList,
                              OnItemClickListener<CouponBean.CouponItemBean> itemClickListener) {
        super(context);
        this.itemClickListener = itemClickListener;
        //末尾添加不使用优惠券选项
        CouponBean.CouponItemBean item = new CouponBean.CouponItemBean();
        item.setId(0);  //id为0时表示不使用优惠券
        item.setName("不使用优惠券");
        item.setMoney(BigDecimal.ZERO);
        // Appends to the caller's list, so that list must be mutable, and the caller sees the
        // extra entry afterwards.
        couponItemBeanList.add(item);
        // After the append, a size of 1 means no real coupons: two coupons give size 3 and the
        // first coupon is preselected, while an empty list gives size 1 and the no-coupon entry is
        // selected.
        if (couponItemBeanList.size() > 1) {
            selectedCoupon = couponItemBeanList.get(0);
        } else {  //没有可用优惠券
            selectedCoupon = item;
        }
        setContentView(R.layout.dialog_coupon_select);
        ImageView ivClose = findViewById(R.id.iv_close);
        TextView tvSubmit = findViewById(R.id.tv_submit);
        RecyclerView recyclerView = findViewById(R.id.rv_select_coupon);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        BaseRecyclerAdapter<BaseViewHolder<CouponBean.CouponItemBean>, CouponBean.CouponItemBean> adapter =
                new BaseRecyclerAdapter<BaseViewHolder<CouponBean.CouponItemBean>, CouponBean.CouponItemBean>(couponItemBeanList) {
            @NonNull
            @Override
            protected BaseViewHolder<CouponBean.CouponItemBean> createViewHolder(ViewGroup parent) {
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_select, parent, false);
                return new BaseViewHolder<CouponBean.CouponItemBean>(inflate) {
                    @Override
                    protected void onBind(CouponBean.CouponItemBean item) {
                        getTextView(R.id.tv_content).setText(buildCouponLabel(item));
                        // This is a reference comparison, so two beans with equal fields still
                        // count as different rows.
                        if (item == selectedCoupon) {
                            getImageView(R.id.iv_check).setImageResource(R.drawable.choice_s);
                        } else {
                            getImageView(R.id.iv_check).setImageResource(R.drawable.ic_uncheck);
                        }
                    }
                };
            }

            @Override
            protected void bindViewHolder(BaseViewHolder<CouponBean.CouponItemBean> holder, CouponBean.CouponItemBean item) {
                holder.bindData(item);
            }
        };

        //设置选择监听
        adapter.setOnItemClickListener(new OnItemClickListener<CouponBean.CouponItemBean>() {
            @Override
            public void onItemClick(CouponBean.CouponItemBean item, @Nullable String param) {
                selectItem(item, param);
            }

            // Skips the redraw when the tapped row is already selected; the param argument is
            // ignored.
            public void selectItem(CouponBean.CouponItemBean item, @Nullable String param) {
                if (selectedCoupon != item) {
                    selectedCoupon = item;
                    // Redraws every row so the old row loses its check mark and the new one gains
                    // it.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        recyclerView.setAdapter(adapter);

        ivClose.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    /**
     * 拼接优惠券详细信息
     */
    public String buildCouponLabel(CouponBean.CouponItemBean couponItem) {
        String name = couponItem.getName(); //优惠券名称
        // The no-coupon entry is recognised by its name, not by its id of 0, and gets no reduction
        // text.
        if ("不使用优惠券".equals(name)) {
            return name;
        }
        // Formats the threshold and the discount through the coupon_reduction string resource and
        // appends the result to the name; a null name becomes an empty prefix.
        String reduction = getContext().getString(R.string.coupon_reduction,
                couponItem.getFullReduction(), couponItem.getMoney());
        return (name == null ? "" : name) + reduction;
    }

    //弹窗展示时将底部弹窗设为展开状态
    @Override
    public void onShow(DialogInterface dialog) {
        // Finds the sheet container by the design library's id and posts a task that forces it
        // fully expanded once the current layout pass has run.
        FrameLayout bottomSheet = ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.post(new Runnable() {
                @Override
                public void run() {
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Close only dismisses. Submit reports selectedCoupon with an empty param and then
        // dismisses. Any other view returns early and leaves the dialog open.
        switch (v.getId()) {
            case R.id.iv_close:
                break;
            case R.id.tv_submit:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(selectedCoupon, "");
                }
                break;
            default:
                return;
        }
        dismiss();
    }

    public CouponBean.CouponItemBean getSelectedCoupon() {
        return selectedCoupon;
    }
}
