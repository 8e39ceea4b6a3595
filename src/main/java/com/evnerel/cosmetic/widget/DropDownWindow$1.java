package com.evnerel.cosmetic.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evnerel.base.BaseRecyclerAdapter;
import com.evnerel.base.interfaces.IConvert;
import com.evnerel.base.interfaces.NotifyT;

/**
 * Text-row adapter for a popup list. converter, listener and popupWindow must be set first.
 * converter is used on every bind, and the other two on every tap.
 */
final class DropDownWindow$1 extends BaseRecyclerAdapter {
    IConvert converter;

    NotifyT listener;

    PopupWindow popupWindow;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createTextItemHolder(parent);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        bindItem((DropDownWindow.TextItemHolder) viewHolder, item);
    }

    protected DropDownWindow.TextItemHolder createTextItemHolder(ViewGroup parent) {
        return new DropDownWindow.TextItemHolder(DropDownWindow.createItemView(parent.getContext()));
    }

    protected void bindItem(DropDownWindow.TextItemHolder holder, Object item) {
        // The converter must return a String, or the cast throws.
        String text = (String) converter.convert(item);
        // A tap reports the original item, not its displayed text, and then dismisses the popup.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNotify(item);
                popupWindow.dismiss();
            }
        });
        holder.setData(text);
    }
}
