/*
 * Callback for a click on a list item, given the clicked view and its position.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.userInfo.photo;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view, int position);
}
