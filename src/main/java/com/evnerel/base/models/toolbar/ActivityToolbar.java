/*
 * Builds a title bar from a ToolbarBuilder's title, back and right items, overlays it on an
 * activity's content, and keeps the content pushed down so the bar does not cover it. The
 * constructor runs applyToolbar at once if the activity is already in CREATE, or else waits for
 * the CREATE notification. It also registers a DESTROY listener that drops the activity and
 * container references and destroys the builder along with its items. applyToolbar adds a
 * FrameLayout of toolbar_height with the items placed by gravity, then installs a global layout
 * listener that keeps re-offsetting the root view by top margin or by top padding. The choice of
 * offset is held in the static layoutMode, so the first decision carries over to every later
 * toolbar.
 */
package com.evnerel.base.models.toolbar;

import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.jaeger.library.StatusBarUtil;
import com.evnerel.base.ActivityT;
import com.evnerel.base.LifeCycleState;
import com.evnerel.base.R;
import com.evnerel.base.interfaces.Notify;

/**
 * 下面有三种设置位置的方法
 * 0 -> 未设置
 * 1 -> 设置layout的topmargin方式
 * 2 -> 设置layout的paddingTop方式
 **/
public class ActivityToolbar {
    /**
     * Shared by all instances. It starts at 0 and becomes 1 when the content parent is shorter
     * than the screen on the first layout; otherwise applyPadding sets it to 2. No branch ever
     * sets it back to 0.
     */
    public static int layoutMode = 0x0;
    /**
     * Screen height in pixels, recorded in applyToolbar and compared with the content parent's
     * height to decide on margin mode.
     */
    private int heightPixels;

    private ActivityT activity;
    private ToolbarBuilder builder;
    /**
     * Created only when at least one item is set. The layout listener returns early while this is
     * null, including after DESTROY.
     */
    private FrameLayout titleContainer;

    /**
     * Protected, so toolbars are created through ToolbarBuilder.build, which passes itself in as
     * the builder.
     */
    protected ActivityToolbar(ActivityT activity, ToolbarBuilder builder) {
        this.builder = builder;
        this.activity = activity;
        if (activity.getState() != LifeCycleState.CREATE) {
            activity.addStateListener(LifeCycleState.CREATE, new Notify() {
                @Override
                public void run() {
                    applyToolbar();
                }
            });
        } else {
            applyToolbar();
        }

        // Registered whether the bar was applied immediately or deferred. builder.destroy also
        // destroys each item, dropping the views they hold. The layout listener checks the nulled
        // activity first, so it returns before it would reach the nulled builder.
        activity.addStateListener(LifeCycleState.DESTROY, new Notify() {
            @Override
            public void run() {
                ActivityToolbar.this.activity = null;
                ActivityToolbar.this.titleContainer = null;
                ActivityToolbar.this.builder.destroy();
                ActivityToolbar.this.builder = null;
            }
        });
    }

