// Stand-in for com.baseframe.utils.IdUtils (made-up base library, no registry serves it): request ids and a stable id of this installation.
package com.baseframe.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baseframe.AppContextProvider;

import java.util.UUID;

public final class IdUtils {

    private static final String PREFS = "baseframe_ids";
    private static final String KEY_DEVICE_ID = "device_id";

    private IdUtils() {
    }

    /**
     * A new random id (32 hex digits) on every call.
     */
    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * An id made on first use and kept in this app's preferences, so it stays the same until the
     * app's data is cleared.
     */
    public static synchronized String getDeviceId() {
        SharedPreferences prefs = AppContextProvider.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = newId();
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
