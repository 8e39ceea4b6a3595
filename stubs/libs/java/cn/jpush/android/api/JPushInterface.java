// Stand-in for the JPush client SDK (cn.jpush.android.api): not served by any reachable registry; no push service behind it.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Registration id of this installation for push messages. Without the push service there is no
 * server-issued id: it is derived from the device's ANDROID_ID and the app's package name, and
 * kept in the app's preferences, so it is stable for the installation.
 */
public class JPushInterface {

    private static final String PREFS = "cn.jpush.android.api";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private JPushInterface() {
    }

    public static String getRegistrationID(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
            String seed = (androidId == null ? UUID.randomUUID().toString() : androidId) + "/" + app.getPackageName();
            id = UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }
}
