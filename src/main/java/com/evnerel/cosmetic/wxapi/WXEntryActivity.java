/*
 * Receives WeChat SDK callbacks. The launching or newly delivered intent is handed to the WeChat
 * API, which calls back onReq or onResp. onResp stores the login code or reports a failed share,
 * then closes the activity.
 */
package com.evnerel.cosmetic.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.utils.SingleToast;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 微信开发者平台申请的appid
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in line with the latest delivery before the SDK parses it.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.i("a", "onReq: " + baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The old code is cleared on every response, so a value remains only after a successful
        // login.
        CoreData.removePreference("wechatLoginCode");
        if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
            // Failures are told apart by the transaction tag set when the request was sent; only
            // failed shares show a toast, and failed logins are silent.
            if ("WxWebShare".equals(baseResp.transaction)) {
                SingleToast.showToast(R.string.share_failed);
            }
        } else if ("thridLogin_wechat".equals(baseResp.transaction)) {
            // The cast relies on this transaction tag identifying a SendAuth login response.
            SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
            CoreData.putPreference("wechatLoginCode", authResp.code);
        }
        // Closes the activity whatever the outcome.
        finish();
    }
}
