package com.evnerel.cosmetic;

import com.evnerel.base.ActivityT;

/**
 * Base of the app's activities. ActivityT inflates getLayoutId() and hands the root view to
 * initView(View); App keeps the stack of live activities.
 */
public abstract class AppBaseActivity extends ActivityT {
}
