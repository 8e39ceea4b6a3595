package com.evnerel.cosmetic.feature.order;


import android.app.Activity;
import android.content.Intent;

import com.evnerel.cosmetic.host.Ui;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens opened as Android would and closed again after the test: a screen stays on the EventBus
 * until it is destroyed, and would take the next test's events (a payment, an add-to-cart).
 */
public final class Screens {
    private static final List<ActivityController<?>> open = new ArrayList<>();

    private Screens() {
    }

    public static <T extends Activity> T next(Class<T> expected) {
        return open(expected, Ui.started(expected));
    }

    /** Opens a screen as the user reaches it (the intent may be null). */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        open.add(controller);
        return controller.get();
    }

    /** Closes one screen, as the back key does. */
    public static void close(Activity screen) {
        for (int i = open.size() - 1; i >= 0; i--) {
            if (open.get(i).get() == screen) open.remove(i).pause().stop().destroy();
        }
    }

    /** Closes the screens still open, newest first. */
    public static void closeAll() {
        for (int i = open.size() - 1; i >= 0; i--) open.get(i).pause().stop().destroy();
        open.clear();
    }
}
