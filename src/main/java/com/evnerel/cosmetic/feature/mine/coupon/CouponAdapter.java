/*
 * Binds coupon rows in one of several modes, chosen by the type passed to the constructor. Types 0
 * and -1 use the available layout with an enabled button; any other type uses a second layout with
 * a disabled button, labelled used for type 1 and deprecated otherwise. On a tap, type 0 opens the
 * page matching the coupon's scope and type -1 sends a claim request. Each ItemHolder sets its
 * layout and button state when it is created, since these depend only on the adapter's type;
 * bindCoupon then fills in each coupon's text and logo.
 */
package com.evnerel.cosmetic.feature.mine.coupon;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.CouponBean;
import com.evnerel.cosmetic.data.remote.RemoteError;
import com.evnerel.cosmetic.utils.SingleToast;

import java.util.List;

public class CouponAdapter extends BaseRecyclerAdapter {
    /**
     * Set once by the constructor, which overwrites this -1 default.
     */
    private int type = -1;
    /**
     * True for type 0 or -1. It selects the row layout, the button state and the logo placeholder.
     */
    private boolean isAvailable;
    /**
     * One centerInside option object shared by every row's Glide load.
     */
    private RequestOptions requestOptions = new RequestOptions()
            .centerInside();

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createItemHolder(parent);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        // The casts hold because holders come only from createItemHolder and the rows are
        // CouponItemBean items.
        bindItem((ItemHolder) holder, (CouponBean.CouponItemBean)data);
    }

    /**
     * Both callers pass null here and fill the rows later with setData or addData.
     */
    CouponAdapter(List<CouponBean.CouponItemBean> dataList, int type) {
        super(dataList);
        this.type = type;
        isAvailable = type == 0 || type == -1;
        setEmptyLayout(R.layout.layout_empty);
    }

    protected ItemHolder createItemHolder(ViewGroup parent) {
        return new ItemHolder(parent);
    }

    protected void bindItem(ItemHolder holder, CouponBean.CouponItemBean item) {
        holder.bindData(item);
    }


    public class ItemHolder extends BaseViewHolder implements View.OnClickListener {

        ItemHolder(ViewGroup parent) {
            // The layout is chosen by isAvailable. The click listener and button state are set
            // once here because they depend on the adapter's type, not on the coupon bound later.
            super(LayoutInflater.from(parent.getContext()).inflate(isAvailable ? R.layout.item_coupon : R.layout.item_coupon2, parent, false));

            if (isAvailable) getTextView(R.id.tv_submit).setOnClickListener(this);

            if (isAvailable) {
                getTextView(R.id.tv_submit).setEnabled(true);
                if (type == -1) {
                    getTextView(R.id.tv_submit).setText(R.string.home_coupon_get_now);
                }
            } else {
                getTextView(R.id.tv_submit).setEnabled(false);
                // Only type 1 gets the used label; any other unavailable type shows deprecated.
                if (type == 1) {
                    getTextView(R.id.tv_submit).setText(R.string.used);
                } else {
                    getTextView(R.id.tv_submit).setText(R.string.deprecated);
                }
            }
        }

        @Override
        protected void onBind(Object data) {
            bindCoupon((CouponBean.CouponItemBean) data);
        }

        protected void bindCoupon(CouponBean.CouponItemBean item) {
            Context context = itemView.getContext();
            ImageView iv_coupon_logo = getImageView(R.id.iv_coupon_logo);
            TextView tv_coupon_period = getTextView(R.id.tv_coupon_period);
            TextView tv_coupon_value = getTextView(R.id.tv_coupon_value);
            TextView tv_coupon_reduction = getTextView(R.id.tv_coupon_reduction);

            // 有效期
            if (item.getEndTime() == null) {
                // A null end time counts as having no validity limit; otherwise the start and end
                // times are shown joined by a dash, as the bean returns them.
                tv_coupon_period.setText("无限制");
            } else {
                tv_coupon_period.setText(item.getStartTime() + "-" + item.getEndTime());
            }
            // The amount is cut to an integer for the big value, so 15.8 shows as ¥15. The span
            // from 0 to 1 draws only the currency sign at 0.46 of the text size.
            SpannableString spannableString = new SpannableString("¥" + String.valueOf(item.getMoney().intValue()));
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.46f);
            spannableString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_coupon_value.setText(spannableString);
            // The reduction line gets the money value as it is, not the truncated one.
            tv_coupon_reduction.setText(context.getString(R.string.coupon_reduction_no_rmb, item.getFullReduction(), item.getMoney()));
            int couponType = item.getCouponType();
            int userType = item.getUserType();
            // userType 0 takes the general label and 1 its own; any other value falls to the third
            // label. couponType works the same way, with any value above 2 meaning a single-item
            // coupon.
            getTextView(R.id.tv_coupon_type).setText(userType == 0 ? context.getString(R.string.coupon_full_user) : userType == 1 ? "新用户专享" : "认证专享");
            getTextView(R.id.tv_coupon_title).setText(couponType == 0 ? "全场通用优惠券" : couponType == 1 ? "分类优惠券" : couponType == 2 ? "品牌优惠券" : "单品优惠券");
            getTextView(R.id.tv_coupon_desc).setText(item.getName());

            // The placeholder is grey for unavailable coupons and the normal logo otherwise.
            Glide.with(iv_coupon_logo).load(item.getImageurl())
                    .apply(requestOptions.placeholder(isAvailable ? R.drawable.ic_coupon_logo : R.drawable.ic_coupon_logo_gray))
                    .into(iv_coupon_logo);
        }

        @Override
        public void onClick(View v) {
            if (type == 0) {
                //将优惠券使用范围的类型分为可以跳转的页面：
                //工单类型，0-全部商品 1-分类商品 2-品牌 3-单品
                int couponType = ((CouponBean.CouponItemBean) data).getCouponType();
                // Navigation starts from the app's top activity, since the holder has no activity
                // reference of its own.
                Activity activity = App.getInstance().getTopActivity();
                if (couponType == 0) {   //全场通用
                    Skip.startMain(activity, 1);
                } else if (couponType == 1) { //1-分类商品
                    // For a category coupon, getCetogoryId is passed as the category along with
                    // the coupon's name and 0L. For a single-item coupon below, the same id opens
                    // a goods detail.
                    Skip.startCategoryDetail(activity,
                            ((CouponBean.CouponItemBean) data).getName(),
                            ((CouponBean.CouponItemBean) data).getCetogoryId(),
                            0L
                    );
                } else if (couponType == 2) { //2-品牌

                } else if (couponType == 3) { //3-单品
                    Skip.startGoodsDetail(activity, ((CouponBean.CouponItemBean) data).getCetogoryId());
                }
            } else if (type == -1) {
                // 抢优惠券
                CouponBean.CouponItemBean item = (CouponBean.CouponItemBean) data;
                // Claim errors go to RemoteError::showError. A success only shows a toast; the
                // list is not reloaded.
                DataManager.getInstance().claimCoupon(((CouponBean.CouponItemBean) data).getId()).subscribe(
                        it -> handleClaimResult((BaseBean<Object>) it),
                        RemoteError::showError);
            }
        }

        void handleClaimResult(BaseBean<Object> bean) {
            SingleToast.showToast(R.string.home_coupon_collect_success);
        }
    }
}
