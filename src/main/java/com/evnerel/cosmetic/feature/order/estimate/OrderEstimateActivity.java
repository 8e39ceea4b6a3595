/*
 * Screen where the user rates and comments on each goods item of an order. It reads orderId from
 * the intent, lists the items through OrderEstimateItemAdapter and gives the id to
 * OrderEstimatePresenter. Photos returned by the picker in onActivityResult are passed to the
 * adapter, which routes them to the grid that started the pick. The submit click collects every
 * row's comment, shows a loading dialog and hands the list to the presenter. On success it posts a
 * COMMIT event, sets result 200 and finishes.
 */
package com.evnerel.cosmetic.feature.order.estimate;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.base.models.toolbar.ImgItem;
import com.evnerel.base.models.toolbar.TextItem;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.CommentBean;
import com.evnerel.cosmetic.data.entity.OrderEstimateDetailBean;
import com.evnerel.cosmetic.data.entity.OrderStateData;
import com.evnerel.cosmetic.utils.LoadingDialogUtils;
import com.evnerel.cosmetic.utils.SingleToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 下单后评价Activity
 */
public class OrderEstimateActivity extends AppBaseActivity implements OrderEstimateContract.View, View.OnClickListener {

    private RecyclerView goodsRecycler;
    private OrderEstimateItemAdapter itemAdapter;
    private int orderId;
    private OrderEstimatePresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_estimate;
    }

    @Override
    protected void initView(View contentView) {
        ToolbarBuilder.create(this).setItems(new TextItem(R.string.order_estimate),new ImgItem(R.drawable.ic_back),null).build();

        // Falls back to -1 when the extra is missing; the value goes to the presenter unchecked.
        orderId = getIntent().getIntExtra("orderId", -1);

        goodsRecycler = (RecyclerView) findViewById(R.id.rv_goods_estimate);

        goodsRecycler.setLayoutManager(new LinearLayoutManager(this));
        itemAdapter = new OrderEstimateItemAdapter(this);
        goodsRecycler.setAdapter(itemAdapter);

        // The presenter is given this view and the order id; the items come back through
        // showDetail.
        presenter = new OrderEstimatePresenter(this, orderId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 233: result of the photo picker
        if (requestCode == 233 && data != null) {
            // The picker puts its selected paths under the key "SELECTED_PHOTOS".
            ArrayList<String> photos =
                    data.getStringArrayListExtra("SELECTED_PHOTOS");
            // A missing or empty selection is ignored; resultCode is not checked, so any result
            // that carries data counts.
            if (photos != null && photos.size() > 0)
                itemAdapter.attachPhotos(photos);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showDetail(OrderEstimateDetailBean bean) {
        // Replaces the rows; the adapter's setData also resets every row's photo list.
        itemAdapter.setData(bean.getComments());
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtils.dismissLoadingDialog();
    }

    @Override
    public void onCommentSubmitted(CommentBean bean) {
        LoadingDialogUtils.dismissLoadingDialog();
        // A COMMIT event lets other order screens update this order's state.
        OrderStateData orderStateData = new OrderStateData(orderId, OrderStateData.OrderState.COMMIT);
        EventBus.getDefault().post(orderStateData);
        // The caller receives result code 200 when this screen closes after a successful submit.
        setResult(200);
        finish();
    }

    @Override
    public void onClick(View view) {
        List<CommentBean.CommentsBean> list = itemAdapter.collectComments();
        // collectComments returns null when any row is rated below one star; nothing is sent in
        // that case.
        if (list == null) {
            SingleToast.showToast("请先给商品打分!");
            return;
        }
        // The dialog stays up until onCommentSubmitted or hideLoading dismisses it.
        LoadingDialogUtils.showLoadingDialog(this);
        presenter.submitComments(list);
    }
}
