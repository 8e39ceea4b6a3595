package com.evnerel.cosmetic.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evnerel.cosmetic.feature.splash.LaunchTest;

import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The start command: starts the app from its launcher with the shop server's stand-in and walks
 * the first start (splash, guide, login, main) as a user, writing a picture of each screen to
 * target/start/ (or -Dstart.out). Surefire's default includes skip it; run it with
 * mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class StartApp extends LaunchTest {
    private int count;

    @Override
    protected void onScreen(Activity screen) {
        Ui.idleUntil("a laid-out screen", () -> screen.getWindow().getDecorView().getWidth() > 0);
        Ui.pause("the screen's last frames", 2000);
        View root = screen.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("start.out", "target/start"),
                String.format("%02d-%s.png", ++count, screen.getClass().getSimpleName())).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        System.out.println("StartApp: " + screen.getClass().getName() + " -> " + out);
    }
}
