/*
 * Callback that HomeRedBagDialog invokes when its claim-cash button is tapped.
 */
package com.evnerel.cosmetic.widget;

public interface GetMoneyClickListener {
   void onGetMoneyClick();
}
