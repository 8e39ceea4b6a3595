// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): not served by any reachable registry.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh / pull-to-load-more container. Its content children fill it; a header sits
 * above them and a footer below them. Pulling down when the content is at its top (or up when it
 * is at its bottom) moves header, content and footer together by half the finger distance;
 * releasing past the header's (footer's) height starts a refresh (load) and calls the listener,
 * and finishRefresh()/finishLoadMore() close it again. Headers/footers may be set in code or be
 * children in the layout file (recognised by their interface).
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;
    private static final int DEFAULT_TRIGGER_DP = 60;

    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;
    private final List<View> contentViews = new ArrayList<>();

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiPurposeListener;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = false;
    private boolean noMoreData = false;
    private int reboundDuration = 300;

    private RefreshState state = RefreshState.None;
    private int spinner;
    /** Measured heights; -1 until the header/footer has been laid out once. */
    private int headerHeight = -1;
    private int footerHeight = -1;
    private ValueAnimator spinnerAnimator;

    private final int touchSlop;
    private final int defaultTrigger;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean draggingDown;

    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    autoLoadMoreIfAtBottom();
                }
            };

    private final RecyclerView.OnScrollListener listScrollWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) {
                autoLoadMoreIfAtBottom();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultTrigger = (int) (DEFAULT_TRIGGER_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---------------------------------------------------------------- setup

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentViews.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && refreshHeader == null) {
                refreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && refreshFooter == null) {
                refreshFooter = (RefreshFooter) child;
            } else {
                contentViews.add(child);
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (!isHeaderOrFooter(child) && !contentViews.contains(child)) {
            contentViews.add(child);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        contentViews.remove(child);
    }

    private boolean isHeaderOrFooter(View child) {
        return (refreshHeader != null && refreshHeader.getView() == child)
                || (refreshFooter != null && refreshFooter.getView() == child)
                || child instanceof RefreshHeader || child instanceof RefreshFooter;
    }

    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (refreshHeader != null) {
            removeView(refreshHeader.getView());
        }
        refreshHeader = header;
        headerHeight = -1;
        if (header != null) {
            addView(header.getView(), 0, headerParams(header.getView()));
        }
        return this;
    }

    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (refreshFooter != null) {
            removeView(refreshFooter.getView());
        }
        refreshFooter = footer;
        footerHeight = -1;
        if (footer != null) {
            addView(footer.getView(), headerParams(footer.getView()));
            footer.setNoMoreData(noMoreData);
        }
        return this;
    }

    private LayoutParams headerParams(View view) {
        LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        return lp;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /** The listener also receives onRefresh/onLoadMore, state changes and header movement. */
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** When on, reaching the bottom of the content starts loading more without a pull. */
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    /** Duration in ms of the header/footer opening and closing animations. */
    public RefreshLayout setReboundDuration(int duration) {
        reboundDuration = Math.max(0, duration);
        return this;
    }

    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (refreshFooter != null) {
            refreshFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    // ---------------------------------------------------------------- refresh / load

    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /** Opens the header and starts a refresh after the given delay in ms. */
    public boolean autoRefresh(int delayed) {
        if (!enableRefresh || state != RefreshState.None) {
            return false;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.None || !enableRefresh) {
                    return;
                }
                setState(RefreshState.PullDownToRefresh);
                final int height = headerTrigger();
                animateSpinner(height, new Runnable() {
                    @Override
                    public void run() {
                        if (refreshHeader != null) {
                            refreshHeader.onReleased(SmartRefreshLayout.this, height, maxDrag(height));
                        }
                        startRefresh();
                    }
                });
            }
        }, Math.max(0, delayed));
        return true;
    }

    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    public RefreshLayout finishRefresh(boolean success) {
        if (state != RefreshState.Refreshing) {
            return this;
        }
        setState(RefreshState.RefreshFinish);
        int delay = refreshHeader == null ? 0 : refreshHeader.onFinish(this, success);
        closeAfter(delay);
        return this;
    }

    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    public RefreshLayout finishLoadMore(boolean success) {
        if (state != RefreshState.Loading) {
            return this;
        }
        setState(RefreshState.LoadFinish);
        int delay = refreshFooter == null ? 0 : refreshFooter.onFinish(this, success);
        closeAfter(delay);
        return this;
    }

    /** Finishes the current load (if any) and marks that no more data can be loaded. */
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        return setNoMoreData(true);
    }

    private void closeAfter(int delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateSpinner(0, new Runnable() {
                    @Override
                    public void run() {
                        setState(RefreshState.None);
                    }
                });
            }
        }, Math.max(0, delay));
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        int height = headerTrigger();
        if (refreshHeader != null) {
            refreshHeader.onStartAnimator(this, height, maxDrag(height));
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        if (multiPurposeListener != null && multiPurposeListener != refreshListener) {
            multiPurposeListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        int height = footerTrigger();
        if (refreshFooter != null) {
            refreshFooter.onStartAnimator(this, height, maxDrag(height));
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        if (multiPurposeListener != null && multiPurposeListener != loadMoreListener) {
            multiPurposeListener.onLoadMore(this);
        }
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData;
    }

    private void autoLoadMoreIfAtBottom() {
        if (!enableAutoLoadMore || !canLoadMore() || state != RefreshState.None || dragging) {
            return;
        }
        for (View content : contentViews) {
            if (content.getVisibility() == VISIBLE && scrolledToBottom(content)) {
                final int height = footerTrigger();
                setState(RefreshState.PullUpToLoad);
                animateSpinner(-height, new Runnable() {
                    @Override
                    public void run() {
                        if (refreshFooter != null) {
                            refreshFooter.onReleased(SmartRefreshLayout.this, height, maxDrag(height));
                        }
                        startLoadMore();
                    }
                });
                return;
            }
        }
    }

    /** True when a scrollable view in the tree has been scrolled and cannot go further down. */
    private static boolean scrolledToBottom(View view) {
        if (view.canScrollVertically(-1) && !view.canScrollVertically(1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && scrolledToBottom(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    public RefreshState getState() {
        return state;
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (refreshHeader != null) {
            refreshHeader.onStateChanged(this, old, newState);
        }
        if (refreshFooter != null) {
            refreshFooter.onStateChanged(this, old, newState);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onStateChanged(this, old, newState);
        }
    }

    // ---------------------------------------------------------------- spinner

    private int headerTrigger() {
        return headerHeight > 0 ? headerHeight : defaultTrigger;
    }

    private int footerTrigger() {
        return footerHeight > 0 ? footerHeight : defaultTrigger;
    }

    private static int maxDrag(int height) {
        return (int) (height * MAX_DRAG_RATE);
    }

    /** Moves content, header and footer by offset px (positive: pulled down). */
    private void moveSpinner(int offset, boolean isDragging) {
        spinner = offset;
        applyTranslation(offset);
        if (refreshHeader != null) {
            if (offset >= 0) {
                int height = headerTrigger();
                float percent = offset / (float) height;
                refreshHeader.onMoving(isDragging, percent, offset, height, maxDrag(height));
                if (multiPurposeListener != null) {
                    multiPurposeListener.onHeaderMoving(refreshHeader, isDragging, percent, offset, height, maxDrag(height));
                }
            }
        }
        if (refreshFooter != null) {
            if (offset <= 0) {
                int height = footerTrigger();
                refreshFooter.onMoving(isDragging, -offset / (float) height, -offset, height, maxDrag(height));
            }
        }
    }

    private void applyTranslation(int offset) {
        for (View content : contentViews) {
            content.setTranslationY(offset);
        }
        if (refreshHeader != null) {
            refreshHeader.getView().setTranslationY(offset);
        }
        if (refreshFooter != null) {
            refreshFooter.getView().setTranslationY(offset);
        }
    }

    private void animateSpinner(int to, final Runnable end) {
        if (spinnerAnimator != null) {
            spinnerAnimator.removeAllListeners();
            spinnerAnimator.cancel();
        }
        if (spinner == to) {
            spinnerAnimator = null;
            if (end != null) {
                end.run();
            }
            return;
        }
        spinnerAnimator = ValueAnimator.ofInt(spinner, to);
        spinnerAnimator.setDuration(reboundDuration);
        spinnerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        spinnerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                spinnerAnimator = null;
                if (end != null) {
                    end.run();
                }
            }
        });
        spinnerAnimator.start();
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || state != RefreshState.None) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    tryStartDrag(ev.getX(), ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    private void tryStartDrag(float x, float y) {
        float dx = x - downX;
        float dy = y - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && enableRefresh && !contentCanScroll(-1, downX, downY)) {
            dragging = true;
            draggingDown = true;
        } else if (dy < 0 && canLoadMore() && !contentCanScroll(1, downX, downY)) {
            dragging = true;
            draggingDown = false;
        }
        if (dragging) {
            // Measured from the point where the drag took over, so the content does not jump.
            downY += dy > 0 ? touchSlop : -touchSlop;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return state == RefreshState.None;
            case MotionEvent.ACTION_MOVE:
                if (state != RefreshState.None && !dragging) {
                    return false;
                }
                if (!dragging) {
                    tryStartDrag(ev.getX(), ev.getY());
                }
                if (dragging) {
                    onDrag(ev.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease();
                }
                return true;
            default:
                return dragging;
        }
    }

    private void onDrag(float distance) {
        if (draggingDown) {
            int height = headerTrigger();
            int offset = (int) Math.min(Math.max(0, distance * DRAG_RATE), maxDrag(height));
            setState(offset >= height ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            moveSpinner(offset, true);
        } else {
            int height = footerTrigger();
            int offset = (int) Math.max(Math.min(0, distance * DRAG_RATE), -maxDrag(height));
            setState(-offset >= height ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            moveSpinner(offset, true);
        }
    }

    private void onRelease() {
        if (state == RefreshState.ReleaseToRefresh) {
            final int height = headerTrigger();
            if (refreshHeader != null) {
                refreshHeader.onReleased(this, height, maxDrag(height));
            }
            animateSpinner(height, new Runnable() {
                @Override
                public void run() {
                    startRefresh();
                }
            });
        } else if (state == RefreshState.ReleaseToLoad) {
            final int height = footerTrigger();
            if (refreshFooter != null) {
                refreshFooter.onReleased(this, height, maxDrag(height));
            }
            animateSpinner(-height, new Runnable() {
                @Override
                public void run() {
                    startLoadMore();
                }
            });
        } else {
            animateSpinner(0, new Runnable() {
                @Override
                public void run() {
                    setState(RefreshState.None);
                }
            });
        }
    }

    /** Whether a visible view under (x, y) in the content can still scroll in that direction. */
    private boolean contentCanScroll(int direction, float x, float y) {
        for (View content : contentViews) {
            if (content.getVisibility() == VISIBLE
                    && canScroll(content, direction, x - content.getLeft(), y - content.getTop())) {
                return true;
            }
        }
        return false;
    }

    private static boolean canScroll(View view, int direction, float x, float y) {
        if (x < 0 || y < 0 || x > view.getWidth() || y > view.getHeight()) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction,
                        x + group.getScrollX() - child.getLeft() - child.getTranslationX(),
                        y + group.getScrollY() - child.getTop() - child.getTranslationY())) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- measure / layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentHeight = 0;
        int contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (isHeaderOrFooter(child)) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childWidth = getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
                int childHeight = lp.height >= 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(childWidth, childHeight);
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                contentWidth = Math.max(contentWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            }
        }
        setMeasuredDimension(
                resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (View content : contentViews) {
            if (content.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            content.layout(cl, ct, cl + content.getMeasuredWidth(), ct + content.getMeasuredHeight());
        }
        if (refreshHeader != null) {
            View header = refreshHeader.getView();
            MarginLayoutParams lp = (MarginLayoutParams) header.getLayoutParams();
            int height = header.getMeasuredHeight();
            int hl = left + lp.leftMargin;
            header.layout(hl, top - height, hl + header.getMeasuredWidth(), top);
            if (height != headerHeight) {
                headerHeight = height;
                refreshHeader.onInitialized(kernel, headerTrigger(), maxDrag(headerTrigger()));
            }
        }
        if (refreshFooter != null) {
            View footer = refreshFooter.getView();
            MarginLayoutParams lp = (MarginLayoutParams) footer.getLayoutParams();
            int height = footer.getMeasuredHeight();
            int fl = left + lp.leftMargin;
            footer.layout(fl, bottom, fl + footer.getMeasuredWidth(), bottom + height);
            if (height != footerHeight) {
                footerHeight = height;
                refreshFooter.onInitialized(kernel, footerTrigger(), maxDrag(footerTrigger()));
            }
        }
        applyTranslation(spinner);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
        for (View content : contentViews) {
            watchLists(content);
        }
    }

    /** Lists report their scrolling directly; other views through the view tree's observer. */
    private void watchLists(View view) {
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).removeOnScrollListener(listScrollWatcher);
            ((RecyclerView) view).addOnScrollListener(listScrollWatcher);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                watchLists(group.getChildAt(i));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        if (spinnerAnimator != null) {
            spinnerAnimator.removeAllListeners();
            spinnerAnimator.cancel();
            spinnerAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams
                ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
