/*
 * EditText that ignores touches while disabled. It returns false without passing the event to the
 * base class, so a disabled field still shows its text but does not react to taps.
 */
package com.evnerel.cosmetic.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DisplayEditText extends AppCompatEditText {

    public DisplayEditText(Context context) {
        super(context);
    }

    public DisplayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisplayEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isEnabled() && super.onTouchEvent(event);
    }
}
