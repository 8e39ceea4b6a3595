/*
 * Sets the third-party login layout on creation. onClick has an empty body, and no view in this
 * class is given the listener.
 */
package com.evnerel.cosmetic.feature.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.base.BaseActivity;

public class ThirdPartyLoginActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_third_party_login);
	}

	@Override
	public void onClick(View v) {

	}
}
