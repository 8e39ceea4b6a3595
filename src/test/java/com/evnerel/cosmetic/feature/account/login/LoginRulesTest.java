package com.evnerel.cosmetic.feature.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.feature.account.password.set.SetPasswordActivity;
import com.evnerel.cosmetic.feature.verifycode.VerifyCodeActivity;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.TestApp;
import com.evnerel.cosmetic.host.Ui;
import com.evnerel.cosmetic.view.VerifyCodeInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The checks and branches the login screens rest on: the resend countdown, a wrong code, input formats. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    @Test
    public void codeScreenCountsDownThenResendsAndRefusesTheReplacedCode() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            CoreData.logout();
            String mobile = Session.newMobile();
            VerifyCodeActivity screen = LoginTest.codeScreenFor(mobile);
            String first = TestApp.server().lastSmsCode(mobile);
            TextView resend = screen.findViewById(R.id.tv_verify_code_count_down);
            Button login = screen.findViewById(R.id.btn_verify_code_login);
            tick(clock, 0);
            assertEquals("60秒后重新获取", resend.getText().toString());
            assertFalse(resend.isClickable());
            tick(clock, 58);
            assertEquals("2秒后重新获取", resend.getText().toString());
            tick(clock, 1);
            assertEquals("重新获取", resend.getText().toString());
            assertTrue(resend.isClickable());

            ((VerifyCodeInputView) screen.findViewById(R.id.view_verify_code_input)).setVerifyCode(first.substring(0, 5));
            assertFalse(login.isEnabled());
            resend.performClick();
            assertFalse(resend.isClickable());
            Ui.idleUntil("a new code", () -> !first.equals(TestApp.server().lastSmsCode(mobile)));

            // the replaced code is refused (4072): the screen stays and nobody is logged in
            LoginTest.enterCode(screen, first);
            Ui.pause("the refusal", 1500);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertNull(CoreData.getUserInfo());
            LoginTest.enterCode(screen, TestApp.server().lastSmsCode(mobile));
            Ui.next(SetPasswordActivity.class);
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }

    private static void tick(TestScheduler clock, int seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginFormsCheckThePhoneAndPasswordBeforeSending() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.et_login_phone);
        Button next = login.findViewById(R.id.btn_login_next);
        phone.setText("23912345678");
        assertFalse(next.isEnabled());
        phone.setText(" 1391234567");
        assertFalse(next.isEnabled());
        phone.setText("13912345678");
        assertTrue(next.isEnabled());

        AccountLoginActivity account = LoginTest.accountLogin();
        EditText accountPhone = account.findViewById(R.id.et_account_login_phone);
        EditText password = account.findViewById(R.id.et_account_login_pwd);
        Button accountLogin = account.findViewById(R.id.btn_account_login_login);
        accountPhone.setText("1391234567");
        account.findViewById(R.id.tv_account_login_forget_pwd).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        password.setText("abc");
        accountLogin.performClick();
        // the phone is checked first
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        accountPhone.setText("13912345678");
        accountLogin.performClick();
        assertEquals("密码格式不正确，请输入6-16位字母或数字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the first login password: six trimmed characters enable the button, the format decides
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        EditText first = set.findViewById(R.id.et_set_pwd_pwd);
        Button confirm = set.findViewById(R.id.btn_set_pwd_confirm);
        first.setText(" abc1 ");
        assertFalse(confirm.isEnabled());
        first.setText("abc 12");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        assertEquals("密码格式不正确，请输入6-16位字母或数字", ShadowToast.getTextOfLatestToast());
    }
}
