/*
 * Binds each shop order to a list row and routes the row's buttons and taps to the presenter given
 * at construction. The outer adapter only inflates item_shop_order and forwards binding to
 * ShopOrderItemHolder. The holder fills time, status, quantities, price and a nested goods list,
 * then shows or hides action buttons from the order's handle options and status. Button clicks,
 * row clicks and touches on the nested list all land in the holder, which dispatches by view id.
 * Cancel and confirm open a dialog here first; the other actions call the presenter directly.
 */
package com.evnerel.cosmetic.feature.order.item;

import android.content.Context;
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

import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.HandleOptionBean;
import com.evnerel.cosmetic.data.entity.ShopOrderBean;
import com.evnerel.cosmetic.feature.order.OrderHelper;
import com.evnerel.cosmetic.widget.CommonDialog;
import com.evnerel.cosmetic.widget.OnPasswordInputListener;
import com.evnerel.cosmetic.widget.PayPasswordInputSheetDialog;

public class OrderTypeItemAdapter extends BaseRecyclerAdapter<OrderTypeItemAdapter.ShopOrderItemHolder, ShopOrderBean.DataBean> {

    private OrderTypeFragmentContract.Presenter presenter;

    private Context mContext;

    /**
     * mContext is used for inflating rows, reading strings, building the nested layout manager and
     * creating both dialogs.
     */
    OrderTypeItemAdapter(Context context, OrderTypeFragmentContract.Presenter presenter) {
        this.mContext = context;
        this.presenter = presenter;
    }

    /**
     * Both hooks are protected, so a subclass can replace inflation or binding by overriding
     * createItemHolder or bindItemHolder.
     */
    @Override
    protected ShopOrderItemHolder createViewHolder(ViewGroup parent) {
        return createItemHolder(parent);
    }

    protected ShopOrderItemHolder createItemHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the holder's view itself; the parent
        // only supplies layout params.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_order, parent, false);

