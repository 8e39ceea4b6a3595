/*
 * Builds a toolbar of up to three items (a left button, a centred title and a right item), adds it
 * over an activity's content and keeps the content clear of it. The builder creates its
 * ActivityToolbar at once. That object runs initToolBar when the activity's CREATE callback fires
 * or, if the activity is already in CREATE, inside build(), so setters must be called before then.
 * initToolBar turns each ToolbarItem into a view in a FrameLayout and installs a layout listener
 * that moves the content down by margin or padding. On DESTROY the toolbar drops its activity,
 * view and builder.
 */
package com.evnerel.cosmetic.base.models;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.base.ActivityState;
import com.evnerel.cosmetic.base.ActivityT;
import com.evnerel.cosmetic.base.interfaces.Notify;

public class ToolbarBuilder {
    /**
     * When true, the status bar gets StatusBarUtil light mode with a transparent colour, and the
     * content's top padding is held at zero so it lies under the toolbar.
     */
    private boolean transparentScreen;
    private ActivityToolbar t;

    private ToolbarItem toolCenter;
    private ToolbarItem toolLeft;
    private ToolbarItem toolRight;
    protected boolean fullScreen;
    /**
     * Background of the toolbar FrameLayout, as a colour value rather than a resource id.
     */
    protected int color = Color.WHITE;

    public ToolbarBuilder transparentToolbar() {
        this.color = Color.TRANSPARENT;
        return this;
    }

    public ToolbarBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public ToolbarBuilder transparentRoot(boolean transparentScreen) {
        this.transparentScreen = transparentScreen;
        return this;
    }

    public ToolbarBuilder initToolbar(@StringRes int center) {
        return initToolbar(center, true, false);
    }


    /**
     * A center of 0 leaves the title out. The left item is the back image with no click listener,
     * which initToolBar later fills with finish(), and the right item is the save text. Slots not
     * requested keep whatever an earlier call set.
     */
    public ToolbarBuilder initToolbar(int center, boolean hasLeft, boolean hasRight) {
        if (center != 0) {
            toolCenter = new ToolbarItem(center);
        }
        if (hasLeft) {
            toolLeft = new ToolbarItem(R.drawable.iv_back, IMG, null);
        }
        if (hasRight) {
            toolRight = new ToolbarItem(R.string.save);
        }
        return this;
    }

    /**
     * Replaces all three slots, so a null removes that item; a left item with a null click still
     * gets the finish() default.
     */
    public ToolbarBuilder initToolbar(@Nullable ToolbarItem center, ToolbarItem left, ToolbarItem right) {
        this.toolCenter = center;
        this.toolLeft = left;
        this.toolRight = right;
        return this;
    }

    private ToolbarBuilder(@NonNull ActivityT activityT) {
        t = new ActivityToolbar(activityT, this);
    }

    public static ToolbarBuilder create(ActivityT t) {
        return new ToolbarBuilder(t);
    }

    /**
     * Runs the deferred setup once, and not after DESTROY has cleared the activity; otherwise it
     * just returns the toolbar, which may still be waiting for CREATE.
     */
    public ActivityToolbar build() {
        if (t.pendingInit && t.activity != null) {
            t.pendingInit = false;
            t.initToolBar();
        }
        return t;
    }

    public static class ActivityToolbar {
        /**
         * Static, so shared by every ActivityToolbar: 0 means not yet detected, 1 means shift the
         * content with a top margin, 2 means pad the content. Once set to 1 or 2 it is never reset
         * here, so later toolbars skip detection.
         */
        public static int MODE = 0;
        private ActivityT activity;
        private ToolbarBuilder builder;
        private FrameLayout toolbar;
        /**
         * Screen height in pixels, compared with the content parent's height to choose the layout
         * mode.
         */
        private int heightPixels;
        /**
         * True when the activity was already in CREATE at construction, so build() must run
         * initToolBar.
         */
        private boolean pendingInit;

        private ActivityToolbar(ActivityT activityT, ToolbarBuilder builder) {
            this.builder = builder;
            this.activity = activityT;
            // If the activity is already in CREATE, the toolbar is built in build(); otherwise it
            // waits for that state.
            if (activityT.getCurrentState() != ActivityState.CREATE) {
                activityT.register(ActivityState.CREATE, new Notify() {
                    @Override
                    public void run() {
                        initToolBar();
                    }
                });
            } else {
                pendingInit = true;
            }
            // With these nulled, the layout listener returns early and build() skips setup.
            activityT.register(ActivityState.DESTROY, new Notify() {
                @Override
                public void run() {
                    toolbar = null;
                    activity = null;
                    ActivityToolbar.this.builder = null;
                }
            });
        }

