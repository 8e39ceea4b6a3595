// Stand-in for the UTDID device-id classes (com.ta.utdid2, names as in utdid 1.1.5.3) that the project's UTDevice calls: the served jar would clash with the project's own UTDevice.
package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.security.SecureRandom;

/**
 * Finds the device (named b in utdid 1.1.5.3: DeviceInfo). The UTDID is made once per
 * installation from the time, random bytes and a hash of the ANDROID_ID, and kept in the app's
 * preferences.
 */
public class b {

    private static final String PREFS = "com.ta.utdid2";
    private static final String KEY_UTDID = "utdid";

    private static a device;

    private b() {
    }

    /** The device with its UTDID, or null without a context. */
    public static synchronized a b(Context context) {
        if (context == null) {
            return null;
        }
        if (device == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String utdid = prefs.getString(KEY_UTDID, null);
            if (utdid == null) {
                utdid = newUtdid(app);
                prefs.edit().putString(KEY_UTDID, utdid).apply();
            }
            device = new a(utdid);
        }
        return device;
    }

    private static String newUtdid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        byte[] random = new byte[4];
        new SecureRandom().nextBytes(random);
        ByteBuffer bytes = ByteBuffer.allocate(18);
        bytes.putLong(System.currentTimeMillis());
        bytes.put(random);
        bytes.putInt(androidId == null ? 0 : androidId.hashCode());
        bytes.putShort((short) context.getPackageName().hashCode());
        return Base64.encodeToString(bytes.array(), Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
