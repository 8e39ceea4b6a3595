/*
 * Renders each shop order in a list as a card and routes the card's buttons to an
 * OrderTypeFragmentContract.Presenter. The adapter inflates item_shop_order into a
 * ShopOrderItemHolder, whose constructor looks up its views once and makes the holder the listener
 * for every button, for the whole card and for touches on the nested goods list. bindData fills
 * the card from a ShopOrderBean.DataBean and decides which buttons show. onClick and onTouch then
 * read that same bound order to pick the presenter call.
 */
package com.evnerel.cosmetic.feature.mine.order.item;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.base.BaseRecyclerAdapter;
import com.evnerel.cosmetic.base.BaseViewHolder;
import com.evnerel.cosmetic.data.entity.HandleOptionBean;
import com.evnerel.cosmetic.feature.mine.order.OrderHelper;
import com.evnerel.cosmetic.feature.mine.order.ShopOrderBean;
import com.evnerel.cosmetic.widget.OnPasswordInputListener;
import com.evnerel.cosmetic.widget.PayPasswordInputSheetDialog;

/**
 * Holds the context used for inflating and string lookup, and the presenter that every holder's
 * clicks call; both come from the constructor and are not reassigned afterwards.
 */
public class OrderTypeItemAdapter extends BaseRecyclerAdapter<OrderTypeItemAdapter.ShopOrderItemHolder, ShopOrderBean.DataBean> {
    private Context mContext;
    private OrderTypeFragmentContract.Presenter presenter;

    OrderTypeItemAdapter(Context mContext, OrderTypeFragmentContract.Presenter presenter) {
        this.mContext = mContext;
        this.presenter = presenter;
    }

