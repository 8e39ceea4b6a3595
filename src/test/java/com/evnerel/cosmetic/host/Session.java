package com.evnerel.cosmetic.host;

import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

/**
 * Signs a user in through the app's own data layer, as the login screen does, with the SMS code
 * the shop server's stand-in printed; for jobs that start behind the login.
 */
public final class Session {
    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 1_000_000));

    private Session() {
    }

    /** A mobile number no earlier test has used. */
    public static String newMobile() {
        return String.format("139%08d", next.incrementAndGet());
    }

    /** Signs a new user in and loads the user info, as the splash screen does; returns the mobile. */
    public static String signIn() {
        String mobile = newMobile();
        DataManager dm = DataManager.getInstance();
        await(dm.getVerifyCode(mobile, 2));
        CoreData.login(await(dm.login(App.getInstance(), mobile, TestApp.server().lastSmsCode(mobile))));
        CoreData.getInstance().updateUserData(await(dm.getUserInfo()));
        return mobile;
    }

    /** The first value of a request whose answer is delivered on the main thread. */
    public static <T> T await(Observable<T> request) {
        AtomicReference<Object> result = new AtomicReference<>();
        request.subscribe(result::set, result::set);
        Ui.idleUntil("the shop server's answer", () -> result.get() != null);
        if (result.get() instanceof Throwable) throw new AssertionError((Throwable) result.get());
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }
}
