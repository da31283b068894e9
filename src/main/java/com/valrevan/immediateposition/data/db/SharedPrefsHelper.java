/*
 * Static wrappers around the app's default SharedPreferences, fetched again from the PosApp
 * instance on every call, so there is no cached state here. Writes use apply(), which updates the
 * in-memory values at once and persists them to disk in the background. Missing keys read as null
 * for strings, false for getBoolean and -1 for getInt. The int readers and the put methods catch
 * any exception and log its message instead of throwing.
 */
package com.valrevan.immediateposition.data.db;

import android.preference.PreferenceManager;

import com.blankj.utilcode.util.LogUtils;
import com.valrevan.immediateposition.PosApp;

public class SharedPrefsHelper {

    /**
     * No catch here, unlike the put methods, so a failure reaches the caller.
     */
    public static void removePref(String key) {
        PreferenceManager.getDefaultSharedPreferences(PosApp.getInstance()).edit().remove(key).apply();
    }

    public static String getString(String key) {
        return PreferenceManager.getDefaultSharedPreferences(PosApp.getInstance()).getString(key, null);
    }

    public static boolean getBoolean(String key) {
        return PreferenceManager.getDefaultSharedPreferences(PosApp.getInstance()).getBoolean(key, false);
    }

    public static boolean getBooleanOrDefault(String key, boolean def) {
        return PreferenceManager.getDefaultSharedPreferences(PosApp.getInstance()).getBoolean(key, def);
    }

    /**
     * Turns a stored constant name back into an enum value; a missing key, or a name that matches
     * no constant of type (Enum.valueOf throws), silently yields def.
     */
    public static <T extends Enum<T>> T getEnum(String key, Class<T> type, T def) {
        try {
            String value = getString(key);
            if (value != null) {
                def = Enum.valueOf(type, value);
            }
        } catch (Exception e) {
            // Ignore
        }
        return def;
    }

    public static int getInt(String key) {
        // -1 is returned both when the key is absent and when the read throws, for example when
        // the key holds a string, so a stored -1 looks the same as no value.
        int pref = -1;
        try {
            pref = PreferenceManager.getDefaultSharedPreferences(PosApp.getInstance()).getInt(key, -1);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return pref;
    }

    public static int getIntOrDefault(String key, int def) {
        int pref = def;
        try {
            pref = PreferenceManager.getDefaultSharedPreferences(PosApp.getInstance()).getInt(key, def);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        // Returns def when the read throws, such as when the key holds a value that is
        // not an int.
        return pref;
    }

    public static void putInt(String key, int value) {
        try {
            PreferenceManager.getDefaultSharedPreferences(PosApp.getInstance()).edit().putInt(key, value).apply();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    public static void putString(String key, String value) {
        try {
            PreferenceManager.getDefaultSharedPreferences(PosApp.getInstance()).edit().putString(key, value).apply();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    public static void putBoolean(String key, boolean value) {
        try {
            PreferenceManager.getDefaultSharedPreferences(PosApp.getInstance()).edit().putBoolean(key, value).apply();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }
}
