/*
 * RecyclerView holder that indexes its item view and every descendant by view id once, in the
 * constructor, so subclasses look up child views in a map instead of searching the tree. setData
 * stores the item and hands it to the subclass's bindData.
 */
package com.evnerel.cosmetic.base;

import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    protected T data;
    /**
     * Filled only during construction, so a view added to the item later is not found; with
     * duplicate ids the view visited last in the depth-first walk wins.
     */
    private Map<Integer,View> map =new ArrayMap();

    public BaseViewHolder(View itemView) {
        super(itemView);
        // -1 is View.NO_ID, so views without an id are not indexed.
        if (itemView.getId()!=-1){
            map.put(itemView.getId(),itemView);
        }
        if (itemView instanceof ViewGroup) {
            putIds((ViewGroup) itemView);
        }
    }

    private void putIds(ViewGroup itemView) {
        for (int j = 0,viewCount=itemView.getChildCount(); j < viewCount; j++) {
            View view = itemView.getChildAt(j);
            if (view.getId()!=-1){
                map.put(view.getId(),view);
            }
            if (view instanceof ViewGroup){
                putIds((ViewGroup)view);
            }
        }
    }

    /**
     * Returns null for an id not in the map; the cast here is unchecked, so a wrong view type
     * fails where the result is used, as in getText and getImg.
     */
    public final <K extends View> K getView(int resId) {
        return (K) map.get(resId);
    }

    public final TextView getText(int resId) {
        return getView(resId);
    }

    public final ImageView getImg(int resId) {
        return getView(resId);
    }

    /**
     * A null item is ignored: the previous data stays and bindData is not called.
     */
    public final void setData(T data) {
        if (data == null) {
            return;
        }
        this.data = data;
        bindData(data);
    }

    protected abstract void bindData(T data);
}
