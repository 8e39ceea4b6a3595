/*
 * Base class for toolbar items. It holds a resource id, an optional click listener and the last
 * view built by a subclass's createView; destroy drops the listener and the view.
 */
package com.evnerel.base.models.toolbar;

import android.content.Context;
import android.view.View;

/**
 * ImgItem and TextItem extend the raw type, so view is typed as View and they cast it.
 */
public abstract class ToolbarItem<T extends View> {

    protected int resId;
    protected View.OnClickListener clickListener;
    protected T view;

    ToolbarItem() {
    }

    ToolbarItem(int resId) {
        this(resId, null);
    }

    ToolbarItem(int resId, View.OnClickListener clickListener) {
        this.resId = resId;
        this.clickListener = clickListener;
    }

    protected abstract T createView(Context context);

    public void destroy() {
        clickListener = null;
        view = null;
    }
}
