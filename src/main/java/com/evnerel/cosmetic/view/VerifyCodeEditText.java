/*
 * An EditText for verification codes that keeps all editing at the end of the text. Every
 * constructor turns off long press. The caret is forced to the end whenever the selection moves. A
 * touch-down arriving within 500 ms of the previous one is swallowed, so quick repeated taps never
 * reach the normal editing handling.
 */
package com.evnerel.cosmetic.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VerifyCodeEditText extends AppCompatEditText {

    public VerifyCodeEditText(Context context) {
        super(context);
        setLongClickable(false);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLongClickable(false);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLongClickable(false);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        Editable text = getText();
        // Any selection, even a range the user picked, collapses to a caret after the last
        // character, so text can only be added or removed at the end.
        setSelection(text.length());
    }

    private long lastTouchTime = 0;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long now = System.currentTimeMillis();
            // Compares with the previous down, which is updated even when that down was swallowed:
            // downs at 0, 300 and 700 ms swallow the second and third, since each gap is under 500
            // ms. Only the down is consumed here; later move and up events still reach super.
            if (now - lastTouchTime < 500) {
                lastTouchTime = now;
                return true;
            }
            lastTouchTime = now;
        }
        return super.onTouchEvent(event);
    }
}
