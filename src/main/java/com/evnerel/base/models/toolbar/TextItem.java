/*
 * Toolbar item that shows single-line text in a TextView. Each setter stores its value and, if the
 * view already exists, pushes it to the view at once, except setTextSize2, which only affects
 * views created later. At creation a nonzero resId wins over the text string, and the click
 * listener and padding are applied at that point.
 */
package com.evnerel.base.models.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evnerel.base.R;

public class TextItem extends ToolbarItem {
    private int textColor = Color.parseColor("#282A2E");
    /**
     * Passed to TextView.setTextSize, which reads the value in sp, so 17 means 17sp.
     */
    private int textSize = 17;
    private int gravity = Gravity.CENTER;
    private String text;

    /**
     * Leaves resId at 0, so createTextView uses this string.
     */
    public TextItem(String text) {
        this.text = text;
    }

    public TextItem(int resId) {
        super(resId);
    }

    public TextItem(int resId, View.OnClickListener listener) {
        super(resId, listener);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected View createView(Context context) {
        TextView txt = createTextView(context);
        return txt;
    }

    public TextItem setGravity2(int gravity) {
        this.gravity = gravity;
        if (view != null) {
            ((TextView) view).setGravity(gravity);
        }
        return this;
    }

    public TextItem setTextColor2(int color) {
        this.textColor = color;
        if (view != null) {
            ((TextView) view).setTextColor(color);
        }
        return this;
    }

    /**
     * A nonzero resId also overrides any string on the next createTextView.
     */
    public TextItem setTextRes(int res) {
        this.resId = res;
        if (view != null) {
            ((TextView) view).setText(res);
        }
        return this;
    }

    /**
     * If resId is nonzero, a later createTextView ignores this text and uses the resource instead.
     */
    public TextItem setText2(String text) {
        this.text = text;
        if (view != null) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    /**
     * Only stored: an existing view keeps its old size until createTextView runs again.
     */
    public TextItem setTextSize2(int size) {
        this.textSize = size;
        return this;
    }

    @SuppressLint("ResourceAsColor")
    protected TextView createTextView(Context context) {
        int toolbarPadding = (int) context.getResources().getDimension(R.dimen.title_bar_padding);
        view = new TextView(context);
        if (resId != 0) {
            ((TextView) view).setText(resId);
        } else if (text != null) {
            ((TextView) view).setText(text);
        }
        ((TextView) view).setLines(1);
        ((TextView) view).setTextSize(textSize);
        ((TextView) view).setGravity(gravity);
        ((TextView) view).setTextColor(textColor);
        ((TextView) view).setPadding(toolbarPadding, 0, toolbarPadding, 0);
        // The listener is attached only at creation; one set later does not reach this view.
        if (clickListener != null) {
            ((TextView) view).setOnClickListener(clickListener);
        }
        return (TextView) view;
    }
}
