/*
 * Collects toolbar settings for one activity and hands them to ActivityToolbar, which reads the
 * protected fields directly. The title helpers set the title and back slots, while setItems sets
 * all three slots. build creates the toolbar and then clears the builder's activity reference, so
 * each builder builds once. ActivityToolbar calls destroy on activity DESTROY, which releases
 * every item that is set.
 */
package com.evnerel.base.models.toolbar;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.evnerel.base.ActivityT;
import com.evnerel.base.R;

/**
 * Activity 工具栏构造类(Builder模式)
 **/
public class ToolbarBuilder {
    protected int color = Color.WHITE;

    /**
     * When true, ActivityToolbar restyles the status bar and, in padding mode, sets the root's top
     * padding to 0.
     */
    protected boolean translucentStatusBar;

    protected ToolbarItem titleItem;
    protected ToolbarItem backItem;
    protected ToolbarItem rightItem;

    private ActivityT activity;

    /**
     * Private; instances come from create.
     */
    private ToolbarBuilder(@NonNull ActivityT activity) {
        this.activity = activity;
    }

    public static ToolbarBuilder create(ActivityT activity) {
        return new ToolbarBuilder(activity);
    }


    public ToolbarBuilder setTransparentBackground() {
        this.color = Color.TRANSPARENT;
        return this;
    }

    public ToolbarBuilder setTranslucentStatusBar(boolean b) {
        translucentStatusBar = b;
        return this;
    }

    /**
     * Always adds a back item and leaves any existing right item in place.
     */
    public ToolbarBuilder setTitleRes(@StringRes int titleRes) {
        return setTitleWithBack(titleRes, true);
    }

    /**
     * Replaces all three slots: a text title, a new back item, and no right item, which clears any
     * earlier right item.
     */
    public ToolbarBuilder setTitleText(String text) {
        return setItems(new TextItem(text), createBackItem(), null);
    }

    public ToolbarBuilder setTitleWithBack(int titleRes, boolean withBack) {
        // A titleRes of 0 leaves any existing title untouched, and withBack set to false leaves
        // any existing back item; neither case clears a slot.
        if (titleRes != 0) {
            this.titleItem = new TextItem(titleRes, null);
        }
        if (withBack) {
            this.backItem = createBackItem();
        }
        return this;
    }

    /**
     * Overwrites all three slots, nulls included. A null slot produces no view, and if every slot
     * is null no bar is built.
     */
    public ToolbarBuilder setItems(@Nullable ToolbarItem titleItem, ToolbarItem leftItem, ToolbarItem rightItem) {
        this.titleItem = titleItem;
        this.backItem = leftItem;
        this.rightItem = rightItem;
        return this;
    }

    /**
     * Items must be set first, because the toolbar applies them immediately when the activity is
     * already in CREATE.
     */
    public ActivityToolbar build() {
        ActivityToolbar toolbar = new ActivityToolbar(activity, this);
        activity = null;
        return toolbar;
    }

    public void destroy(){
        if(titleItem != null){
            titleItem.destroy();
            titleItem = null;
        }
        if(backItem != null){
            backItem.destroy();
            backItem = null;
        }
        if(rightItem != null){
            rightItem.destroy();
            rightItem = null;
        }
    }

    /**
     * Returns a new back image on each call with no listener, so ActivityToolbar assigns the one
     * that finishes the activity.
     */
    public static ImgItem createBackItem(){
        return new ImgItem(R.drawable.ic_back);
    }
}
