package com.evnerel.cosmetic.feature.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.LoginResult;
import com.evnerel.cosmetic.feature.MainActivity;
import com.evnerel.cosmetic.feature.account.password.reset.ResetPasswordActivity;
import com.evnerel.cosmetic.feature.account.password.set.SetPasswordActivity;
import com.evnerel.cosmetic.feature.verifycode.VerifyCodeActivity;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.TestApp;
import com.evnerel.cosmetic.host.Ui;
import com.evnerel.cosmetic.utils.EncryptUtils;
import com.evnerel.cosmetic.view.VerifyCodeInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Logging in by SMS code and by password, and the first login password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Types the SMS code the server sent into the code screen and taps its button. */
    static void enterCode(VerifyCodeActivity screen, String code) {
        ((VerifyCodeInputView) screen.findViewById(R.id.view_verify_code_input)).setVerifyCode(code);
        screen.findViewById(R.id.btn_verify_code_login).performClick();
    }

    /** Opens the code screen from the login screen with a new number; the code is on its way. */
    static VerifyCodeActivity codeScreenFor(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.et_login_phone);
        Button next = login.findViewById(R.id.btn_login_next);
        phone.setText(mobile.substring(0, 10));
        assertFalse(next.isEnabled());
        phone.setText(mobile);
        assertTrue(next.isEnabled());
        next.performClick();
        VerifyCodeActivity code = Ui.next(VerifyCodeActivity.class);
        Ui.idleUntil("the SMS code", () -> TestApp.server().lastSmsCode(mobile) != null);
        return code;
    }

    @Test
    public void smsLoginOfANewUserSetsAFirstPasswordThatTheNextLoginAccepts() {
        String mobile = Session.newMobile();
        VerifyCodeActivity code = codeScreenFor(mobile);
        enterCode(code, TestApp.server().lastSmsCode(mobile));

        // a new user has no login password: the app offers to set one
        SetPasswordActivity set = Ui.next(SetPasswordActivity.class);
        assertEquals(mobile, CoreData.getUserInfo().getMobile());
        assertFalse(CoreData.getPreference("token").isEmpty());
        ((EditText) set.findViewById(R.id.et_set_pwd_pwd)).setText("abc123");
        set.findViewById(R.id.btn_set_pwd_confirm).performClick();
        Ui.next(MainActivity.class);

        LoginResult again = Session.await(DataManager.getInstance()
                .loginWithPassword(mobile, EncryptUtils.encryptMD5ToString("abc123")));
        assertFalse(again.isPasswordEmpty());
        // the pay password is another one, still unset
        assertTrue(Session.await(DataManager.getInstance().getPasswordEmptyStatus("pay")).isPasswordEmpty());
    }

    /** A user who has a login password and is logged out again; returns the mobile. */
    static String userWithPassword(String password) {
        String mobile = Session.signIn();
        Session.await(DataManager.getInstance().verifyPassword(EncryptUtils.encryptMD5ToString(password)));
        CoreData.logout();
        return mobile;
    }

    static AccountLoginActivity accountLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_account_login).performClick();
        return Ui.next(AccountLoginActivity.class);
    }

    @Test
    public void passwordLoginRejectsAWrongPasswordAndAcceptsTheRightOne() {
        String mobile = userWithPassword("right1");
        AccountLoginActivity screen = accountLogin();
        EditText phone = screen.findViewById(R.id.et_account_login_phone);
        EditText password = screen.findViewById(R.id.et_account_login_pwd);
        Button login = screen.findViewById(R.id.btn_account_login_login);
        phone.setText(mobile);
        assertFalse(login.isEnabled());
        password.setText("wrong1");
        login.performClick();
        Ui.idleUntil("the server's refusal", () -> "账号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, CoreData.getUserInfo());

        password.setText("right1");
        login.performClick();
        Ui.next(MainActivity.class);
        assertEquals(mobile, CoreData.getUserInfo().getMobile());
    }

    @Test
    public void forgottenLoginPasswordIsResetBySmsAndLogsIn() {
        String mobile = userWithPassword("old123");
        AccountLoginActivity screen = accountLogin();
        ((EditText) screen.findViewById(R.id.et_account_login_phone)).setText(mobile);
        screen.findViewById(R.id.tv_account_login_forget_pwd).performClick();
        VerifyCodeActivity code = Ui.next(VerifyCodeActivity.class);
        Ui.idleUntil("the SMS code", () -> TestApp.server().lastSmsCode(mobile) != null);
        enterCode(code, TestApp.server().lastSmsCode(mobile));

        ResetPasswordActivity reset = Ui.next(ResetPasswordActivity.class);
        ((EditText) reset.findViewById(R.id.et_reset_pwd_pwd)).setText("new123");
        reset.findViewById(R.id.btn_reset_pwd_confirm).performClick();
        Ui.next(MainActivity.class);
        assertEquals(mobile, CoreData.getUserInfo().getMobile());
        assertNotNull(Session.await(DataManager.getInstance()
                .loginWithPassword(mobile, EncryptUtils.encryptMD5ToString("new123"))).getToken());
    }
}
