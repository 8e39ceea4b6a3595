/*
 * Renders each shipment group as one card. The card shows a horizontal strip of product images, a
 * carrier and ship-number line, a shipped status with an icon, and a copy button. The images come
 * from every bean in the group, while all the text, the icon and the button's visibility come from
 * the group's first bean. The copy button puts that first bean's ship number on the clipboard.
 */
package com.evnerel.cosmetic.feature.order.logistics;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.OrderLogisticsBean;
import com.evnerel.cosmetic.utils.SingleToast;

import java.util.ArrayList;

/**
 * Each row's data is a whole group of beans sharing one shipment card.
 */
public class OrderLogisticsAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder, ArrayList<OrderLogisticsBean>> {

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createLogisticsHolder(parent);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, ArrayList<OrderLogisticsBean> data) {
        // The cast holds because createViewHolder only ever returns OrderLogisticsHolder
        // instances.
        bindLogisticsHolder((OrderLogisticsHolder) viewHolder,data);
    }

    protected OrderLogisticsHolder createLogisticsHolder(ViewGroup viewGroup){
        return new OrderLogisticsHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_logistics,viewGroup,false));
    }

    protected void bindLogisticsHolder(OrderLogisticsHolder holder,ArrayList<OrderLogisticsBean> data){
        holder.bindData(data);
    }

    public class OrderLogisticsHolder extends BaseViewHolder<ArrayList<OrderLogisticsBean>> implements View.OnClickListener {


        /**
         * Sets up the copy button, the horizontal image strip and its spacing once per holder;
         * fillItems later swaps in the images for each bind.
         */
        private OrderLogisticsHolder(View itemView) {
            super(itemView);
            getView(R.id.tv_order_logistics_copy).setOnClickListener(this);
            RecyclerView rvLogisticsItem = (RecyclerView) getView(R.id.rv_logistics_item);
            rvLogisticsItem.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            rvLogisticsItem.setAdapter(new OrderLogisticsItemAdapter());
            rvLogisticsItem.addItemDecoration(new RecyclerView.ItemDecoration()
            {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
                {
                    // The last image keeps default offsets; every other one gets a right gap of
                    // (width − 3·height)/2. Example: width 900, height 200 gives (900 − 600)/2 =
                    // 150 px, so three images as wide as the strip is tall plus two gaps fill the
                    // width. A strip narrower than three heights gives a negative gap.
                    if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1)
                        super.getItemOffsets(outRect, view, parent, state);
                    else
                        outRect.set(0, 0, (int) ((parent.getWidth() - parent.getHeight() * 3.f) / 2), 0);
                }
                // Only delegates; nothing extra is drawn.
                @Override
                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
                {
                    super.onDraw(c, parent, state);
                }
            });
        }

        @Override
        protected void onBind(ArrayList<OrderLogisticsBean> data) {
            fillItems(data);
        }

        protected void fillItems(ArrayList<OrderLogisticsBean> data) {
            // The group must be non-empty; the activity drops empty groups before they get here.
            OrderLogisticsBean orderLogisticsBean = data.get(0);

            //添加图片数据。
            ArrayList<String> picList = new ArrayList<>();
            for (OrderLogisticsBean logisticsBean : data)
            {
                picList.add(logisticsBean.getPicUrl());
            }
            // A fresh adapter on every bind starts from an empty image list rather than adding
            // onto the images of the card's previous group.
            OrderLogisticsItemAdapter itemAdapter = new OrderLogisticsItemAdapter();
            ((RecyclerView) getView(R.id.rv_logistics_item)).setAdapter(itemAdapter);
            itemAdapter.addData(picList);

            //设置运单号。
            if (orderLogisticsBean.getShipSn() != null)
                getTextView(R.id.tv_order_shipsn).setText(orderLogisticsBean.getShipChannel() + ":" + orderLogisticsBean.getShipSn());
            else
                getTextView(R.id.tv_order_shipsn).setText("");

            // State 0 means shipped ("已发货") with the receive icon and a visible copy button. Any
            // other value means not shipped ("未发货") with the deliver icon and a hidden copy
            // button.
            getTextView(R.id.tv_status).setText(orderLogisticsBean.getState() == 0 ? "已发货" : "未发货");
            getImageView(R.id.iv_1).setImageResource(orderLogisticsBean.getState() == 0 ? R.drawable.ic_order_logistics_receive : R.drawable.ic_order_logistics_deliver);
            getView(R.id.tv_order_logistics_copy).setVisibility(orderLogisticsBean.getState() != 0 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            // Copies the ship number of the first bean in the holder's data field. The button is
            // visible only when that bean's state is 0, and the toast confirms the copy.
            ClipboardManager manager = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            manager.setText(data.get(0).getShipSn());
            SingleToast.showToast("复制成功");
        }
    }
}
