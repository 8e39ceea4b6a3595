/*
 * Callback receiving the payment parameters for a non-credit channel.
 */
package com.evnerel.cosmetic.widget;

import com.evnerel.cosmetic.data.entity.PayParameter;

public interface OnPayClickListener {
    void onPayClick(PayParameter payParameter);
}
