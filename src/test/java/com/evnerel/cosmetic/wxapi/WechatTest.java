package com.evnerel.cosmetic.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.AccountBindBean;
import com.evnerel.cosmetic.feature.account.login.LoginActivity;
import com.evnerel.cosmetic.feature.account.password.set.SetPasswordActivity;
import com.evnerel.cosmetic.feature.mine.usercenter.UserCenterActivity;
import com.evnerel.cosmetic.feature.mine.usercenter.userInfo.bind.AccountBindActivity;
import com.evnerel.cosmetic.feature.mine.usercenter.userInfo.boundnewphone.BoundNewPhoneActivity;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.TestApp;
import com.evnerel.cosmetic.host.Ui;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat sign-in and binding. No WeChat app is installed here, so the app says so; the
 * test then plays WeChat's answer through the app's WXEntryActivity, as WeChat would deliver it,
 * and the app's own path runs from there.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatTest {

    /** WeChat's answer to the app's sign-in request: the screen it covered pauses and resumes. */
    static void wechatAnswers(ActivityController<? extends Activity> covered, String code) {
        covered.pause();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = "thridLogin_wechat";
        resp.code = code;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        covered.resume();
    }

    static boolean wechatBound() {
        AccountBindBean info = Session.await(DataManager.getInstance().getAccountBind());
        return info.getBindinfo().get(0).isState();
    }

    @Test
    public void firstWechatLoginBindsAPhoneAndTheNextOneLogsStraightIn() {
        String code = "wx-" + Session.newMobile();
        String mobile = Session.newMobile();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.ll_login_wechat).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        wechatAnswers(login, code);

        // no account has this WeChat yet: a phone is bound to it first
        BoundNewPhoneActivity bind = Ui.next(BoundNewPhoneActivity.class);
        ((EditText) bind.findViewById(R.id.et_inputNewPhone_boundNewPhone)).setText(mobile);
        bind.findViewById(R.id.tv_getCode_boundNewPhone).performClick();
        Ui.idleUntil("the SMS code", () -> TestApp.server().lastSmsCode(mobile) != null);
        ((EditText) bind.findViewById(R.id.et_inputCode_boundNewPhone)).setText(TestApp.server().lastSmsCode(mobile));
        bind.findViewById(R.id.btn_sure_boundNewPhone).performClick();
        Ui.next(LoginActivity.class);
        assertEquals(mobile, CoreData.getUserInfo().getMobile());
        assertTrue(wechatBound());

        CoreData.logout();
        ActivityController<LoginActivity> again = Robolectric.buildActivity(LoginActivity.class).setup();
        again.get().findViewById(R.id.ll_login_wechat).performClick();
        wechatAnswers(again, code);
        Ui.next(SetPasswordActivity.class);
        assertEquals(mobile, CoreData.getUserInfo().getMobile());
    }

    @Test
    public void wechatIsBoundToTheAccountAndUnboundAfterConfirming() {
        Session.signIn();
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        center.findViewById(R.id.ll_bind_account).performClick();
        // the screen the app opened, driven through its life cycle as Android would
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AccountBindActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<AccountBindActivity> screen = Robolectric.buildActivity(AccountBindActivity.class, opened).setup();
        TextView label = screen.get().findViewById(R.id.tv_account_bind_wechat);
        Ui.idleUntil("the binding state", () -> "未绑定".equals(label.getText().toString()));

        screen.get().findViewById(R.id.ll_bind_wechat).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        wechatAnswers(screen, "wx-" + Session.newMobile());
        Ui.idleUntil("the bound label", () -> "已绑定".equals(label.getText().toString()));
        assertTrue(wechatBound());

        screen.get().findViewById(R.id.ll_bind_wechat).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_right).performClick();
        Ui.idleUntil("the unbound label", () -> "未绑定".equals(label.getText().toString()));
        assertFalse(wechatBound());
    }
}
