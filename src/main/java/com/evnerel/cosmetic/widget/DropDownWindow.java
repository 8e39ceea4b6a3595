package com.evnerel.cosmetic.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.base.BaseViewHolder;
import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.R;

public class DropDownWindow {
    /**
     * Builds one row: 30dp tall, 17sp text, 15dp side padding. At density 1.5, height is (int)
     * 45.0 = 45 px and padding is 22 px, since the cast truncates 22.5.
     */
    static TextView createItemView(Context ctx) {
        TextView textView = new TextView(ctx);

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
        textView.setPadding((int) (15 * App.screenDensity), 0, (int) (15 * App.screenDensity), 0);
        return textView;
    }

    /**
     * Expects String data. bindData casts, so any other type throws ClassCastException.
     */
    public static class TextItemHolder extends BaseViewHolder {
        TextView textView;


        @Override
        protected void bindData(Object data) {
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
