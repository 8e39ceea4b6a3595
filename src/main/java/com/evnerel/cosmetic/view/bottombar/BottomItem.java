/*
 * Holds one tab's title and two icon resources and builds its view lazily. createView constructs,
 * once, a vertical centered LinearLayout with a 22 dp square icon above a 10 sp title, then keeps
 * returning that instance. setSelected swaps icon and text color between the normal ones and the
 * bar's shared selected color; it uses the child views, so createView must run first.
 */
package com.evnerel.cosmetic.view.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部导航栏item
 */

public class BottomItem {

    /**
     * Starts false, so setSelected(false) on a fresh item changes nothing.
     */
    private boolean selected;
    @StringRes
    private int titleRes;
    @DrawableRes
    private int normalIconRes, selectedIconRes;
    private TextView titleView;
    private ImageView iconView;
    private LinearLayout rootView;

    private static final int defaultTextColor = Color.parseColor("#333333");

    public BottomItem(@StringRes int titleRes, @DrawableRes int normalIconRes, @DrawableRes int selectedIconRes) {
        this.titleRes = titleRes;
        this.normalIconRes = normalIconRes;
        this.selectedIconRes = selectedIconRes;
    }

    protected View createView(Context context){
        // Later calls ignore the context passed and return the view built with the first one.
        if (rootView == null){
            float density = context.getResources().getDisplayMetrics().density;

            rootView = new LinearLayout(context);
            rootView.setOrientation(LinearLayout.VERTICAL);
            rootView.setGravity(Gravity.CENTER);

            titleView = new TextView(context);
            titleView.setTextSize(10);
            titleView.setTextColor(defaultTextColor);
            titleView.setText(titleRes);

            iconView = new ImageView(context);
            iconView.setImageResource(normalIconRes);
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);

            int iconWidth = (int) (22 * density);
            int iconHeight = (int) (22 * density);
            rootView.addView(iconView, new LinearLayout.LayoutParams(iconWidth, iconHeight));

            rootView.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return rootView;
    }

    public void setSelected(boolean selected) {
        // Skipping unchanged states lets onClick call this on every item while only the items
        // whose state flips get redrawn.
        if (this.selected == selected) return;
        this.selected = selected;
        if (selected) {
            titleView.setTextColor(BottomBarLayout.selectedColor);
            iconView.setImageResource(selectedIconRes);
        } else {
            titleView.setTextColor(defaultTextColor);
            iconView.setImageResource(normalIconRes);
        }
    }
}