        return new ShopOrderItemHolder(itemView);
    }

    @Override
    protected void bindViewHolder(ShopOrderItemHolder viewHolder, ShopOrderBean.DataBean data) {
        bindItemHolder(viewHolder, data);
    }

    protected void bindItemHolder(ShopOrderItemHolder itemHolder, ShopOrderBean.DataBean data) {
        itemHolder.bindData(data);
    }

    /**
     * Views and listeners are set once in the constructor, while bind reruns for every order shown
     * in a recycled row.
     */
    class ShopOrderItemHolder extends BaseViewHolder<ShopOrderBean.DataBean> implements View.OnClickListener, View.OnTouchListener {

        private final RecyclerView goodsList;

        private final TextView addTimeView;

        private final TextView statusView;

        private final TextView deleteButton;

        private final TextView cancelButton;

        private final TextView payButton;

        private final TextView commentButton;

        private final TextView confirmButton;

        private final TextView logisticsButton;

        private final TextView rebuyButton;

        private final TextView deliveryButton;

        private final TextView numberView;

        private final TextView totalPriceView;

        private final TextView typeView;

        ShopOrderItemHolder(View itemView) {
            super(itemView);

            goodsList = getView(R.id.rv_order_goods);

            addTimeView = getView(R.id.tv_order_add_time);

            statusView = getView(R.id.tv_order_status);

            deleteButton = getView(R.id.tv_order_delete);

            cancelButton = getView(R.id.tv_order_cancel);

            payButton = getView(R.id.tv_order_pay);

            commentButton = getView(R.id.tv_order_comment);

            confirmButton = getView(R.id.tv_order_confirm);

            logisticsButton = getView(R.id.tv_order_logistics);

            rebuyButton = getView(R.id.tv_order_rebuy);

            deliveryButton = getView(R.id.tv_order_delivery);

            numberView = getView(R.id.tv_order_number);

            totalPriceView = getView(R.id.tv_order_total_price);

            typeView = getView(R.id.tv_order_type);

            // The nested goods list is auto-measured so it takes the height of all its items
            // inside the row. Its touch listener lets taps on goods open the order detail, and the
            // list is kept unfocusable.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
            ((LinearLayoutManager)layoutManager).setAutoMeasureEnabled(true);
            goodsList.setLayoutManager(layoutManager);
            goodsList.setOnTouchListener(this);
            goodsList.setFocusable(false);

            deleteButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            payButton.setOnClickListener(this);
            commentButton.setOnClickListener(this);
            confirmButton.setOnClickListener(this);
            logisticsButton.setOnClickListener(this);
            rebuyButton.setOnClickListener(this);
            deliveryButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        protected void onBind(ShopOrderBean.DataBean data) {
            bind(data);
        }

        protected void bind(ShopOrderBean.DataBean data) {
            // The base adapter gives the row its own click listener before each bind; the row's
            // taps are taken back here, so they reach the default case of onClick.
            itemView.setOnClickListener(this);
            addTimeView.setText(data.getAddTime());

            int orderStatus = data.getOrderStatus();

            OrderHelper.setStatusColor(mContext, statusView, orderStatus);

            statusView.setText(data.getOrderStatusName());

            // Counts units, not lines: goods with numbers 2 and 3 give 5, and an empty list gives
            // 0. The goods list must not be null, since it is iterated here and handed to the
            // nested adapter.
            int numberSize = 0;
            for (ShopOrderBean.DataBean.GoodsListBean bean : data.getGoodsList()) {
                numberSize += bean.getNumber();
            }
            numberView.setText(mContext.getString(R.string.order_goods_size, numberSize));

            String totalPrice = mContext.getString(R.string.common_price_with_sign, data.getActualPrice());
            SpannableString spannableString = new SpannableString(totalPrice);
            // The first character and the last three are drawn at 13dp (true selects dip units),
            // and the rest keeps the view's text size. With text such as ¥128.00 that shrinks ¥
            // and .00. The formatted text needs at least three characters, or the second span's
            // start goes negative and setSpan throws.
            spannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int length = spannableString.length();
            spannableString.setSpan(new AbsoluteSizeSpan(13, true), length - 3, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            totalPriceView.setText(spannableString);

            typeView.setText(data.getOrderTypeName());

            // A fresh adapter is built on every bind, so a recycled row shows only the current
            // order's goods.
            goodsList.setAdapter(new OrderGoodsItemAdapter(mContext, data.getGoodsList()));
            HandleOptionBean handleOption = data.getHandleOption();
            // With no handle options, the action buttons are all hidden.
            if(handleOption != null) {
                deleteButton.setVisibility(handleOption.isDelete() ? View.VISIBLE: View.GONE);
                cancelButton.setVisibility(handleOption.isCancel() ? View.VISIBLE:  View.GONE);
                payButton.setVisibility(handleOption.isPay() ? View.VISIBLE:  View.GONE);
                commentButton.setVisibility(handleOption.isComment() ? View.VISIBLE:  View.GONE);
                confirmButton.setVisibility(handleOption.isConfirm() ? View.VISIBLE:  View.GONE);
                logisticsButton.setVisibility(handleOption.isExpress() ? View.VISIBLE:  View.GONE);
                // the rebuy button is always hidden
                handleOption.isRebuy();
                rebuyButton.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
                logisticsButton.setVisibility(View.GONE);
                rebuyButton.setVisibility(View.GONE);
            }

            // Set apart from the handle options: the delivery button shows for status 201 or 202
            // even when handleOption is null, and leads to confirmReceipt.
            deliveryButton.setVisibility(orderStatus == 201 ||
                    orderStatus == 202 ? View.VISIBLE:  View.GONE);
        }

        @Override
        public void onClick(View v) {
            // data is the order last bound to this holder; with no presenter or no bound order,
            // every tap is ignored.
            if(presenter == null || data == null) {
                return;
            }

            // The row itself, and any view without a listed id, falls to the default case and
            // opens the detail.
            switch (v.getId()) {
                case R.id.tv_order_delete:
                    presenter.delete(data.getOrderId());
                    break;
                case R.id.tv_order_cancel:
                    // Cancel is confirmed here before the presenter is called, whereas the
                    // presenter shows the confirmation for delete.
                    new CommonDialog.Builder(mContext)
                            .setContent(R.string.order_cancel_confirm)
                            .setRightButton(R.string.confirm, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    presenter.cancel(data.getOrderId());
                                }
                            })
                            .setLeftButton(R.string.common_cancel, null)
                            .setCancelable(true)
                            .show();
                    break;
                case R.id.tv_order_pay:
                    // The order serial number fills applyOrderAction's goodsName argument, so the
                    // pay sheet uses it as the name.
                    presenter.applyOrderAction(data.getOrderSn(),data.getOrderId(), data.getActualPrice());
                    break;
                case R.id.tv_order_comment:
                    presenter.toComment(data.getOrderId());
                    break;
                case R.id.tv_order_confirm:
                    // The confirm button asks for the pay password and sends it through
                    // updateOrder, which calls payOrder. The delivery button below goes to
                    // confirmReceipt instead.
                    PayPasswordInputSheetDialog dialog = new PayPasswordInputSheetDialog(mContext);
                    dialog.setPasswordInputListener(new OnPasswordInputListener() {
                        @Override
                        public void onPasswordEntered(String pwd) {
                            presenter.updateOrder(data.getOrderId(), pwd);

                        }
                    });
                    dialog.show();
                    break;
                case R.id.tv_order_logistics:
                    presenter.toLogistics(data.getOrderId());
                    break;
                case R.id.tv_order_rebuy:
                    presenter.setGoods(data.getGoodsList());
                    break;
                case R.id.tv_order_delivery:
                    presenter.confirmReceipt(data.getOrderId());
                    break;
                default:
                    presenter.toDetail(data.getOrderId());
                    break;
            }

        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Fires for every gesture that ends on the nested list, a drag included. Returning
            // false leaves the event unconsumed, so the list still handles it.
            int action = event.getAction();
            if(action == MotionEvent.ACTION_UP) {
                presenter.toDetail(data.getOrderId());
            }

            return false;
        }
    }
}
