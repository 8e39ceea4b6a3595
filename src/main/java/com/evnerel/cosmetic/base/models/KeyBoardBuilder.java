/*
 * Tracks the soft keyboard for one activity and reacts when it shows or hides. The constructor
 * registers state callbacks: on CREATE a SoftKeyBoardListener starts reporting to this object, on
 * STOP the keyboard is closed, and on DESTROY the listener is detached and references are dropped.
 * Each show or hide event records the height and either sets the bottom padding of the activity's
 * root view (height on show, zero on hide) or, when a Listener is set, passes the height to it
 * instead. open and close toggle the input method only when the isKeyBoardShow flag says a change
 * is needed.
 */
package com.evnerel.cosmetic.base.models;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evnerel.base.ActivityT;
import com.evnerel.base.LifeCycleState;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.cosmetic.utils.SoftKeyBoardListener;

public class KeyBoardBuilder implements SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
    private ActivityT activityT;
    private SoftKeyBoardListener listener;
    private Listener listener2;
    /**
     * Written both by the keyboard callbacks and by open and close; it alone decides whether open
     * and close call the input method.
     */
    private boolean isKeyBoardShow = false;
    private int keyBoardheight=0;

    private KeyBoardBuilder(@NonNull ActivityT activityT) {
        this.activityT = activityT;
        activityT.addStateListener(LifeCycleState.CREATE, new Notify() {
            @Override
            public void run() {
                listener = new SoftKeyBoardListener(KeyBoardBuilder.this.activityT);
                listener.setOnSoftKeyBoardChangeListener(KeyBoardBuilder.this,true);
            }
        });
        activityT.addStateListener(LifeCycleState.STOP, new Notify() {
            @Override
            public void run() {
                close();
            }
        });
        activityT.addStateListener(LifeCycleState.DESTROY, new Notify() {
            @Override
            public void run() {
                destroy();
            }
        });

    }
    public static KeyBoardBuilder create(@NonNull ActivityT activityT){
        return new KeyBoardBuilder(activityT);
    }

    public KeyBoardBuilder setListener(Listener listener) {
        this.listener2 = listener;
        return this;
    }

    public boolean isShow() {
        return isKeyBoardShow;
    }

    /**
     * close and open issue the same toggle call, so the direction depends on the flag matching the
     * real keyboard state.
     */
    public void close(){
        if (isKeyBoardShow){
            InputMethodManager inputMethodManager = (InputMethodManager) activityT.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
            isKeyBoardShow=false;
        }
    }
    public void open(){
        if (!isKeyBoardShow){
            InputMethodManager inputMethodManager = (InputMethodManager) activityT.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
            isKeyBoardShow=true;
        }
    }

    public void destroy() {
        // Passes false, the counterpart of the true given on CREATE, before the activity and
        // listener references are cleared.
        listener.setOnSoftKeyBoardChangeListener(this,false);
        activityT = null;
        listener = null;
    }

    /**
     * 软键盘显示时候的回调
     *
     * @param keyBoardheight 显示的软键盘高度
     */
    @Override
    public void keyBoardShow(int keyBoardheight) {
        isKeyBoardShow=true;
        this.keyBoardheight=keyBoardheight;
        // Without a Listener the root view's bottom padding becomes the keyboard height, e.g. a
        // 700 px keyboard gives 700 px of bottom padding; left, top and right padding are kept.
        if (listener2==null){
            View root = activityT.getRootView();
            root.setPadding(root.getPaddingLeft(),root.getPaddingTop(),root.getPaddingRight(),keyBoardheight);
        }else {
            listener2.show(keyBoardheight);
        }
    }

    /**
     * 软键盘隐藏时候的回调
     *
     * @param keyBoardheight 隐藏的软键盘高度
     */
    @Override
    public void keyBoardHide(int keyBoardheight) {
        isKeyBoardShow=false;
        this.keyBoardheight=keyBoardheight;
        // The default hide path resets bottom padding to zero, not to any value it had before the
        // keyboard showed.
        if (listener2==null){
            View root = activityT.getRootView();
            root.setPadding(root.getPaddingLeft(),root.getPaddingTop(),root.getPaddingRight(),0);
        }else {
            listener2.hide(keyBoardheight);
        }
    }

    public interface Listener {
        void show(int keyBoardheight);

        void hide(int keyBoardheight);
    }
}
