package com.evnerel.cosmetic.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's hands: runs the main looper while the app's requests to the shop server come back,
 * and opens the screen the app asked for, as Android would.
 */
public final class Ui {
    private Ui() {
    }

    public static void idleUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A user's pause: runs the main looper for this long of real time, while answers come back. */
    public static void pause(String what, long millis) {
        long end = System.currentTimeMillis() + millis;
        idleUntil(what, () -> System.currentTimeMillis() > end);
    }

    /** The screen the app asked for last, not yet opened; fails when it is not of the given class. */
    public static Intent started(Class<? extends Activity> expected) {
        idleUntil("a started screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " but the app started " + intent.getComponent());
        }
        return intent;
    }

    /** The next screen the app started, opened and resumed; fails when it is not of the given class. */
    public static <T extends Activity> T next(Class<T> expected) {
        return Robolectric.buildActivity(expected, started(expected)).setup().get();
    }
}
