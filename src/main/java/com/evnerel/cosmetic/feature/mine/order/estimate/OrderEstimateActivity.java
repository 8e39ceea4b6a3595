/*
 * Hosts the rating screen for one order: it reads the order id from the intent, sets up a list of
 * per-goods rating rows and a presenter, and wires a submit toolbar action. A submit collects the
 * rows from the adapter, shows a loading dialog and hands them to the presenter. The presenter's
 * success or failure callback closes the dialog, and on success an order-state event is posted and
 * the screen finishes. Photo picker results come back through onActivityResult and are routed to
 * the adapter.
 */
package com.evnerel.cosmetic.feature.mine.order.estimate;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.base.BaseActivityT;
import com.evnerel.cosmetic.base.models.ToolbarBuilder;
import com.evnerel.cosmetic.data.entity.CommentBean;
import com.evnerel.cosmetic.data.entity.OrderStateData;
import com.evnerel.cosmetic.utils.LoadingDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderEstimateActivity extends BaseActivityT implements OrderEstimateContract.View, View.OnClickListener {

    private RecyclerView rvGoodsEstimate;
    private OrderEstimateItemAdapter adapter;
    private OrderEstimatePresenter presenter;
    private int orderId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_estimate;
    }

    @Override
    protected void initView(View rootView) {
        // -1 is the default when the intent carries no orderId; it is passed on unchanged to the
        // presenter and to the posted event.
        orderId = getIntent().getIntExtra("orderId", -1);
        rvGoodsEstimate = findViewById(R.id.rv_goods_estimate);
        rvGoodsEstimate.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderEstimateItemAdapter(this);
        rvGoodsEstimate.setAdapter(adapter);
        // The activity itself is the presenter's lifecycle, and the presenter's constructor casts
        // it to BaseActivityT.
        presenter = new OrderEstimatePresenter(this, orderId);
    }

    @Override
    protected void initModel() {
        // Only the submit item gets a listener, so every onClick here is a submit tap.
        ToolbarBuilder.create(this).initToolbar(
                new ToolbarBuilder.ToolbarItem(R.string.order_estimate, null)
                , new ToolbarBuilder.ToolbarItem(R.drawable.iv_back, 1, null)
                , new ToolbarBuilder.ToolbarItem(R.string.submit, this)
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 233 is handled, and the result code is not checked; a missing or empty
        // SELECTED_PHOTOS list changes nothing.
        if (requestCode == 233) {
            if (data != null) {
                ArrayList<String> imgs = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (imgs != null && imgs.size() > 0) {
                    adapter.refreshItemPic(imgs);
                }
            }
        }
        // super runs after the local handling for every request code, so base-class handling still
        // sees the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void refreshData(OrderEstimateDetailBean orderEstimateDetailBean) {
        adapter.refreshData(orderEstimateDetailBean.getComments());
    }

    @Override
    public void submitSuccess(CommentBean data) {
        LoadingDialogUtils.dismissLoadingDialog();
        OrderStateData orderStateData = new OrderStateData(orderId, OrderStateData.OrderState.COMMIT);
        // Subscribers on EventBus learn that this order moved to the COMMIT state before this
        // screen finishes.
        EventBus.getDefault().post(orderStateData);
        finish();
    }

    @Override
    public void submitFail() {
        LoadingDialogUtils.dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        List<CommentBean.CommentsBean> commentsBeans = adapter.submit();
        // A null list means at least one row has no rating of one star or more; a toast prompts
        // for a rating and nothing is sent.
        if (commentsBeans == null) {
            showToast("请先给商品打分!");
            return;
        }
        // The dialog opened here is closed by either submitSuccess or submitFail.
        LoadingDialogUtils.showLoadingDialog(this);
        presenter.submit(commentsBeans);
    }
}
