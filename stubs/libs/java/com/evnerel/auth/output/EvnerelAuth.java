// Stand-in for the maker's auth module (com.evnerel.auth), which is not in the checkout nor served by any reachable registry; no verification service behind it.
package com.evnerel.auth.output;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.evnerel.auth.base.interfaces.NotifyT;
import com.evnerel.auth.data.entity.AuthStatus;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Entry points of the verification module: device id and device report, liveness check and
 * mobile-operator check. No verification service exists behind this stand-in: the device report
 * is kept in the app's preferences, and both checks end with AUTH_UNKNOW (AUTH_CANCEL when the
 * calling activity is already finishing), delivered on the main thread.
 */
public class EvnerelAuth {

    private static final String PREFS = "com.evnerel.auth";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_DEVICE_INFO = "device_info";

    private static volatile String deviceId;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private EvnerelAuth() {
    }

    /** Records this device (id, maker, model, OS) for the module; the id is kept from then on. */
    public static void uploadDeviceInfo(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            id = TextUtils.isEmpty(androidId) ? buildDerivedId() : uuidOf(androidId + "/" + context.getPackageName());
        }
        JSONObject info = new JSONObject();
        try {
            info.put("deviceId", id);
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("sdkInt", Build.VERSION.SDK_INT);
            info.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs.edit().putString(KEY_DEVICE_ID, id).putString(KEY_DEVICE_INFO, info.toString()).apply();
        deviceId = id;
    }

    /**
     * The id recorded by uploadDeviceInfo; before that, one derived from the build of the
     * device.
     */
    public static String getDeviceId() {
        String id = deviceId;
        return id != null ? id : buildDerivedId();
    }

    private static String buildDerivedId() {
        return uuidOf(Build.FINGERPRINT + "/" + Build.MANUFACTURER + "/" + Build.MODEL);
    }

    private static String uuidOf(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
    }

    /** Liveness (face) check for the user uid. */
    public static void startAuthLiving(Activity activity, NotifyT<AuthStatus> notify, String uid) {
        finish(activity, notify);
    }

    /** Mobile-operator check of the user uid with name, id card number and mobile number. */
    public static void startAuthOperator(Activity activity, NotifyT<AuthStatus> notify, String uid,
                                         String name, String idNum, String mobile) {
        finish(activity, notify);
    }

    private static void finish(final Activity activity, final NotifyT<AuthStatus> notify) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (notify != null) {
                    notify.notifyT(activity.isFinishing() ? AuthStatus.AUTH_CANCEL : AuthStatus.AUTH_UNKNOW);
                }
            }
        });
    }
}
