/*
 * Item click callback that passes the clicked data and a tag, which may be null.
 */
package com.evnerel.base.interfaces;

import android.support.annotation.Nullable;

public interface OnItemClickListener<T> {

    void onItemClick(T data, @Nullable String tag);

}
