/*
 * Receives WeChat Pay's answer. WeChat opens this activity by its fixed name when a pay request
 * ends; the intent is handled as in WXEntryActivity, and onResp posts the outcome to the pay screen
 * as a WxPayResultEvent, then closes the activity.
 */
package com.evnerel.cosmetic.wxapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.evnerel.cosmetic.data.event.WxPayResultEvent;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new WxPayResultEvent(baseResp.errCode));
        }
        finish();
    }
}
