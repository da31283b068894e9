/*
 * Singleton that saves a list of UserAlarmLog to shared preferences as one Gson JSON string under
 * the key user_alarm_cache. It reads the list back with a TypeToken so the generic element type
 * survives. Saving always deletes the old entry first, and loading returns null when nothing is
 * stored or the data cannot be read, after logging the error.
 */
package com.valrevan.immediateposition.data.cache;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.entity.user.UserAlarmLog;

import java.util.ArrayList;

public class AlarmLogCache {
    public static AlarmLogCache getInstance() {
        return INSTANCE;
    }

    private static final AlarmLogCache INSTANCE = new AlarmLogCache();

    /**
     * 保存报警列表
     */
    public void saveAlarmLogs(ArrayList<UserAlarmLog> extraUsers) {
        // Removing first means a null list, or a write that throws, leaves no cached value at all
        // rather than the previous one.
        SharedPrefsHelper.removePref("user_alarm_cache");
        if (extraUsers == null) {
            return;
        }
        String jsonStr = new Gson().toJson(extraUsers);

        try {
            SharedPrefsHelper.putString("user_alarm_cache", jsonStr);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 加载报警列表
     */
    public ArrayList<UserAlarmLog> loadAlarmLogs() {
        // Callers must handle null, which is returned both for a missing or empty entry and for
        // JSON that fails to parse.
        try {
            String jsonStr = SharedPrefsHelper.getString("user_alarm_cache");
            if (TextUtils.isEmpty(jsonStr)) {
                return null;
            }
            ArrayList<UserAlarmLog> caches = new Gson().fromJson(jsonStr, new TypeToken<ArrayList<UserAlarmLog>>() {
            }.getType());
            return caches;
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return null;
    }
}
