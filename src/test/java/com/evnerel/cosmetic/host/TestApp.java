package com.evnerel.cosmetic.host;

import android.support.v4.content.FileProvider;
import android.support.v4.util.SimpleArrayMap;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.preferences.SPHelper;
import com.evnerel.shopserver.ShopServer;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * The host's part of the start under Robolectric: on a device ARouter finds its route classes by
 * scanning the APK's dex, which Robolectric has not. Its build plugin would hand them over through
 * LogisticsCenter.register before App.onCreate calls ARouter.init; this does the same. It also
 * starts the shop server's stand-in on this machine, once per class loader, and points the app at
 * it through the shop.baseUrl setting.
 */
public class TestApp extends App {
    private static ShopServer server;

    static final String[] ROUTE_CLASSES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
    };

    /** The running stand-in server (started with the first application). */
    public static ShopServer server() {
        return server;
    }

    @Override
    public void onCreate() {
        if (server == null) {
            server = ShopServer.start(0);
            System.setProperty("shop.baseUrl", server.baseUrl());
        }
        try {
            // Robolectric gives each test a new install (folders, preferences) in one JVM, while
            // static caches keep the earlier test's: clear those a new process would not have.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            Field preferences = SPHelper.class.getDeclaredField("instances");
            preferences.setAccessible(true);
            ((SimpleArrayMap<?, ?>) preferences.get(null)).clear();
            CoreData.getInstance().setUserInfo(null);
            // the screens of earlier tests are never destroyed: a new process has a new bus
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String name : ROUTE_CLASSES) {
                register.invoke(null, name);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter's LogisticsCenter.register(String) not found", e);
        }
        super.onCreate();
        try {
            // ARouter.init runs once per JVM and keeps the first test's application; later tests'
            // routes must start their screens from this one.
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter's context field not found", e);
        }
    }
}
