package com.evnerel.cosmetic.feature.account.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.feature.account.password.modify.ModifyLoginPasswordActivity;
import com.evnerel.cosmetic.feature.account.password.modify.ModifyPayPasswordActivity;
import com.evnerel.cosmetic.feature.account.password.reset.ResetPayPasswordActivity;
import com.evnerel.cosmetic.feature.mine.usercenter.UserCenterActivity;
import com.evnerel.cosmetic.feature.mine.usercenter.securitysettings.SecuritySettingsActivity;
import com.evnerel.cosmetic.feature.verifycode.VerifyCodeActivity;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.TestApp;
import com.evnerel.cosmetic.host.Ui;
import com.evnerel.cosmetic.utils.EncryptUtils;
import com.evnerel.cosmetic.view.VerifyCodeInputView;
import com.evnerel.cosmetic.widget.PayPasswordInputSheetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Setting, changing and resetting the login and pay passwords. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void awaitToast(String text) {
        Ui.idleUntil("the toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Opens the user centre's security settings and taps one of its rows. */
    static <T extends Activity> T securityRow(int row, Class<T> screen) {
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        center.findViewById(R.id.relayout_securitySettings).performClick();
        Ui.next(SecuritySettingsActivity.class).findViewById(row).performClick();
        return Ui.next(screen);
    }

    static String md5(String password) {
        return EncryptUtils.encryptMD5ToString(password);
    }

    @Test
    public void loginPasswordIsSetThenChangedAndTheLoginTakesTheNewOne() {
        String mobile = Session.signIn();
        ModifyLoginPasswordActivity set = securityRow(R.id.relayout_loginPassword, ModifyLoginPasswordActivity.class);
        View setForm = set.findViewById(R.id.lLayout_loginPasswordEmpty);
        Ui.idleUntil("the set form", () -> setForm.getVisibility() == View.VISIBLE);
        Button submit = set.findViewById(R.id.btn_sure_updateLoginPassword);
        type(set, R.id.et_password_loginUpdate, "abc123");
        type(set, R.id.et_confirmPassword_loginUpdate, "abc124");
        submit.performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(set, R.id.et_confirmPassword_loginUpdate, "abc123");
        submit.performClick();
        awaitToast("登录密码设置成功");
        assertTrue(set.isFinishing());
        Session.await(DataManager.getInstance().loginWithPassword(mobile, md5("abc123")));

        ModifyLoginPasswordActivity change = securityRow(R.id.relayout_loginPassword, ModifyLoginPasswordActivity.class);
        View changeForm = change.findViewById(R.id.lLayout_loginPasswordNotEmpty);
        Ui.idleUntil("the change form", () -> changeForm.getVisibility() == View.VISIBLE);
        type(change, R.id.et_oldPassword_loginUpdate, "abc123");
        type(change, R.id.et_newPassword_loginUpdate, "xyz789");
        type(change, R.id.et_confirmNewPassword_loginUpdate, "xyz789");
        change.findViewById(R.id.btn_sure_updateLoginPassword).performClick();
        awaitToast("密码修改成功");
        Session.await(DataManager.getInstance().loginWithPassword(mobile, md5("xyz789")));
    }

    @Test
    public void payPasswordIsSetThenChangedAndTheServerHoldsTheNewOne() {
        Session.signIn();
        ModifyPayPasswordActivity set = securityRow(R.id.relayout_payPassword, ModifyPayPasswordActivity.class);
        View setForm = set.findViewById(R.id.lLayout_payPasswordEmpty);
        Ui.idleUntil("the set form", () -> setForm.getVisibility() == View.VISIBLE);
        Button submit = set.findViewById(R.id.btn_sure_updatePayPassword);
        type(set, R.id.et_password_payUpdate, "12345");
        type(set, R.id.et_confirmPassword_payUpdate, "12345");
        submit.performClick();
        assertEquals("支付密码须为6位数字", ShadowToast.getTextOfLatestToast());
        type(set, R.id.et_password_payUpdate, "123456");
        type(set, R.id.et_confirmPassword_payUpdate, "123456");
        submit.performClick();
        awaitToast("支付密码设置成功");
        assertFalse(Session.await(DataManager.getInstance().getPasswordEmptyStatus("pay")).isPasswordEmpty());
        // the login password stays unset
        assertTrue(Session.await(DataManager.getInstance().getPasswordEmptyStatus("login")).isPasswordEmpty());

        ModifyPayPasswordActivity change = securityRow(R.id.relayout_payPassword, ModifyPayPasswordActivity.class);
        View changeForm = change.findViewById(R.id.lLayout_payPasswordNotEmpty);
        Ui.idleUntil("the change form", () -> changeForm.getVisibility() == View.VISIBLE);
        type(change, R.id.et_oldPassword_payUpdate, "123456");
        type(change, R.id.et_newPassword_payUpdate, "654321");
        type(change, R.id.et_confirmNewPassword_payUpdate, "654321");
        change.findViewById(R.id.btn_sure_updatePayPassword).performClick();
        awaitToast("密码修改成功");
        // the server takes the new one as the current pay password
        Session.await(DataManager.getInstance().updatePassword(md5("111111"), md5("654321"), md5("111111")));
    }

    @Test
    public void forgottenPayPasswordIsResetBySmsFromThePayPasswordSheet() {
        String mobile = Session.signIn();
        Session.await(DataManager.getInstance().setPayPassword(md5("123456")));
        UserCenterActivity host = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        PayPasswordInputSheetDialog sheet = new PayPasswordInputSheetDialog(host);
        sheet.show();
        sheet.findViewById(R.id.tv_pay_password_forget).performClick();
        assertFalse(sheet.isShowing());

        VerifyCodeActivity code = Ui.next(VerifyCodeActivity.class);
        Ui.idleUntil("the SMS code", () -> TestApp.server().lastSmsCode(mobile) != null);
        ((VerifyCodeInputView) code.findViewById(R.id.view_verify_code_input)).setVerifyCode(TestApp.server().lastSmsCode(mobile));
        code.findViewById(R.id.btn_verify_code_login).performClick();

        ResetPayPasswordActivity reset = Ui.next(ResetPayPasswordActivity.class);
        type(reset, R.id.et_reset_pwd_pwd, "88888a");
        reset.findViewById(R.id.btn_reset_pwd_confirm).performClick();
        assertEquals("支付密码须为6位数字", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_reset_pwd_pwd, "888888");
        reset.findViewById(R.id.btn_reset_pwd_confirm).performClick();
        awaitToast("支付密码设置成功");
        assertTrue(reset.isFinishing());
        assertTrue(code.isFinishing());
        Session.await(DataManager.getInstance().updatePassword(md5("111111"), md5("888888"), md5("111111")));
    }

    @Test
    public void changeFormsLeaveThePasswordWhenTheServerRefuses() {
        String mobile = Session.signIn();
        Session.await(DataManager.getInstance().verifyPassword(md5("abc123")));
        ModifyLoginPasswordActivity change = securityRow(R.id.relayout_loginPassword, ModifyLoginPasswordActivity.class);
        View changeForm = change.findViewById(R.id.lLayout_loginPasswordNotEmpty);
        Ui.idleUntil("the change form", () -> changeForm.getVisibility() == View.VISIBLE);
        Button submit = change.findViewById(R.id.btn_sure_updateLoginPassword);
        type(change, R.id.et_oldPassword_loginUpdate, "abc999");
        type(change, R.id.et_newPassword_loginUpdate, "xyz789");
        type(change, R.id.et_confirmNewPassword_loginUpdate, "xyz789");
        submit.performClick();
        awaitToast("原密码错误");
        // the screen does not compare new and confirm: the server does
        type(change, R.id.et_oldPassword_loginUpdate, "abc123");
        type(change, R.id.et_confirmNewPassword_loginUpdate, "xyz780");
        submit.performClick();
        awaitToast("两次输入的密码不一致");
        assertFalse(change.isFinishing());
        Session.await(DataManager.getInstance().loginWithPassword(mobile, md5("abc123")));
    }
}
