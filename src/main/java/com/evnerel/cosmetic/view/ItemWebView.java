/*
 * WebView inside scrolling parents that decides, per touch, whether its grandparent may take the
 * gesture. It records its own vertical scroll in onScrollChanged and the y of the last touch down.
 * A downward drag while scrolled to the top hands the gesture back to the grandparent. So does any
 * move while the great-grandparent sits below its parent's top edge.
 */
package com.evnerel.cosmetic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

public class ItemWebView extends WebView {

    public float touchStartY;
    private int scrollY;

    public ItemWebView(Context context) {
        super(context);
    }

    public ItemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Needs at least two ancestors here and three on move, the third a ViewGroup, or
                // these calls and the cast throw.
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                touchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float touchY = ev.getY();
                float deltaY = touchY - touchStartY;
                ViewGroup layout = (ViewGroup) (getParent().getParent().getParent());
                if ((deltaY > 0 && scrollY == 0) || layout.getTop() > 0) {
                    //向外层ViewGroup进行拦截
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting blocks interception again, so the next gesture starts with the WebView
                // holding it.
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        return super.onTouchEvent(ev);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        scrollY = t;
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
