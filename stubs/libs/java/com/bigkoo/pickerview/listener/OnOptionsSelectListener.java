// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview): not served by any reachable registry.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Receives the chosen indexes when the picker's confirm button is pressed. */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
