/*
 * Keeps the list as one Gson JSON array under the key "user_CACHE_info". saveUserList overwrites
 * that array, and getUserList reads it back, giving an empty list instead of null whenever a read
 * fails.
 */
package com.valrevan.immediateposition.data.cache;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.entity.user.UserInformation;

import java.util.ArrayList;

/**
 * The users recently picked in the user search, kept in SharedPreferences.
 */
public class UserInfoCache {

    private static final UserInfoCache instance = new UserInfoCache();

    public static UserInfoCache getInstance() {
        return instance;
    }

    /**
     * An empty list when nothing is saved or the saved text can't be read.
     */
    public ArrayList<UserInformation> getUserList() {
        try {
            String jsonStr = SharedPrefsHelper.getString("user_CACHE_info");
            if (TextUtils.isEmpty(jsonStr)) {
                return new ArrayList<>();
            }
            // The anonymous TypeToken subclass keeps the element type, so Gson builds
            // UserInformation objects rather than generic maps.
            ArrayList<UserInformation> users = new Gson().fromJson(jsonStr, new TypeToken<ArrayList<UserInformation>>() {
            }.getType());
            // Gson returns null for stored JSON null, and that case also becomes an empty list.
            return users == null ? new ArrayList<>() : users;
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return new ArrayList<>();
        }
    }

    public boolean saveUserList(ArrayList<UserInformation> users) {
        // The old value is removed first, so saving null leaves nothing stored and returns false,
        // and later reads give an empty list.
        SharedPrefsHelper.removePref("user_CACHE_info");
        if (users == null) {
            return false;
        }
        SharedPrefsHelper.putString("user_CACHE_info", new Gson().toJson(users));
        return true;
    }
}
