/*
 * Static helpers that map numeric order state codes to a text colour, an icon and a status line,
 * and join a list of strings into one display string. Each method matches the state codes in its
 * own switch, so a new state must be added to each. Any unlisted code falls to the default branch.
 */
package com.evnerel.cosmetic.feature.order;

import android.content.Context;
import android.widget.TextView;

import com.evnerel.cosmetic.R;

import java.util.List;

/**
 * 订单工具类
 */
public class OrderHelper {

    public static void setStatusColor(Context context, TextView textView, int state) {
        switch (state) {
            // These six states get red text; every other state, including unknown codes, gets
            // black_66.
            case 101:
            case 104:
            case 201:
            case 301:
            case 401:
            case 402:
                textView.setTextColor(context.getResources().getColor(R.color.red_FF));
                break;
            default:
                textView.setTextColor(context.getResources().getColor(R.color.black_66));
                break;
        }
    }

    public static String joinStatusTexts(List<String> groundInfo) {
        // A null or empty list yields an empty string.
        if (groundInfo != null && groundInfo.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (String goods : groundInfo) {
                // The separator is added only once some text exists, so ["a", "b"] gives "a; b"
                // and ["", "b"] gives "b" with no leading separator.
                if (builder.length() != 0) builder.append("; ");
                builder.append(goods);
            }
            return builder.toString();
        }

        return "";
    }

    public static int getOrderIconRes(int state) {
        switch (state) {
            // States 102, 103, 104 and 202 share the detail icon; any unlisted state gets the
            // waiting icon.
            case 102:
            case 103:
            case 104:
            case 202:
                return R.drawable.ic_order_detail;
            case 401:
                return R.drawable.ic_order_evaluate;
            case 402:
                return R.drawable.ic_order_complete;
            default:
                return R.drawable.ic_order_wait;
        }
    }

    public static String getOrderStateText(int state) {
        switch (state) {
            case 101:
                return "订单生成，未支付";
            case 102:
                return "下单后未支付，已取消";
            case 103:
                return "下单后支付超时，系统取消";
            case 104:
                return "发货失败";
            case 201:
                return "订单已处理，我们将尽快安排发货";
            case 202:
                return "已申请退款";
            case 301:
                return "快递将快马加鞭送入您手中";
            case 401:
                return "评价晒单，分享好货";
            case 402:
                return "感谢您在悦颜购物，欢迎您再次光临";
            // Unknown states show no text.
            default:
                return "";
        }
    }
}
