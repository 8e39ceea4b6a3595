/*
 * Binds AuthActivity.AuthItem objects to rows showing a title, an icon and a coloured status
 * label, and wires each row's tag and click listener from its item. The four colours are resolved
 * once in the constructor. createViewHolder builds an anonymous BaseViewHolder whose onBind draws
 * the row, and bindViewHolder passes each item to that holder through bindData.
 */
package com.evnerel.cosmetic.feature.auth;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.cosmetic.R;

public class AuthBasicAdapter extends BaseRecyclerAdapter {

    /**
     * 未认证颜色
     */
    final int DEFAULT_COLOR;
    /**
     * 已认证通过颜色
     */
    final int authedColor;
    /**
     * 认证失败颜色
     */
    final int failColor;
    /**
     * 其它状态颜色
     */
    final int pendingColor;

    /**
     * Colours are looked up from resources once here and reused for every bind.
     */
    AuthBasicAdapter(Context context) {
        Resources res = context.getResources();
        DEFAULT_COLOR = res.getColor(R.color.black_28);
        authedColor = res.getColor(R.color.black_33);
        failColor = res.getColor(R.color.red_F7);
        pendingColor = res.getColor(R.color.gray_99);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createItemHolder(parent);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        // Unchecked casts: each data item must be an AuthItem, and each holder must be the one
        // created by createItemHolder.
        bindItemHolder((BaseViewHolder<AuthActivity.AuthItem>) holder, (AuthActivity.AuthItem) data);
    }

    protected BaseViewHolder<AuthActivity.AuthItem> createItemHolder(ViewGroup parent) {
        // Inflating with the parent but without attaching lets the row take layout params from the
        // RecyclerView.
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auth_basic, parent, false)) {

            @Override
            protected void onBind(Object data) {
                bindItem((AuthActivity.AuthItem) data);
            }

            protected void bindItem(AuthActivity.AuthItem item) {
                // The tag is stored as an Integer and cast back by AuthActivity.onClick; the
                // listener is the activity itself.
                itemView.setTag(item.tag);
                itemView.setOnClickListener(item.clickListener);
                getTextView(R.id.title).setText(item.title);
                getImageView(R.id.iv_logo).setImageResource(item.iconRes);
                bindStateText(item.getState());
            }

            /**
             * 更新认证状态
             */
            private void bindStateText(int state) {
                TextView tvContent = getTextView(R.id.content);
                // The mapping follows AuthActivity.checkItemAuthorized: 0 means not started, 1
                // means passed, and -1, 3 and -2 mean failed. State 2 and any other value, such as
                // 10, get the same pending colour and "verifying" text.
                if (state == 0) {// 未认证
                    tvContent.setText(R.string.mine_to_auth);
                    tvContent.setTextColor(DEFAULT_COLOR);
                } else if (state == 1) {// 认证通过
                    tvContent.setTextColor(authedColor);
                    tvContent.setText(R.string.authed);
                } else if (state == -1
                        || state == 3
                        || state == -2) {// 认证失败
                    tvContent.setTextColor(failColor);
                    tvContent.setText(R.string.auth_fail);
                } else if (state == 2) {// 认证中
                    tvContent.setTextColor(pendingColor);
                    tvContent.setText(R.string.authing);
                } else {
                    tvContent.setTextColor(pendingColor);
                    tvContent.setText(R.string.authing);
                }
            }
        };
    }

    protected void bindItemHolder(BaseViewHolder<AuthActivity.AuthItem> holder, AuthActivity.AuthItem data) {
        // bindData runs the anonymous holder's onBind, which draws the row.
        holder.bindData(data);
    }
}