    // 设置标题栏
    private void applyToolbar() {
        // 设置半透明
        if (builder.translucentStatusBar) {
            // Sets light-mode status bar icons and a status bar color of 0, which in ARGB is fully
            // transparent.
            StatusBarUtil.setLightMode(activity);
            StatusBarUtil.setColorNoTranslucent(activity, 0);
        }

        // 设置Item
        if (builder.titleItem != null || builder.rightItem != null || builder.backItem != null) {
            titleContainer = new FrameLayout(activity);
            // White by default; transparent only if setTransparentBackground was called.
            titleContainer.setBackgroundColor(builder.color);

            if (builder.titleItem != null) {
                FrameLayout.LayoutParams titleParam = new FrameLayout.LayoutParams(LayoutParams
                        .WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                titleParam.gravity = Gravity.CENTER;
                View title = builder.titleItem.createView(activity);
                // Fixed resource ids let the title, back and right views be looked up by id.
                title.setId(R.id.tv_title_bar_title);
                titleContainer.addView(title, titleParam);
            }

            if (builder.backItem != null) {
                FrameLayout.LayoutParams backParam = new FrameLayout.LayoutParams(LayoutParams
                        .WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                backParam.gravity = Gravity.LEFT | Gravity.START;
                // A back item without its own listener gets one that finishes the activity. It has
                // to be assigned before createView, because the listener is attached only when the
                // view is created.
                if (builder.backItem.clickListener == null) {
                    // 点击关闭Activity
                    builder.backItem.clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // activity is nulled on DESTROY, so a click after that does nothing.
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    };
                }
                View back = builder.backItem.createView(activity);
                back.setId(R.id.iv_title_bar_back);
                titleContainer.addView(back, backParam);
            }

            if (builder.rightItem != null) {
                FrameLayout.LayoutParams rightParam = new FrameLayout.LayoutParams(LayoutParams
                        .WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                rightParam.gravity = Gravity.RIGHT | Gravity.END;
                // The gravity is stored before the view exists, so createTextView applies it and
                // centers the right text within its wrap-content box.
                if (builder.rightItem instanceof TextItem) {
                    ((TextItem) builder.rightItem).setGravity2(Gravity.CENTER);
                }
                View right = builder.rightItem.createView(activity);
                right.setId(R.id.tv_title_bar_right);
                titleContainer.addView(right, rightParam);
            }

            // Bar height from the toolbar_height dimension; it is also the amount the content is
            // offset by.
            final int toolbarHeight = (int) activity.getResources().getDimension(R.dimen.toolbar_height);
            ViewGroup.LayoutParams rootParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    toolbarHeight);
            // addContentView layers the bar over the existing content rather than above it, which
            // is why the layout listener has to offset the content.
            activity.addContentView(titleContainer, rootParam);
            heightPixels = activity.getResources().getDisplayMetrics().heightPixels;

            // Runs on every global layout pass and is never removed, so it reapplies the offset
            // whenever a layout resets it.
            activity.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new
                    ViewTreeObserver.OnGlobalLayoutListener() {

                // Target top offset for this listener; 0 means it has not been computed yet.
                int top;

                @Override
                public void onGlobalLayout() {
                    if (activity == null || titleContainer == null) return;
                    View contentView = activity.getRootView();
                    if (contentView == null) return;
                    // Example: a screen height of 1920 and a content parent of 1850 gives 1850 <
                    // 1920, so margin mode (1) is chosen for good.
                    if (layoutMode == 0x0 && ((ViewGroup) contentView.getParent()).getHeight()
                            < heightPixels) {
                        layoutMode = 0x1;
                    }
                    if (layoutMode == 0x1) {
                        FrameLayout.LayoutParams contentParam = (FrameLayout.LayoutParams)
                                contentView.getLayoutParams();
                        int nMargin = contentParam.topMargin;
                        // On the first pass the target is the existing margin plus the bar height,
                        // for example 0 + 144 = 144. Later passes restore the target only if the
                        // margin dropped below it, and never shrink a larger margin.
                        if (top == 0) {
                            top = nMargin + toolbarHeight;
                            contentParam.topMargin = top;
                            contentView.setLayoutParams(contentParam);
                        } else {
                            if (nMargin < top) {
                                contentParam.topMargin = top;
                                contentView.setLayoutParams(contentParam);
                            }
                        }
                    } else {
                        applyPadding(contentView);
                    }
                }

                private void applyPadding(View contentView) {
                    int nTop = contentView.getPaddingTop();
                    // Acts on the first pass, then only when the padding differs from the target,
                    // so the padding it applies itself is not reapplied on every layout pass.
                    if (top == 0 || nTop != top) {
                        layoutMode = 0x2;
                        if (top == 0) {
                            // On the first pass the target is the bar height plus the existing
                            // padding, for example 144 + 63 = 207. The bar itself is moved down by
                            // the old padding so it starts where the content used to start.
                            top = toolbarHeight + nTop;
                            if (titleContainer != null) {
                                FrameLayout.LayoutParams subParam = (FrameLayout.LayoutParams) titleContainer
                                        .getLayoutParams();
                                subParam.topMargin = nTop;
                                titleContainer.setLayoutParams(subParam);
                            }
                        }
                        // With a translucent status bar, the top padding is set to 0 instead of to
                        // the target.
                        if (builder.translucentStatusBar) {
                            contentView.setPadding(contentView.getPaddingLeft(), 0, contentView
                                            .getPaddingRight(),
                                    contentView.getPaddingBottom());
                        } else {
                            contentView.setPadding(contentView.getPaddingLeft(), top, contentView
                                            .getPaddingRight(),
                                    contentView.getPaddingBottom());
                        }
                    }
                }
            });
        }
    }

    /**
     * Only a TextItem title can be changed; any other title item, or none, makes this a no-op. If
     * the view does not exist yet and resId is nonzero, the resource still wins over this text at
     * creation.
     */
    public void setTitle(String title) {
        if (builder.titleItem == null || !(builder.titleItem instanceof TextItem)) return;
        ((TextItem) builder.titleItem).setText2(title);
    }

    /**
     * Sets resId, which createTextView prefers over any stored string.
     */
    public void setTitle(@StringRes int titleRes) {
        if (builder.titleItem == null || !(builder.titleItem instanceof TextItem)) return;
        ((TextItem) builder.titleItem).setTextRes(titleRes);
    }
}
