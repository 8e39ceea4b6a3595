/*
 * View contract whose only requirement is to supply an Android Context.
 */
package com.evnerel.base.interfaces;

import android.content.Context;

public interface IBaseView {

    Context getContext();
}
