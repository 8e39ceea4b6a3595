package com.evnerel.cosmetic.utils;

import android.widget.EditText;

/**
 * Helpers for views placed inside scrolling lists.
 */
public class CustomViewUtils {

    /**
     * Whether the text of a multi-line field is longer than the field, so that a vertical drag
     * should scroll the field rather than the list around it.
     */
    public static boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        if (editText.getLayout() == null) return false;
        int scrollRange = editText.getLayout().getHeight();
        int visibleHeight = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - visibleHeight;
        if (scrollDifference == 0) return false;
        return scrollY > 0 || scrollY < scrollDifference - 1;
    }
}
