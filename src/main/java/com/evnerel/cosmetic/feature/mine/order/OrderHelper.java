/*
 * Static helpers that turn an order's numeric status into display details: a text color, a status
 * icon and a description line. Other helpers reset a HandleOptionBean's action flags, join product
 * specification strings and inflate order action tabs. The status helpers share the same codes,
 * with 101, 201, 301, 401 and 402 on the normal path. Codes 102, 103, 104 and 202 cover
 * cancellation, payment timeout, delivery failure and refund.
 */
package com.evnerel.cosmetic.feature.mine.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.HandleOptionBean;

import java.util.List;

public class OrderHelper {

    /**
     * Normal-path statuses get red_FF; every other code, including 102, 103, 104 and 202, falls
     * through to black_66.
     */
    public static void setOrderStatusColor(Context context, TextView textView, int status) {
        switch (status) {
            case
                    101://待支付
            case
                    201://待发货
            case
                    301://已配送/待收货
            case
                    401://已收货/待评价
            case
                    402://订单完成
                textView.setTextColor(context.getResources().getColor(R.color.red_FF));
                break;
            default:
                textView.setTextColor(context.getResources().getColor(R.color.black_66));
                break;
        }
    }

    /**
     * Sets all eight action flags to false, so a caller can then enable only the actions that
     * apply to one order.
     */
    public static void clearAll(HandleOptionBean orderManipulateBean) {
        orderManipulateBean.setCancel(false);
        orderManipulateBean.setDelete(false);
        orderManipulateBean.setPay(false);
        orderManipulateBean.setComment(false);
        orderManipulateBean.setConfirm(false);
        orderManipulateBean.setRefund(false);
        orderManipulateBean.setRebuy(false);
        orderManipulateBean.setRepay(false);
    }


    /**
     * Joins items with "; " between them, so ["Red", "50ml"] gives "Red; 50ml", and null or empty
     * input gives "". The separator is skipped while the builder is still empty, so ["", "50ml"]
     * gives "50ml".
     */
    public static String contactSpecifications(List<String> specifications) {
        if (specifications == null || specifications.size() <= 0)
            return "";

        StringBuilder strBuilder = new StringBuilder();
        for (String str : specifications) {
            if (strBuilder.length() == 0) {
                strBuilder.append(str);
            } else {
                strBuilder.append("; ").append(str);
            }
        }

        return strBuilder.toString();
    }

    /*
     * creates an operation tab from the item_order_operation layout
     * @return the tab view
     * */
    private static TextView createTab(final int title, final boolean isFirstTab, ViewGroup root) {

        final Context context = root.getContext();
        // Inflated without attaching to root, so the caller must add the returned view itself.
        final TextView button = (TextView) LayoutInflater.from(context).inflate(R.layout.item_order_operation, root, false);

        button.setText(title);

        // Only the first tab gets red text; the others keep the layout's text color, and the
        // background below also depends on position.
        if (isFirstTab) {
            button.setTextColor(context.getResources().getColor(R.color.red_FF));
        }

        button.setBackgroundResource(isFirstTab ? R.drawable.btn_shop_order_red : R.drawable.btn_shop_order_gray);

        return button;
    }

    /**
     * Maps a status to a header icon. Codes not listed here, such as 101, get icon_order_wait, the
     * same as 201 and 301.
     */
    public static int orderStatusIcon(int orderStatus) {
        switch (orderStatus) {
            case
                    102://订单已取消
            case
                    103://订单支付超时
            case
                    104://发货失败
            case
                    202://申请退款中
                return R.drawable.icon_order_detail;
            case
                    201://待发货
            case
                    301://已配送/待收货
                return R.drawable.icon_order_wait;
            case
                    401://已收货/待评价
                return R.drawable.icon_order_evaluate;
            case
                    402://订单完成
                return R.drawable.icon_order_complete;
        }
        return R.drawable.icon_order_wait;
    }

    /**
     * Returns a fixed description for each status code and an empty string for any unknown code.
     */
    public static String orderStatusDetail(int status) {
        switch (status) {
            case 101://待支付/重新支付
                return "订单生成，未支付";
            case 201://待发货
                return "订单已处理，我们将尽快安排发货";
            case 301://已配送/待收货
                return "快递将快马加鞭送入您手中";
            case 401://已收货/待评价
                return "确认收货，订单结束";
            case 402://订单完成
                return "感谢您在美秘购物，欢迎您再次光临";
            case 102://订单已取消
                return "下单后未支付，已取消";
            case 103://订单支付超时
                return "下单后支付超时，系统取消";
            case 202://申请退款中
                return "已申请退款";
            case 104://发货失败
                return "发货失败";
        }

        return "";
    }
}
