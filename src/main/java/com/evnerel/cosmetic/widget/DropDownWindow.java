/*
 * Builds the pieces of a popup text list: one fixed-height TextView row and a BaseRecyclerAdapter
 * that fills rows from arbitrary items. The adapter turns each item into its label with an
 * IConvert. A tap on a row passes the original item to a NotifyT listener and then dismisses the
 * owning PopupWindow.
 */
package com.evnerel.cosmetic.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.interfaces.IConvert;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.R;

public class DropDownWindow {
    static TextView createItemView(Context ctx) {
        TextView textView = new TextView(ctx);

        // 30 is scaled by App.screenDensity into pixels, so a density of 3.0 gives 90 px; the same
        // value is used for both setHeight and the layout params.
        int height = (int) (30 * App.screenDensity);
        textView.setTextSize(17);
        textView.setHeight(height);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(ctx.getResources().getColor(R.color.black_33));
        textView.setBackgroundResource(R.drawable.__picker_bg_material_item);
        textView.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (int) height
        ));
        // Horizontal padding of 15 is scaled the same way, for example 45 px at density 3.0, with
        // no vertical padding so the text stays centred within the fixed height.
        textView.setPadding((int) (15 * App.screenDensity), 0, (int) (15 * App.screenDensity), 0);
        return textView;
    }

    /**
     * Text-row adapter for a popup list. converter is used on every bind, listener and
     * popupWindow on every tap.
     */
    static BaseRecyclerAdapter createAdapter(IConvert converter, NotifyT listener, PopupWindow popupWindow) {
        return new BaseRecyclerAdapter() {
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
                // The converter must return a String, or this cast throws; the label is derived on
                // every bind rather than cached.
                String text = (String) converter.convert(item);
                // The listener is replaced on each bind because holders are recycled, so each tap
                // reports the item currently bound, not an earlier one.
                holder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener receives the raw item, not the converted label, and is
                        // notified before the popup is dismissed.
                        listener.notifyT(item);
                        popupWindow.dismiss();
                    }
                });
                holder.bindData(text);
            }
        };
    }

    public static class TextItemHolder extends BaseViewHolder {
        TextView textView;


        @Override
        protected void onBind(Object data) {
            bindText((String) data);
        }

        TextItemHolder(TextView view) {
            super(view);
            textView = view;
        }

        protected void bindText(String txt) {
            this.textView.setText(txt);
        }
    }

}