    @Override
    protected ShopOrderItemHolder getHolder(ViewGroup parent) {
        // Inflates with attachToRoot false because the RecyclerView attaches the row itself;
        // passing parent still applies the layout's root params.
        return new ShopOrderItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shop_order, parent, false));
    }

    @Override
    protected void bindHolder(ShopOrderItemHolder holder, ShopOrderBean.DataBean data) {
        holder.setData(data);
    }

    class ShopOrderItemHolder extends BaseViewHolder<ShopOrderBean.DataBean> implements View.OnClickListener, View.OnTouchListener {

        final RecyclerView rvOrderGoods;
        final TextView addTime;
        final TextView orderStatus;
        final TextView tvOrderDelete;
        final TextView tvOrderCancel;
        final TextView tvOrderPay;
        final TextView tvOrderComment;
        final TextView tvOrderConfirm;
        final TextView tvOrderLogistics;
        final TextView tvOrderRebuy;
        final TextView tvOrderDelivery;
        final TextView tvOrderNumber;
        final TextView tvOrderTotalPrice;
        final TextView tvOrderType;


        ShopOrderItemHolder(View itemView) {
            super(itemView);

            rvOrderGoods = getView(R.id.rv_order_goods);
            addTime = getView(R.id.tv_order_add_time);
            orderStatus = getView(R.id.tv_order_status);
            tvOrderDelete = getView(R.id.tv_order_delete);
            tvOrderCancel = getView(R.id.tv_order_cancel);
            tvOrderPay = getView(R.id.tv_order_pay);
            tvOrderComment = getView(R.id.tv_order_comment);
            tvOrderConfirm = getView(R.id.tv_order_confirm);
            tvOrderLogistics = getView(R.id.tv_order_logistics);
            tvOrderRebuy = getView(R.id.tv_order_rebuy);
            tvOrderDelivery = getView(R.id.tv_order_delivery);
            tvOrderNumber = getView(R.id.tv_order_number);
            tvOrderTotalPrice = getView(R.id.tv_order_total_price);
            tvOrderType = getView(R.id.tv_order_type);

            // The goods list sits inside an outer list row, so auto-measure lets it take the
            // height of its own items.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setAutoMeasureEnabled(true);
            rvOrderGoods.setLayoutManager(layoutManager);
            // Touches on the goods list go to onTouch, so a tap on the goods still opens the order
            // detail.
            rvOrderGoods.setOnTouchListener(this);
            rvOrderGoods.setFocusable(false);
            tvOrderDelete.setOnClickListener(this);
            tvOrderCancel.setOnClickListener(this);
            tvOrderPay.setOnClickListener(this);
            tvOrderComment.setOnClickListener(this);
            tvOrderConfirm.setOnClickListener(this);
            tvOrderLogistics.setOnClickListener(this);
            tvOrderRebuy.setOnClickListener(this);
            tvOrderDelivery.setOnClickListener(this);
            // A tap on the card itself falls to the default branch of onClick and opens the
            // detail.
            itemView.setOnClickListener(this);
        }

        @Override
        protected void bindData(ShopOrderBean.DataBean data) {
            addTime.setText(data.getAddTime());

            int statusCode = data.getOrderStatus();
            OrderHelper.setOrderStatusColor(mContext, orderStatus, statusCode);
            orderStatus.setText(data.getOrderStatusName());

            // Sums unit quantities, not the number of goods lines: lines with 2 and 3 units give
            // 5. getGoodsList must not be null, or the loop throws.
            int totalNumber = 0;
            for (ShopOrderBean.DataBean.GoodsListBean goodsListBean : data.getGoodsList()) {
                totalNumber += goodsListBean.getNumber();
            }
            tvOrderNumber.setText(mContext.getString(R.string.order_goods_size, totalNumber));
            String priceText = mContext.getString(R.string.common_price_with_sign, data.getActualPrice());
            // Smaller text for the leading currency sign and the trailing decimal part
            SpannableString tvOrderPriceSpan = new SpannableString(priceText);
            // Both spans are 13dp (the true flag selects dip units), and the rest of the text
            // keeps the TextView's own size. For a six-character price the spans cover index 0 to
            // 1 and index 3 to 6. The end span starts at length minus 3, so the text must be at
            // least three characters long.
            tvOrderPriceSpan.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvOrderPriceSpan.setSpan(new AbsoluteSizeSpan(13, true), tvOrderPriceSpan.length() - 3, tvOrderPriceSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvOrderTotalPrice.setText(tvOrderPriceSpan);
            tvOrderType.setText(data.getOrderTypeName());

            // A fresh goods adapter is built on each bind, so a recycled row never shows the
            // previous order's goods.
            OrderGoodsItemAdapter orderGoodsItemAdapter = new OrderGoodsItemAdapter(mContext, data.getGoodsList());
            rvOrderGoods.setAdapter(orderGoodsItemAdapter);

            HandleOptionBean handleOption = data.getHandleOption();
            // With no handle option the option-driven buttons are hidden.
            if (handleOption != null) {
                // Each button mirrors one flag of the handle option.
                tvOrderDelete.setVisibility(handleOption.isDelete() ? View.VISIBLE : View.GONE);
                tvOrderCancel.setVisibility(handleOption.isCancel() ? View.VISIBLE : View.GONE);
                tvOrderPay.setVisibility(handleOption.isPay() ? View.VISIBLE : View.GONE);
                tvOrderComment.setVisibility(handleOption.isComment() ? View.VISIBLE : View.GONE);
                tvOrderConfirm.setVisibility(handleOption.isConfirm() ? View.VISIBLE : View.GONE);
                // Logistics follows the confirm flag rather than a flag of its own, so it shows
                // exactly when confirm does.
                tvOrderLogistics.setVisibility(handleOption.isConfirm() ? View.VISIBLE : View.GONE);
                // Rebuy stays hidden whatever the option says
                tvOrderRebuy.setVisibility(handleOption.isRebuy() ? View.GONE : View.GONE);
            } else {
                // Every button is reset here too, because a recycled row could otherwise keep the
                // buttons of its last order.
                tvOrderDelete.setVisibility(View.GONE);
                tvOrderCancel.setVisibility(View.GONE);
                tvOrderPay.setVisibility(View.GONE);
                tvOrderComment.setVisibility(View.GONE);
                tvOrderConfirm.setVisibility(View.GONE);
                tvOrderLogistics.setVisibility(View.GONE);
                tvOrderRebuy.setVisibility(View.GONE);
            }
            // Delivery ignores the handle option; it shows only for status codes 201 and 202.
            tvOrderDelivery.setVisibility((statusCode == 201 || statusCode == 202) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Stops any button from acting before an order is bound or when no presenter was
            // given.
            if (presenter == null || data == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_order_cancel:
                    // Cancel asks for confirmation first. The presenter is called only from the
                    // positive button, while the negative button or a back press just closes the
                    // dialog.
                    new AlertDialog.Builder(mContext)
                            .setTitle(R.string.order_cancel_confirm)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    presenter.cancel(data.getOrderId());
                                }
                            })
                            .setNegativeButton(R.string.common_cancel, null)
                            .setCancelable(true).create().show();
                    break;
                case R.id.tv_order_delete:
                    // Delete goes straight to the presenter with no confirmation dialog.
                    presenter.delete(data.getOrderId());
                    break;
                case R.id.tv_order_confirm:
                    // Confirm collects a payment password in a sheet dialog and passes it to the
                    // presenter with the order id once input completes.
                    PayPasswordInputSheetDialog dialog =
                            new PayPasswordInputSheetDialog(mContext);
                    dialog.setPasswordInputListener(new OnPasswordInputListener() {
                        @Override
                        public void onPasswordInputComplete(String passwordStr) {
                            presenter.confirm(data.getOrderId(), passwordStr);
                        }
                    });
                    dialog.show();
                    break;
                case R.id.tv_order_pay:
                    // Pay passes the actual price, the same value shown in the total text.
                    presenter.pay(data.getOrderSn(), data.getOrderId(), data.getActualPrice());
                    break;
                case R.id.tv_order_rebuy:
                    presenter.rebuy();
                    break;
                case R.id.tv_order_comment:
                    presenter.commit(data.getOrderId());
                    break;
                case R.id.tv_order_logistics:
                    presenter.logistics(data.getShipChannel(), data.getOrderSn());
                    break;
                case R.id.tv_order_delivery:
                    presenter.requestDelivery(data.getOrderId());
                    break;
                default:
                    // Reached only by a tap on the card itself, the one registered view without a
                    // case of its own.
                    presenter.checkDetail(data.getOrderId());
                    break;
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_UP opens the detail. Returning false leaves every event to the goods
            // list's own handling.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                presenter.checkDetail(data.getOrderId());
            }
            return false;
        }
    }
}
