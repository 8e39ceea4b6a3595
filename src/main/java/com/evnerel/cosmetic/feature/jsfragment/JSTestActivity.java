/*
 * Test screen that adds one JSFragment to the R.id.test container under the tag "JS".
 */
package com.evnerel.cosmetic.feature.jsfragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;

public class JSTestActivity extends AppBaseActivity {

    @Override
    protected void initView(View contentView) {

        // The tag lookup stops a second JSFragment from being added when the activity is recreated
        // and the fragment manager has already restored the first one.
        if (getSupportFragmentManager().findFragmentByTag("JS") == null) {
            FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
            manager.add(R.id.test,new JSFragment(),"JS");
            manager.commit();
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.test;
    }
}
