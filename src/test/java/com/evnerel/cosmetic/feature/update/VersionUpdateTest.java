package com.evnerel.cosmetic.feature.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.evnerel.cosmetic.Config;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.feature.MainActivity;
import com.evnerel.cosmetic.host.Ui;
import com.evnerel.cosmetic.utils.update.DownloadService;
import com.evnerel.cosmetic.widget.VersionUpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The version check on the home tab offers the newer version; "update" downloads and installs it. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // as Android would: binding the download service reaches the service's own binder
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));

        Robolectric.buildActivity(MainActivity.class).setup();
        Ui.idleUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_update_later).getVisibility());
        View update = dialog.findViewById(R.id.iv_update_btn);
        update.performClick();
        assertFalse(update.isEnabled());

        Ui.idleUntil("the installer", () -> shadowOf(app).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(app).peekNextStartedActivity().getAction()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("stand-in package v1.5.2", new String(Files.readAllBytes(Paths.get(Config.cosmeticApkPath)), StandardCharsets.UTF_8));
    }

    @Test
    public void aForcedUpdateCannotBePutOff() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VersionUpdateDialog dialog = new VersionUpdateDialog(main, "http://127.0.0.1/none.apk", true);
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_update_later).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
