/*
 * Hosts the cart screen as a standalone activity. All view binding and behaviour are delegated to
 * CartLogicModel, and the status bar is set to white with light mode.
 */
package com.evnerel.cosmetic.feature.cart;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.jaeger.library.StatusBarUtil;
import com.evnerel.base.interfaces.IConvert;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;

public class CartActivity extends AppBaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_cart;
    }

    @Override
    protected void initView(View view) {
        // The converter lets CartLogicModel turn a view id into a view through this activity's
        // findViewById.
        CartLogicModel logicModel = new CartLogicModel(this,this,new IConvert() {
            @Override
            public Object convert(Object object) {
                return findViewById((int) object);
            }
        });
        logicModel.bindViews(view);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColorNoTranslucent(this, ContextCompat.getColor(this,R.color.white));
        view.setPadding(0,0,0,0);
    }
}
