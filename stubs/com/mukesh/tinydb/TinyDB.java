// Stand-in for com.mukesh.tinydb.TinyDB (TinyDB): SharedPreferences with list helpers.
package com.mukesh.tinydb;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;

/** Keeps values in the app's default SharedPreferences; an int list is stored as "1,2,3". */
public class TinyDB {
    private static final String SEPARATOR = ",";

    private final SharedPreferences preferences;

    public TinyDB(Context appContext) {
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    /** The list stored under {@code key}, empty when there is none. */
    public ArrayList<Integer> getListInt(String key) {
        ArrayList<Integer> list = new ArrayList<>();
        String stored = preferences.getString(key, "");
        if (TextUtils.isEmpty(stored)) {
            return list;
        }
        for (String part : stored.split(SEPARATOR)) {
            list.add(Integer.parseInt(part));
        }
        return list;
    }

    public void putListInt(String key, ArrayList<Integer> intList) {
        preferences.edit().putString(key, TextUtils.join(SEPARATOR, intList)).apply();
    }
}
