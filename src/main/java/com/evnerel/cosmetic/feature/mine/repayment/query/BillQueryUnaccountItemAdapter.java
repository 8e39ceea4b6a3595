/*
 * Lists the order groups that are not yet on a bill, with each UnChargeOffBean becoming one row
 * titled by its date and holding one generated line per order. getHolder builds an anonymous
 * holder whose bindData clears and refills the order container. bindHolder hands each bean to that
 * holder, and createItem builds each order line using colours resolved in the constructor.
 */
package com.evnerel.cosmetic.feature.mine.repayment.query;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.base.BaseRecyclerAdapter;
import com.evnerel.cosmetic.base.BaseViewHolder;
import com.evnerel.cosmetic.data.entity.UnChargeOffBean;

import java.util.List;

public class BillQueryUnaccountItemAdapter extends BaseRecyclerAdapter<BaseViewHolder<UnChargeOffBean>, UnChargeOffBean> {
    private Context mContext;

    public BillQueryUnaccountItemAdapter(List<UnChargeOffBean> list, Context context) {
        super(list);
        mContext = context;
        Resources resources = context.getResources();
        // The final colour fields declared further down are assigned here, before any binding can
        // call createItem.
        black33 = resources.getColor(R.color.black_33);
        gray33 = resources.getColor(R.color.gray_33);
    }

    @Override
    protected BaseViewHolder<UnChargeOffBean> getHolder(ViewGroup parent) {
        // Inflated with attachToRoot false so that the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_query_unaccount, parent, false);
        // Order rows are appended to the container on each bind, after the previous rows are removed.
        BaseViewHolder<UnChargeOffBean> holder = new BaseViewHolder<UnChargeOffBean>(view) {
            @Override
            protected void bindData(UnChargeOffBean data) {
                //月账单标题
                getText(R.id.tv_item_bill_query_title).setText(data.getDate());
                // A null order list leaves the container empty after the clear below.
                List<UnChargeOffBean.DataBean> details = data.getData();
                LinearLayout linearLayout = (LinearLayout) getView(R.id.ll_item_bill_query_container);
                linearLayout.removeAllViews();
                //添加订单详情条目
                if (details != null) {
                    for (UnChargeOffBean.DataBean detail : details) {
                        createItem(detail, linearLayout);
                    }
                }
            }
        };
        return holder;
    }

    //黑色 灰色
    private final int black33;
    private final int gray33;

    @Override
    protected void bindHolder(BaseViewHolder<UnChargeOffBean> holder, UnChargeOffBean data) {
        // Binding goes through the holder's setData, which receives the bean for this position.
        holder.setData(data);
    }

    /**
     * Each line holds the order number in black on the left and the actual price with a yuan
     * suffix in grey, and is appended to the given container.
     */
    private View createItem(UnChargeOffBean.DataBean details, ViewGroup layout) {
        Context context = layout.getContext();
        //条目 TextView
        TextView title = new TextView(context);
        title.setTextSize(12);
        title.setTextColor(black33);
        title.setText("商城订单－" + details.getOrderSn());

        TextView number = new TextView(context);
        number.setTextColor(gray33);
        number.setTextSize(12);
        number.setText(details.getActualPrice().toString()+ "元");

        LinearLayout horizontalLayout = new LinearLayout(context);
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title's weight of 1 gives it the free width, so the price ends up at the right edge.
        layoutParams.weight = 1;
        horizontalLayout.addView(title, layoutParams);
        horizontalLayout.addView(number);
        layout.addView(horizontalLayout);

        return horizontalLayout;
    }
}
