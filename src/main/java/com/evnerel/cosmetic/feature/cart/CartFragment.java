/*
 * Shows the cart inside a fragment, using the same layout and CartLogicModel as CartActivity, with
 * views bound against the inflated root.
 */
package com.evnerel.cosmetic.feature.cart;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnerel.base.BaseFragment;
import com.evnerel.cosmetic.R;

public class CartFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.activity_cart,container,false);
        // Passes a null converter, whereas CartActivity passes one that maps ids to views.
        CartLogicModel logicModel = new CartLogicModel(this,mActivity,null);
        logicModel.bindViews(viewGroup);
        return viewGroup;
    }
}
