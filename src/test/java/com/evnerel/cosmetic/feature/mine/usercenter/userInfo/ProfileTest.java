package com.evnerel.cosmetic.feature.mine.usercenter.userInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.feature.mine.usercenter.UserCenterActivity;
import com.evnerel.cosmetic.feature.mine.usercenter.userInfo.authentication.AuthenticationActivity;
import com.evnerel.cosmetic.feature.mine.usercenter.userInfo.boundnewphone.BoundNewPhoneActivity;
import com.evnerel.cosmetic.feature.mine.usercenter.userInfo.changeboundphone.ChangeBoundPhoneActivity;
import com.evnerel.cosmetic.feature.mine.usercenter.userInfo.nickname.NickNameActivity;
import com.evnerel.cosmetic.feature.mine.usercenter.userInfo.smscode.SMSCodeActivity;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.TestApp;
import com.evnerel.cosmetic.host.Ui;
import com.evnerel.cosmetic.utils.LoadingDialogUtils;
import com.evnerel.cosmetic.view.VerifyCodeInputView;
import com.photopicker.PhotoPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The avatar, the nickname and the bound phone, from the user centre's profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    static UserInfoActivity userInfo() {
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        center.findViewById(R.id.relayout_userInfo_userCenter).performClick();
        return Ui.next(UserInfoActivity.class);
    }

    static void awaitToast(String text) {
        Ui.idleUntil("the toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void nicknameIsChangedAndTheProfileShowsIt() {
        String mobile = Session.signIn();
        UserInfoActivity info = userInfo();
        TextView shown = info.findViewById(R.id.tv_nickName);
        // the nickname is still the phone number: it is shown masked
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), shown.getText().toString());

        info.findViewById(R.id.relayout_nickName).performClick();
        NickNameActivity nick = Ui.next(NickNameActivity.class);
        EditText input = nick.findViewById(R.id.et_nickName_nickName);
        assertEquals(mobile, input.getText().toString());
        input.setText("   ");
        nick.findViewById(R.id.tv_sure_nickName).performClick();
        assertEquals("昵称长度不符合要求", ShadowToast.getTextOfLatestToast());
        input.setText("小红");
        nick.findViewById(R.id.tv_sure_nickName).performClick();
        awaitToast("保存成功");
        assertTrue(nick.isFinishing());
        assertEquals("小红", shown.getText().toString());
        assertEquals("小红", Session.await(DataManager.getInstance().getUserInfo()).getUserInfo().getNickname());
    }

    @Test
    public void boundPhoneIsChangedAfterTheOldPhoneReceivesACode() {
        String old = Session.signIn();
        String fresh = Session.newMobile();
        UserInfoActivity info = userInfo();
        info.findViewById(R.id.relayout_phoneNumber_userInfo).performClick();
        ChangeBoundPhoneActivity change = Ui.next(ChangeBoundPhoneActivity.class);
        change.findViewById(R.id.relayout_primaryPhoneReceiveSMS).performClick();

        SMSCodeActivity sms = Ui.next(SMSCodeActivity.class);
        Ui.idleUntil("the code to the old phone", () -> TestApp.server().lastSmsCode(old) != null);
        ((VerifyCodeInputView) sms.findViewById(R.id.view_verify_code_input_smsCode)).setVerifyCode(TestApp.server().lastSmsCode(old));
        sms.findViewById(R.id.btn_next_smsCode).performClick();

        BoundNewPhoneActivity bind = Ui.next(BoundNewPhoneActivity.class);
        EditText phone = bind.findViewById(R.id.et_inputNewPhone_boundNewPhone);
        phone.setText("1390000");
        bind.findViewById(R.id.tv_getCode_boundNewPhone).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText(fresh);
        bind.findViewById(R.id.tv_getCode_boundNewPhone).performClick();
        Ui.idleUntil("the code to the new phone", () -> TestApp.server().lastSmsCode(fresh) != null);
        ((EditText) bind.findViewById(R.id.et_inputCode_boundNewPhone)).setText(TestApp.server().lastSmsCode(fresh));
        bind.findViewById(R.id.btn_sure_boundNewPhone).performClick();
        awaitToast("手机号绑定成功");
        assertTrue(bind.isFinishing());
        assertTrue(sms.isFinishing());
        assertTrue(change.isFinishing());
        assertEquals(fresh, CoreData.getUserInfo().getMobile());
        assertEquals(fresh, Session.await(DataManager.getInstance().getUserInfo()).getUserInfo().getMobile());
    }

    @Test
    public void phoneChangeWithoutTheOldPhoneNeedsTheOwnersNameAndIdNumber() {
        Session.signIn();
        UserInfoActivity info = userInfo();
        info.findViewById(R.id.relayout_phoneNumber_userInfo).performClick();
        Ui.next(ChangeBoundPhoneActivity.class).findViewById(R.id.relayout_primaryPhoneCannotReceiveSMS).performClick();
        AuthenticationActivity check = Ui.next(AuthenticationActivity.class);
        Button verify = check.findViewById(R.id.btn_authentication);
        ((EditText) check.findViewById(R.id.et_realName_authentication)).setText("李红");
        assertFalse(verify.isEnabled());
        ((EditText) check.findViewById(R.id.et_idNo_authentication)).setText("110101199003070011");
        verify.performClick();
        // this user has given no name and ID number yet: they cannot match
        awaitToast("认证失败");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A photo in the phone's gallery. */
    static File galleryPhoto() throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void savingKeepsTheFieldsTheScreenDoesNotEdit() {
        Session.signIn();
        Session.await(DataManager.getInstance().updateProfile(null, null, null, "li@example.cn", "教师", "花店", null));
        CoreData.getInstance().updateUserData(Session.await(DataManager.getInstance().getUserInfo()));
        userInfo().findViewById(R.id.btn_save_userInfo).performClick();
        awaitToast("保存成功");
        assertEquals("教师", CoreData.getUserInfo().getProfession());
        assertEquals("li@example.cn", CoreData.getUserInfo().getEmail());
    }

    @Test
    public void avatarPickedFromTheGalleryIsCroppedUploadedAndSaved() throws IOException {
        Session.signIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserInfoActivity info = userInfo();
        info.findViewById(R.id.relayout_headPortrait).performClick();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(info.getSystemService(Context.WINDOW_SERVICE))).getViews();
        windows.get(windows.size() - 1).findViewById(R.id.tv_pickPhoto).performClick();

        // the photo picker answers with a gallery photo, the system's crop screen with its square
        ShadowActivity screen = shadowOf(info);
        Intent picker = screen.getNextStartedActivityForResult().intent;
        Intent picked = new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS,
                new ArrayList<>(Collections.singletonList(galleryPhoto().getPath())));
        screen.receiveResult(picker, Activity.RESULT_OK, picked);
        Intent crop = screen.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap square = Bitmap.createBitmap(375, 375, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.MAGENTA);
        // the crop screen writes where the app's FileProvider URI points ("external" is external storage)
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("external", output.getPathSegments().get(0));
        File cropped = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        try (OutputStream out = new FileOutputStream(cropped)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        screen.receiveResult(crop, Activity.RESULT_OK, new Intent());
        // the upload runs under the loading dialog
        Ui.idleUntil("the uploaded avatar", () -> ShadowDialog.getLatestDialog() != null && !LoadingDialogUtils.isShowing());

        info.findViewById(R.id.btn_save_userInfo).performClick();
        awaitToast("保存成功");
        String avatar = Session.await(DataManager.getInstance().getUserInfo()).getUserInfo().getAvatarUrl();
        assertTrue(avatar, avatar.startsWith(TestApp.server().baseUrl() + "os/storage/file/"));
        assertEquals(avatar, CoreData.getUserInfo().getAvatarUrl());
    }
}
