/*
 * A two-page pager adapter. Page 0 renders an HTML detail body in a web view, and page 1 lists
 * goods attributes in a vertical RecyclerView. Both page containers are inflated once in the
 * constructor and reused. The web view and the attribute list are created the first time their
 * page is instantiated and are then kept in fields. setContent stores new HTML and attributes and
 * notifies the pager. Because getItemPosition returns POSITION_NONE, the pager rebuilds the pages,
 * which reloads the HTML and pushes the attributes into the inner list adapter.
 */
package com.evnerel.cosmetic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.GoodsAttribute;
import com.evnerel.cosmetic.utils.ScreenUtils;
import com.evnerel.cosmetic.view.ItemWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情和属性
 */
public class DetailAttrPagerAdapter extends PagerAdapter {

    /**
     * 适配的子页面
     */
    private List<ViewGroup> pages;
    /**
     * Created on the first instantiation of page 0 and kept afterwards, so later instantiations
     * only reload content into it.
     */
    private ItemWebView webView;

    /**
     * 内容
     */
    private String detailHtml;

    /**
     * 属性
     */
    private List<GoodsAttribute> attributes;
    private RecyclerView attrRecyclerView;
    private GoodsAttrAdapter attrAdapter;

    public DetailAttrPagerAdapter(Context context) {
        this.pages = new ArrayList<>();
        this.attributes = new ArrayList<>();
        // Exactly two containers are added, so getCount returns 2 and any position other than 0 is
        // treated as the attribute page.
        this.pages.add((ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_page_container, null));
        this.pages.add((ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_page_container, null));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ViewGroup page = pages.get(position);
        if (position == 0) {
            // 图文详情
            if (webView == null) {
                webView = new ItemWebView(container.getContext());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                webView.setLayoutParams(layoutParams);
                page.addView(webView);
            }
            // Reloaded on every instantiation so HTML stored by setContent appears after a
            // refresh; detailHtml stays null until setContent is called.
            webView.loadDataWithBaseURL(null, detailHtml, "text/html", "UTF-8", null);
        } else {
            // 商品属性
            if (attrRecyclerView == null) {
                attrRecyclerView = new RecyclerView(container.getContext());
                LinearLayoutManager manager = new LinearLayoutManager(container.getContext());
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                attrRecyclerView.setLayoutManager(manager);
                attrRecyclerView.setPadding(ScreenUtils.dp2px(10), ScreenUtils.dp2px(12),
                        ScreenUtils.dp2px(10), 0);
                // Built once, together with the list, on the first instantiation of the attribute
                // page.
                attrAdapter = new GoodsAttrAdapter(attributes);
                attrRecyclerView.setAdapter(attrAdapter);
                page.addView(attrRecyclerView);
            }
            // setContent replaces the attributes field with a new list, so the inner adapter is
            // handed the current list each time or it would keep showing the old one.
            attrAdapter.setData(attributes);
        }
        // The same ViewGroup is both attached and returned as the page key, so isViewFromObject
        // can compare by identity.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Detaches the cached container, which keeps its web view or list, so the next
        // instantiateItem can add it back.
        container.removeView(pages.get(position));
    }

    public void setContent(String detailHtml, @NonNull List<GoodsAttribute> attributes) {
        this.detailHtml = detailHtml;
        this.attributes = attributes;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every notifyDataSetChanged destroys and re-instantiates the pages, which is how
        // setContent's data reaches the web view and the list.
        return POSITION_NONE;
    }

}
