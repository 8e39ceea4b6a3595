package com.evnerel.cosmetic.feature.auth;

import static com.evnerel.cosmetic.host.Session.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.AuthStatusBean;
import com.evnerel.cosmetic.feature.auth.card.AuthBankCardActivity;
import com.evnerel.cosmetic.feature.auth.fail.AuthFailActivity;
import com.evnerel.cosmetic.feature.auth.identity.AuthIdentityActivity;
import com.evnerel.cosmetic.feature.auth.operator.AuthOperatorActivity;
import com.evnerel.cosmetic.feature.blanknote.Credit;
import com.evnerel.cosmetic.feature.mine.usercenter.userInfo.authentication.AuthenticationActivity;
import com.evnerel.cosmetic.feature.mine.usercenter.userInfo.boundnewphone.BoundNewPhoneActivity;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.TestApp;
import com.evnerel.cosmetic.host.Ui;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/** The credit-auth hub and its three checks (liveness or identity documents, bank card, contacts and operator), the real-name check. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    /** The signed-in user lives in a static of the app; later tests start signed out. */
    @After
    public void signOut() {
        CoreData.logout();
    }
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static AuthActivity hub() {
        AuthActivity hub = Robolectric.buildActivity(AuthActivity.class).setup().get();
        RecyclerView rows = hub.findViewById(R.id.rv_basic);
        Ui.idleUntil("the three auth items", () -> rows.getChildCount() == 3);
        return hub;
    }

    private static View row(AuthActivity hub, int position) {
        return ((RecyclerView) hub.findViewById(R.id.rv_basic)).getChildAt(position);
    }

    private static String rowState(AuthActivity hub, int position) {
        return ((TextView) row(hub, position).findViewById(R.id.content)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static AuthStatusBean status() {
        return await(DataManager.getInstance().getAuthStatus());
    }

    /** The screen a hub item started is closed with this result and handed back, as Android does. */
    private static void finishInto(Activity caller, Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void hubShowsTheItemsAndTheCreditLineOnceAllThreePass() {
        Session.signIn();
        AuthActivity hub = hub();
        assertEquals("0/3", text(hub, R.id.tv_auth_state));
        assertEquals("去认证", rowState(hub, 0));
        assertEquals("去认证", rowState(hub, 1));
        // bank card before liveness
        row(hub, 1).performClick();
        assertEquals("请先完成活体认证", ShadowToast.getTextOfLatestToast());

        String mobile = CoreData.getCurrentUserInfo().getMobile();
        Credit.identity(Credit.ID_NUMBER);
        await(DataManager.getInstance().bindBankCard(Credit.CARD, mobile));
        await(DataManager.getInstance().submitDeviceData(Credit.contacts()));
        hub = hub();
        assertEquals("认证通过", text(hub, R.id.tv_auth_state));
        assertEquals("恭喜您认证成功5000元白条额度已到账", text(hub, R.id.tv_auth_desc));
        assertEquals("已认证", rowState(hub, 2));
        row(hub, 0).performClick();
        assertEquals("已认证", ShadowToast.getTextOfLatestToast());
        assertEquals(1, status().getHasAllPass());
    }

    @Test
    public void livenessRunsTheFaceSdkStandInAfterThePermissions() {
        Session.signIn();
        AuthActivity hub = hub();
        row(hub, 0).performClick();
        // the permissions are asked first; refused for good, the app's settings page opens
        String[] asked = shadowOf(hub).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        hub.onRequestPermissionsResult(8, asked, denied);
        assertEquals("请打开所需的权限:读取手机状态、相机、写入SD卡", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        row(hub, 0).performClick();
        // the face-scan SDK is a stand-in without a verification service: it answers "unknown"
        Ui.idleUntil("the SDK's answer", () -> "系统异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("去认证", rowState(hub, 0));
        assertEquals(0, status().getLivingCheck());
    }

    /** Taps "send code" and waits for the new SMS the server sent to the card phone. */
    private static void sendCode(AuthBankCardActivity card, String mobile) {
        String before = TestApp.server().lastSmsCode(mobile);
        card.findViewById(R.id.tv_send_verify_code).performClick();
        Ui.idleUntil("the SMS code", () -> !java.util.Objects.equals(before, TestApp.server().lastSmsCode(mobile)));
    }

    @Test
    public void bankCardIsBoundWithTheSmsCodeSentToTheCardPhone() {
        String mobile = Session.signIn();
        Credit.identity(Credit.ID_NUMBER);
        AuthActivity hub = hub();
        row(hub, 1).performClick();
        AuthBankCardActivity card = Ui.next(AuthBankCardActivity.class);
        assertEquals(Credit.NAME, text(card, R.id.tv_card_holder));
        assertEquals(Credit.ID_NUMBER, text(card, R.id.tv_id_number));
        assertEquals("提交", text(card, R.id.tv_submit));

        EditText phone = card.findViewById(R.id.et_phone_number);
        phone.setText("1380000");
        card.findViewById(R.id.tv_send_verify_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText(mobile);
        sendCode(card, mobile);
        ((EditText) card.findViewById(R.id.et_verify_code)).setText(TestApp.server().lastSmsCode(mobile));
        ((EditText) card.findViewById(R.id.et_card_number)).setText(Credit.CARD);
        card.findViewById(R.id.tv_submit).performClick();
        Ui.idleUntil("the card bound", card::isFinishing);
        assertEquals(200, shadowOf(card).getResultCode());

        finishInto(hub, card);
        // until the states reload the item counts as in progress
        row(hub, 1).performClick();
        assertEquals("认证中", ShadowToast.getTextOfLatestToast());
        Ui.idleUntil("the card item passed", () -> "已认证".equals(rowState(hub, 1)));
        assertEquals("2/3", text(hub, R.id.tv_auth_state));
        assertEquals(1, status().getBankCardCheck());
    }

    @Test
    public void aCardFailingTheCheckMarksTheItemFailed() {
        String mobile = Session.signIn();
        Credit.identity(Credit.ID_NUMBER);
        AuthActivity hub = hub();
        row(hub, 1).performClick();
        AuthBankCardActivity card = Ui.next(AuthBankCardActivity.class);
        ((EditText) card.findViewById(R.id.et_phone_number)).setText(mobile);
        sendCode(card, mobile);
        // submitted without the code first
        ((EditText) card.findViewById(R.id.et_card_number)).setText("6222020200112233440");
        card.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        // the card number fails the check digit: the server answers -1, the screen closes with 202
        ((EditText) card.findViewById(R.id.et_verify_code)).setText(TestApp.server().lastSmsCode(mobile));
        card.findViewById(R.id.tv_submit).performClick();
        Ui.idleUntil("the card refused", card::isFinishing);
        assertEquals(202, shadowOf(card).getResultCode());

        finishInto(hub, card);
        Ui.idleUntil("the card item failed", () -> "认证失败".equals(rowState(hub, 1)));
        assertEquals("很抱歉您的银行卡认证审核未通过", text(hub, R.id.tv_auth_desc));
        assertEquals(-1, status().getBankCardCheck());
        // a failed card offers no identity documents form
        row(hub, 1).performClick();
        assertFalse(Ui.next(AuthFailActivity.class).findViewById(R.id.tv_submit).isShown());
    }

    @Test
    public void contactsAreSavedAndTheOperatorStepRuns() {
        Session.signIn();
        Credit.identity(Credit.ID_NUMBER);
        AuthActivity hub = hub();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        row(hub, 2).performClick();
        AuthOperatorActivity contacts = Ui.next(AuthOperatorActivity.class);
        contacts.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());

        ((EditText) contacts.findViewById(R.id.et_auth_contact_name)).setText("林大山");
        ((EditText) contacts.findViewById(R.id.et_auth_contact_mobile)).setText("13800000001");
        ((EditText) contacts.findViewById(R.id.et_auth_contact_name_second)).setText("周一帆");
        ((EditText) contacts.findViewById(R.id.et_auth_contact_mobile_second)).setText("1380000");
        // the relation picker: its list comes from the server; the user picks a row. The relation
        // field takes no typing; a tap on it opens its row's picker.
        EditText relation = contacts.findViewById(R.id.et_auth_relation);
        assertFalse(relation.requestFocus());
        int[] at = new int[2];
        relation.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            relation.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 5, at[1] + 5, 0));
        }
        pick(0);
        assertEquals("父母", ((EditText) contacts.findViewById(R.id.et_auth_relation)).getText().toString());
        contacts.findViewById(R.id.ll_auth_relation_second).performClick();
        pick(3);
        assertEquals("朋友", ((EditText) contacts.findViewById(R.id.ed_auth_relation_second)).getText().toString());
        contacts.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) contacts.findViewById(R.id.et_auth_contact_mobile_second)).setText("13800000002");
        contacts.findViewById(R.id.tv_submit).performClick();
        Ui.idleUntil("the contacts saved", contacts::isFinishing);
        assertEquals(157, shadowOf(contacts).getResultCode());

        // back on the hub the operator step starts (the carrier SDK is a stand-in) and the state reloads
        finishInto(hub, contacts);
        Ui.idleUntil("the operator item passed", () -> "已认证".equals(rowState(hub, 2)));
        assertEquals(1, status().getOperatorCheck());
    }

    /** Turns the relation picker's wheel to the row and confirms. */
    private static void pick(int row) {
        NumberPicker[] wheel = new NumberPicker[1];
        Dialog[] picker = new Dialog[1];
        Ui.idleUntil("the relation picker", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && find(d.getWindow().getDecorView(), NumberPicker.class, null) != null) picker[0] = d;
            }
            return picker[0] != null;
        });
        View root = picker[0].getWindow().getDecorView();
        ((NumberPicker) find(root, NumberPicker.class, null)).setValue(row);
        find(root, TextView.class, "确定").performClick();
    }

    private static View find(View v, Class<?> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private String photo(String name) throws Exception {
        File f = folder.newFile(name);
        Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        return f.getAbsolutePath();
    }

    /** Taps a photo slot and hands back the picture the photo picker would return. */
    private void pick(AuthIdentityActivity identity, int slot, String path) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        identity.findViewById(slot).performClick();
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(path);
        shadowOf(identity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
    }

    private AuthFailActivity fail;

    private AuthIdentityActivity identityForm(AuthActivity hub) {
        row(hub, 0).performClick();
        fail = Ui.next(AuthFailActivity.class);
        assertEquals("身份认证失败", text(fail, R.id.tv_title));
        assertEquals("提交证件资料", text(fail, R.id.tv_submit));
        fail.findViewById(R.id.tv_submit).performClick();
        return Ui.next(AuthIdentityActivity.class);
    }

    private void fill(AuthIdentityActivity identity, String idNumber) throws Exception {
        ((EditText) identity.findViewById(R.id.et_name)).setText(Credit.NAME);
        ((EditText) identity.findViewById(R.id.et_idNo_authentication)).setText(idNumber);
        pick(identity, R.id.iv_auth_foreground, photo("front.jpg"));
        pick(identity, R.id.iv_auth_background, photo("back.jpg"));
        pick(identity, R.id.iv_auth_hand, photo("hand.jpg"));
    }

    @Test
    public void afterAFailedLivenessCheckIdentityDocumentsPassTheItem() throws Exception {
        Session.signIn();
        Credit.failIdentity();
        AuthActivity hub = hub();
        assertEquals("很抱歉您的实名认证审核未通过", text(hub, R.id.tv_auth_desc));
        AuthIdentityActivity identity = identityForm(hub);
        ((EditText) identity.findViewById(R.id.et_name)).setText(Credit.NAME);
        identity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());

        fill(identity, Credit.ID_NUMBER);
        identity.findViewById(R.id.tv_submit).performClick();
        Ui.idleUntil("the documents accepted", identity::isFinishing);
        assertEquals(200, shadowOf(identity).getResultCode());
        // the failure screen closes with the result, and the hub reloads the states
        finishInto(fail, identity);
        finishInto(hub, fail);
        Ui.idleUntil("the liveness item passed", () -> "已认证".equals(rowState(hub, 0)));
        assertEquals(1, status().getLivingCheck());
        assertEquals(Credit.NAME, await(DataManager.getInstance().getAuthBasicInfo()).getName());
    }

    @Test
    public void anIdNumberFailingItsCheckCharacterIsRefused() throws Exception {
        Session.signIn();
        Credit.failIdentity();
        AuthIdentityActivity identity = identityForm(hub());
        fill(identity, "110105194912310021");
        identity.findViewById(R.id.tv_submit).performClick();
        Ui.idleUntil("the refusal", () -> "身份证号码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!identity.isFinishing());
        assertEquals(-1, status().getLivingCheck());
    }

    @Test
    public void realNameCheckMatchesTheNameAndIdNumberOnFile() {
        Session.signIn();
        Credit.identity(Credit.ID_NUMBER);
        AuthenticationActivity check = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        ((EditText) check.findViewById(R.id.et_realName_authentication)).setText(Credit.NAME);
        ((EditText) check.findViewById(R.id.et_idNo_authentication)).setText("110105194912310029");
        check.findViewById(R.id.btn_authentication).performClick();
        Ui.idleUntil("the mismatch", () -> "认证失败".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) check.findViewById(R.id.et_idNo_authentication)).setText(Credit.ID_NUMBER.toLowerCase());
        check.findViewById(R.id.btn_authentication).performClick();
        Ui.idleUntil("the match", () -> "认证成功".equals(ShadowToast.getTextOfLatestToast()));
        Ui.next(BoundNewPhoneActivity.class);
    }

    @Test
    public void anAuthStepAfterCreditOpenedMarksTheUserCreditEnabled() {
        String mobile = Credit.opened();
        // the app still holds the user as without credit (code 4501 corrects it)
        CoreData.getUserInfo().setCredit(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthBankCardActivity.class)
                .putExtra("name", Credit.NAME).putExtra("identity", Credit.ID_NUMBER);
        AuthBankCardActivity card = Robolectric.buildActivity(AuthBankCardActivity.class, intent).setup().get();
        ((EditText) card.findViewById(R.id.et_phone_number)).setText(mobile);
        sendCode(card, mobile);
        ((EditText) card.findViewById(R.id.et_verify_code)).setText(TestApp.server().lastSmsCode(mobile));
        ((EditText) card.findViewById(R.id.et_card_number)).setText(Credit.CARD);
        card.findViewById(R.id.tv_submit).performClick();
        Ui.idleUntil("the answer", () -> "您已开通白条".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(CoreData.getUserInfo().isCredit());
    }
}
