/*
 * Shows goods categories as a four-column grid in a full-width popup with a dimmed background.
 * Tapping the shade view dismisses it. Category taps go from the adapter to onItemClick, which
 * casts the item to GoodsCategory and passes it to the listener set by setOnItemClickListener. The
 * adapter's event string is dropped and null is passed on. setData replaces the grid contents.
 */
package com.evnerel.cosmetic.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.adapter.CategoryPopMenuAdapter;
import com.evnerel.cosmetic.data.entity.GoodsCategory;
import com.evnerel.cosmetic.view.decoration.PopCategoryItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName : CategoryPopMenu
 * @Description : 分类PopupWindow
 */
public class CategoryPopMenu extends PopupWindow implements OnItemClickListener {

    private CategoryPopMenuAdapter adapter;
    private OnItemClickListener<GoodsCategory> listener;

    public CategoryPopMenu(Context context, ViewGroup parent) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated with the parent for layout params but not attached; the popup owns the view
        // through setContentView.
        View v = LayoutInflater.from(context).inflate(R.layout.pop_category_menu, parent, false);
        RecyclerView rvMenu = v.findViewById(R.id.rv_pop_category_menu);
        // The shade view is the area around the grid, and a tap on it closes the popup.
        v.findViewById(R.id.v_pop_category_shade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(v);
        // With outside touches enabled, a background set and focus on, a touch outside the window
        // or the back key dismisses the popup.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        setFocusable(true);
        // Four categories per row.
        rvMenu.setLayoutManager(new GridLayoutManager(context, 4));
        rvMenu.addItemDecoration(new PopCategoryItemDecoration());
        // Starts empty until setData is called.
        adapter = new CategoryPopMenuAdapter(new ArrayList<>());
        adapter.setOnItemClickListener(this);
        rvMenu.setAdapter(adapter);
    }

    @Override
    public void onItemClick(Object data, @Nullable String event) {
        onCategoryClick((GoodsCategory) data, event);
    }

    public void onCategoryClick(GoodsCategory data, @Nullable String event) {
        if (listener != null) {
            // The event string is replaced with null, so listeners cannot tell which event fired.
            listener.onItemClick(data, null);
        }
    }

    public void setData(@NonNull List<GoodsCategory> data) {
        adapter.setData(data);
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener<GoodsCategory> listener) {
        this.listener = listener;
    }
}
