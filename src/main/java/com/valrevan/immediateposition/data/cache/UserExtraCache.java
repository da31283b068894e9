/*
 * Singleton that stores a list of User as Gson JSON under user_CACHE_extra, plus a privacy_service
 * boolean, in shared preferences. It also holds two timestamps in memory only. Reading the list
 * yields an empty list instead of failing when nothing is stored or parsing throws, and saving
 * reports success as a boolean.
 */
package com.valrevan.immediateposition.data.cache;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.entity.user.User;

import java.util.ArrayList;

public class UserExtraCache {

    public static final UserExtraCache getInstance() {
        return  instance;
    }

    private static final UserExtraCache instance = new UserExtraCache();

    /**
     * Kept only in this instance's memory and not written to shared preferences, so it starts at 0
     * on each process start.
     */
    private long lastSyncTime;
    private long cacheExpireTime;

    public boolean isPrivacyServiceEnabled() {
        return SharedPrefsHelper.getBoolean("privacy_service");
    }


    /**
     * 获取用户扩展信息集合
     */
    public ArrayList<User> getExtraUsers() {
        // A missing or empty entry, or any parse exception, gives a new empty list, so callers get
        // a list to iterate in those cases.
        try {
            String jsonStr = SharedPrefsHelper.getString("user_CACHE_extra");
            if (TextUtils.isEmpty(jsonStr)) {
                return new ArrayList<>();
            }
            ArrayList<User> caches = new Gson().fromJson(jsonStr, new TypeToken<ArrayList<User>>() {
            }.getType());
            return caches;
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * 保存用户扩展信息集合
     */
    public boolean saveExtraUsers(ArrayList<User> extraUsers) {
        // The old entry is removed before anything else. The method returns false for null input
        // or a failed write, and in both cases nothing is left stored; it returns true only after
        // putString completes.
        SharedPrefsHelper.removePref("user_CACHE_extra");
        if (extraUsers == null) {
            return false;
        }
        String jsonStr = new Gson().toJson(extraUsers);

        try {
            SharedPrefsHelper.putString("user_CACHE_extra", jsonStr);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return false;
        }

        return true;
    }

    /********* setter **********/

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public void setCacheExpireTime(long cacheExpireTime) {
        this.cacheExpireTime = cacheExpireTime;
    }

    /**
     * Unlike the two timestamps, this value is persisted and read back by isPrivacyServiceEnabled.
     */
    public void setPrivacyServiceEnabled(boolean enabled) {
        SharedPrefsHelper.putBoolean("privacy_service", enabled);
    }

}