        private void initToolBar() {
            if (builder.transparentScreen) {
                StatusBarUtil.setLightMode(activity);
                StatusBarUtil.setColorNoTranslucent(activity,Color.TRANSPARENT);
            }
            // With no items, no toolbar view or layout listener is added; only the status bar
            // change above may apply.
            if (builder.toolCenter == null && builder.toolRight == null && builder.toolLeft == null) {
                return;
            }
            toolbar = new FrameLayout(activity);
            toolbar.setBackgroundColor(builder.color);
            if (builder.toolCenter != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                View child = builder.toolCenter.create(activity);
                child.setId(R.id.tv_title_bar_title);
                toolbar.addView(child, layoutParams);
            }
            if (builder.toolLeft != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.START;
                // A left item without its own listener finishes the activity; the null check
                // covers clicks after DESTROY cleared the field.
                if (builder.toolLeft.click == null) {
                    builder.toolLeft.click = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity != null) activity.finish();
                        }
                    };
                }
                final View child = builder.toolLeft.create(activity);
                child.setId(R.id.iv_title_bar_back);
                toolbar.addView(child, layoutParams);
            }
            if (builder.toolRight != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.END;
                // The right item is always rendered as TEXT_RIGHT, whatever type it was created
                // with.
                builder.toolRight.setItemType(TEXT_RIGHT);
                View child = builder.toolRight.create(activity);
                child.setId(R.id.tv_title_bar_right);
                toolbar.addView(child, layoutParams);
            }
            // getDimension returns pixels; this is both the toolbar's height and the offset the
            // listener below applies to the content.
            int height = (int) activity.getResources().getDimension(R.dimen.toolbar_height);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            // addContentView lays the toolbar over the existing content, which is why the listener
            // below has to move the content.
            activity.addContentView(this.toolbar, params);
            this.heightPixels = activity.getResources().getDisplayMetrics().heightPixels;
            activity.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                // Target top offset, computed once on the first layout that needs it; 0 means not
                // yet computed.
                int top;

                @Override
                public void onGlobalLayout() {
                    if (activity == null || toolbar == null) return;
                    final View content = activity.getRoot();
                    if (content == null) return;
                    if (MODE == 0) {
                        ViewGroup parentView = (ViewGroup) content.getParent();
                        // A content parent shorter than the full screen height selects margin
                        // mode; otherwise padding mode follows. E.g. a 2000 px parent on a 2160 px
                        // screen gives MODE 1.
                        if (parentView.getHeight() < heightPixels) {
                            MODE = 1;
                        }
                    }
                    if (MODE == 1) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) content.getLayoutParams();
                        int topMargin = layoutParams.topMargin;
                        // The first pass adds the toolbar height to the current margin, e.g.
                        // margin 0 and height 144 give 144; later passes only restore the margin
                        // if something lowered it below that.
                        if (this.top == 0) {
                            this.top = topMargin + height;
                            layoutParams.topMargin = this.top;
                            content.setLayoutParams(layoutParams);
                        } else if (topMargin < this.top) {
                            layoutParams.topMargin = this.top;
                            content.setLayoutParams(layoutParams);
                        }
                    } else {
                        padding(content);
                    }
                }

                // Runs on every layout in padding mode but acts only when top is unset or the
                // content's top padding differs from it. The first time, top becomes the toolbar
                // height plus the existing top padding, and the toolbar is moved down by that
                // padding; e.g. height 144 and padding 63 give a toolbar margin of 63 and content
                // padding of 207. A matching padding afterwards means no change.
                private void padding(View child) {
                    final int paddingTop = child.getPaddingTop();
                    if (this.top == 0 || paddingTop!=top) {
                        MODE = 2;
                        if (this.top == 0) {
                            this.top = height + paddingTop;
                            if (toolbar != null) {
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
                                layoutParams.topMargin = paddingTop;
                                toolbar.setLayoutParams(layoutParams);
                            }
                        }
                        // With a transparent screen the padding is forced to 0, so the condition
                        // above stays true and this runs again on each layout.
                        if (builder.transparentScreen) {
                            child.setPadding(child.getPaddingLeft(), 0, child.getPaddingRight(), child.getPaddingBottom());
                        } else {
                            child.setPadding(child.getPaddingLeft(), this.top, child.getPaddingRight(), child.getPaddingBottom());
                        }
                    }
                }
            });
        }

        /**
         * 0 returns the left item, 1 the centre item and any other value the right item; each may
         * be null.
         */
        public ToolbarItem getItem(int item) {
            if (item == 0) {
                return builder.toolLeft;
            } else if (item == 1) {
                return builder.toolCenter;
            } else {
                return builder.toolRight;
            }
        }

        /**
         * Only a TEXT_CENTER centre item changes, and only once its view exists, since setRes does
         * nothing before create has run.
         */
        public void setTitle(String text) {
            if (builder.toolCenter != null && builder.toolCenter.itemType == TEXT_CENTER) {
                builder.toolCenter.setRes(text);
            }
        }

        /**
         * Before the view exists, setResId stores the id for create; afterwards it sets the view's
         * text directly.
         */
        public void setTitle(@StringRes int res) {
            if (builder.toolCenter != null) {
                if (builder.toolCenter.itemType == TEXT_CENTER) builder.toolCenter.setResId(res);
            } else if (builder.toolCenter != null) {
                builder.toolCenter.resId = res;
            }
        }


    }

    public static class ToolbarItem {
        /**
         * Text or image resource id, read by create; 0 means the view is created empty.
         */
        private int resId;
        private int itemType;
        /**
         * The view built by the latest create call; until then setRes calls have no effect.
         */
        private View child;
        private View.OnClickListener click;
        @ColorRes
        private int textColor = R.color.black_28;

        public ToolbarItem(int resId, int itemType, View.OnClickListener click) {
            this.resId = resId;
            this.itemType = itemType;
            this.click = click;
        }

        public ToolbarItem(int resId) {
            this(resId, TEXT_CENTER, null);
        }

        public ToolbarItem(int resId, View.OnClickListener click) {
            this(resId, TEXT_CENTER, click);
        }

        /**
         * Once the view exists, the stored id stays unchanged and only TEXT_CENTER and IMG views
         * are updated; for TEXT_RIGHT and MIX items the call has no effect.
         */
        public void setResId(int resId) {
            if (child == null) {
                this.resId = resId;
            } else if (itemType == TEXT_CENTER) {
                ((TextView) child).setText(resId);
            } else if (itemType == IMG) {
                ((ImageView) child).setImageResource(resId);
            }
        }

        public void setRes(String text) {
            if (child instanceof TextView) {
                ((TextView) child).setText(text);
            }
        }

        public void setRes(Drawable drawable) {
            if (child instanceof ImageView) {
                ((ImageView) child).setImageDrawable(drawable);
            }
        }

        /**
         * Takes effect on the next create; an existing view is not rebuilt.
         */
        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public ToolbarItem setTextColor(@ColorRes int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * Builds a fresh view on each call, except for MIX, and records it in child, so later
         * setters act on the latest view. Padding comes from title_bar_padding: horizontal only
         * for text, all sides for images.
         */
        public View create(Context context) {
            final Resources resources = context.getResources();
            int padding = (int) resources.getDimension(R.dimen.title_bar_padding);
            switch (itemType) {
                case TEXT_CENTER: {
                    TextView textView = new TextView(context);
                    if (resId != 0) {
                        textView.setText(resId);
                    }
                    textView.setLines(1);
                    // Title text is 17sp and right text 14sp; both are single-line and centred.
                    textView.setTextSize(17);
                    textView.setGravity(Gravity.CENTER);
                    int color = resources.getColor(textColor);
                    textView.setTextColor(color);
                    textView.setPadding(padding, 0, padding, 0);
                    child = textView;
                    break;
                }

                case IMG: {
                    final ImageView imageView = new ImageView(context);
                    if (resId != 0) {
                        imageView.setImageResource(resId);
                    }
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    imageView.setPadding(padding, padding, padding, padding);
                    child = imageView;
                    break;
                }
                // MIX leaves child as it is; on a first call it gets a plain view, as the default
                // does.
                case MIX:
                    if (child == null) child = new View(context);
                    break;
                case TEXT_RIGHT: {
                    TextView textView = new TextView(context);
                    if (resId != 0) {
                        textView.setText(resId);
                    }
                    textView.setLines(1);
                    textView.setTextSize(14);
                    textView.setGravity(Gravity.CENTER);
                    int color = resources.getColor(textColor);
                    textView.setTextColor(color);
                    textView.setPadding(padding, 0, padding, 0);
                    child = textView;
                    break;
                }
                default:
                    child = new View(context);
                    break;
            }
            // The listener is attached to whichever view was built, including the plain View of
            // the default case.
            if (click != null) {
                child.setOnClickListener(click);
            }
            return child;
        }


    }

    public enum StatusType {
        DEFAULT,
        TRANSPARENT,
        FULL_SCREEN,
        FULL_TRANSPARENT;
    }

    /**
     * Item types switched on in create; the short constructors use TEXT_CENTER.
     */
    public static final byte TEXT_CENTER = 0;
    public static final byte IMG = 1;
    public static final byte TEXT_RIGHT = 17;
    public static final byte MIX = 16;


}
