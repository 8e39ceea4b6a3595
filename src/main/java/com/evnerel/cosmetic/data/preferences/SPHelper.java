/*
 * Wraps SharedPreferences so callers get one cached helper per preference file name and read or
 * write string and boolean values through it. getInstance normalises a blank name, looks it up in
 * a static map and creates the helper only on first request; each write builds a fresh editor and
 * either applies or commits it.
 */
package com.evnerel.cosmetic.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.util.SimpleArrayMap;

import com.evnerel.cosmetic.App;

/**
 * SharedPreferences 的帮助类
 */
public class SPHelper {
    /**
     * Keyed by the resolved file name; a different mode passed later for the same name is ignored
     * because the cached helper is returned unchanged.
     */
    private static final SimpleArrayMap<String, SPHelper> instances = new SimpleArrayMap<>();
    private SharedPreferences preferences;

    public static SPHelper getDefaultInstance() {
        return getInstance("", Context.MODE_PRIVATE);
    }

    public static SPHelper getInstance(String name, int mode) {
        // isBlank treats null, empty and whitespace-only names alike, so getDefaultInstance and
        // any such name share the helper for the file named SPHelper.
        if (isBlank(name)) {
            name = "SPHelper";
        }
        SPHelper helper = instances.get(name);
        if (helper == null) {
            helper = new SPHelper(name, mode);
            instances.put(name, helper);
        }
        return helper;
    }

    private SPHelper(String name, int mode) {
        // Depends on App.getInstance() returning a usable Context when a name is first requested.
        preferences = App.getInstance().getSharedPreferences(name, mode);
    }

    public void put(@NonNull String key, String value) {
        putStringWithCommit(key, value, false);
    }

    public void putStringWithCommit(@NonNull String key, String value, boolean needCommit) {
        if (needCommit) {
            // commit writes to storage before returning and reports success as a boolean, which is
            // dropped here; apply returns at once and writes in the background.
            preferences.edit().putString(key, value).commit();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    public String getString(@NonNull String key) {
        // A missing key yields the empty string, not null.
        return getString(key, "");
    }

    public String getString(@NonNull String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void put(@NonNull String key, boolean value) {
        putBooleanWithCommit(key, value, false);
    }

    public void putBooleanWithCommit(@NonNull String key, boolean value, boolean needCommit) {
        if (needCommit) {
            preferences.edit().putBoolean(key, value).commit();
        } else {
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    public boolean getBoolean(@NonNull String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(@NonNull String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void remove(@NonNull String key) {
        removeWithCommit(key, false);
    }

    public void removeWithCommit(@NonNull String key, boolean needCommit) {
        if (needCommit) {
            preferences.edit().remove(key).commit();
        } else {
            preferences.edit().remove(key).apply();
        }
    }

    private static boolean isBlank(String sequence) {
        if (sequence == null) {
            return true;
        }
        int size = sequence.length();
        for (int i = 0; i < size; i++) {
            if (!Character.isWhitespace(sequence.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
