// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview): not served by any reachable registry.
package com.bigkoo.pickerview.listener;

/** Called when the picker dialog closes; o is the picker view. */
public interface OnDismissListener {

    void onDismiss(Object o);
}
